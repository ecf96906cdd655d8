/*
 * Dialog button handler that cancels the dialog whose button was pressed, leaving the Informacion
 * activity's own dialog alone.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class InformacionCancelListener implements DialogInterface.OnClickListener {

	final Informacion informacion;

	InformacionCancelListener(Informacion informacion) {
		this.informacion=informacion;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		  dialog.cancel();
	}
}
