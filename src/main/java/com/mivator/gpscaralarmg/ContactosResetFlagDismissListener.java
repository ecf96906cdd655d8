/*
 * Clears the alertShowing flag of Contactos before cancelling the dialog, so handlers that check
 * the flag later skip cancelling alertDialog.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class ContactosResetFlagDismissListener implements DialogInterface.OnClickListener {

	final Contactos contactos;

	ContactosResetFlagDismissListener(Contactos contactos) {
		this.contactos = contactos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		contactos.alertShowing = false;
		dialog.cancel();

	}
}
