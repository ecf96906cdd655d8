/*
 * Cancels the clicked dialog and, when the alertShowing flag of Contactos is true, first cancels
 * its alertDialog as well.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class ContactosMapCloseListener implements DialogInterface.OnClickListener {


	final Contactos contactos;
	
	ContactosMapCloseListener(Contactos contactos) {
		this.contactos = contactos;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if(contactos.alertShowing == true){

			contactos.alertDialog.cancel();
		}

		dialog.cancel();

	}
}
