/*
 * Confirm-button handler that sends its fixed command text by SMS to Alarma's alarmNumber and
 * toasts the text sent. alarmNumber is read when the button is pressed, as the button handlers
 * last loaded it.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.widget.Toast;

class SendCommandListener implements DialogInterface.OnClickListener {
	
	final Alarma alarm;
	private final String message;
	
	SendCommandListener(Alarma alarm, String message) {
		this.alarm = alarm;
		this.message = message;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		//sending sms code here
		alarm.sendSms(alarm.alarmNumber, message);
		Toast.makeText(alarm.getBaseContext(), "Mensaje: " + message, Toast.LENGTH_LONG).show();
	}
}
