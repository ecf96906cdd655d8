/*
 * Receives the send result of an SMS sent by the activity and maps each handled SmsManager result
 * code to its own toast. For every handled code, it also cancels the activity's sendTask if one is
 * set.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

class ContactosSmsSentReceiver extends BroadcastReceiver {
	final Contactos activity;

	ContactosSmsSentReceiver(Contactos activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any code not listed here shows no toast and does not touch sendTask.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(activity.getBaseContext(), "Mensaje enviado", Toast.LENGTH_LONG)
					.show();
			// sendTask may be null, and the check keeps cancel(true) from being called on it then;
			// the same guard follows every case.
			if (activity.sendTask != null)
				activity.sendTask.cancel(true);
			break;

		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(activity.getBaseContext(), "Radio apagado", Toast.LENGTH_LONG)
					.show();
			if (activity.sendTask != null)
				activity.sendTask.cancel(true);
			break;

		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(activity.getBaseContext(), "No hay servicio", Toast.LENGTH_LONG)
					.show();
			if (activity.sendTask != null)
				activity.sendTask.cancel(true);
			break;

		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(activity.getBaseContext(),
					"Error: No fue proporcionado el PDU", Toast.LENGTH_LONG).show();
			if (activity.sendTask != null)
				activity.sendTask.cancel(true);
			break;

		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			// The duration 1 is the value of Toast.LENGTH_LONG, so this toast lasts as long as the
			// others.
			Toast.makeText(
					activity.getBaseContext(),
					"Fallo en el envio del Mensaje: es posible que su celular no tenga saldo(para mensajes de texto).",
					1).show();
			if (activity.sendTask != null)
				activity.sendTask.cancel(true);
			break;
		}
	}
}
