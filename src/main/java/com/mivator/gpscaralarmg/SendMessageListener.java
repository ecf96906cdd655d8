/*
 * Dialog button handler that sends its fixed message by SMS to the alarm number Seguimiento holds
 * at click time, then shows the sent text in a long toast.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.widget.Toast;

// Listener para enviar el mensaje por sms a la alarma.
class SendMessageListener implements DialogInterface.OnClickListener 
{
	private final String message;
	
	final Seguimiento tracking;
	
	SendMessageListener(Seguimiento tracking, String message) 
	{
		super();
		
		this.tracking = tracking;
		this.message = message;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		tracking.sendSms(tracking.alarmNumber, message);
		Toast.makeText(tracking.getBaseContext(), "Mensaje: " + message, Toast.LENGTH_LONG).show();
	}
}
