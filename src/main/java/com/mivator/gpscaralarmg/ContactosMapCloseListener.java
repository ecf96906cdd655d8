package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

/**
 * Cancels both the tracking alert, if it is showing, and the dialog that was clicked.
 */
class ContactosMapCloseListener implements DialogInterface.OnClickListener {


	final Contactos contactosCancelAlarmListener;
	
	ContactosMapCloseListener(Contactos contactos) {
		contactosCancelAlarmListener = contactos;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if(contactosCancelAlarmListener.alertShowing == true){

			contactosCancelAlarmListener.alertDialog.cancel();
		}

		dialog.cancel();

	}
}
