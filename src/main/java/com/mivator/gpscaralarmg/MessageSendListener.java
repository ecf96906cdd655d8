package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * A dialog button that sends a fixed command text to the alarm number and echoes it in a toast.
 */
class MessageSendListener implements DialogInterface.OnClickListener {

	private final String message;

	final Contactos contactos;

	MessageSendListener(Contactos contactos, String s) {
		this.contactos = contactos;

		message = s;

	}


	@Override
	public void onClick(DialogInterface dialog, int which) {

		// This reads alarmNumber at click time, so it uses whichever number ContactosSmsReceiver last
		// loaded.
		contactos.sendSms(contactos.alarmNumber, message);
		Toast.makeText(contactos.getBaseContext(), "Mensaje: "+message, Toast.LENGTH_LONG).show();


	}
}
