package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * A dialog button that sends a fixed command text to the alarm number and echoes it in a toast.
 */
class MessageSendListener implements DialogInterface.OnClickListener {

	private final String message;

	final Contactos contactosSendListener;

	MessageSendListener(Contactos contactos, String s) {
		contactosSendListener = contactos;

		message = s;

	}


	@Override
	public void onClick(DialogInterface dialog, int which) {

		// This reads alarmNumber at click time, so it uses whichever number ContactosSmsReceiver last
		// loaded.
		contactosSendListener.sendSms(contactosSendListener.alarmNumber, message);
		Toast.makeText(contactosSendListener.getBaseContext(), "Mensaje: "+message, Toast.LENGTH_LONG).show();


	}
}
