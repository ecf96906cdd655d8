/*
 * Dialog button handler that cancels the pressed dialog and also, when informacion.resumed is
 * true, the activity's alertDialog, so one button closes both.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class InformacionDismissListener implements DialogInterface.OnClickListener {

	final Informacion informacion;

	InformacionDismissListener(Informacion informacion) {
		this.informacion=informacion;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	    if(informacion.resumed) informacion.alertDialog.cancel();
		dialog.cancel();
	}
}
