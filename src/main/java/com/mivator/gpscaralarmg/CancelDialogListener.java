/*
 * Click handler that cancels whichever dialog it is attached to, regardless of which button was
 * pressed.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final Contactos contactos;
	
	CancelDialogListener(Contactos contactos) {
		this.contactos = contactos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {


		dialog.cancel();

	}
}
