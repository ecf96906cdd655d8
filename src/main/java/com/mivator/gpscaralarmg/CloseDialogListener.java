/*
 * Click handler that cancels the dialog it belongs to; the pressed button index plays no part.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

	final Contactos contactos;

	CloseDialogListener(Contactos contactos) {
		this.contactos = contactos;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.cancel();

	}
}
