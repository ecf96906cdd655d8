/*
 * Receives the delivery report of an SMS sent by the activity. It shows a toast for a delivered or
 * undelivered result, and in both cases cancels the activity's sendTask if one is set.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ContactosSmsDeliveryReceiver extends BroadcastReceiver {
	final Contactos activity;

	ContactosSmsDeliveryReceiver(Contactos activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Result codes other than RESULT_OK and RESULT_CANCELED match no case and leave everything
		// unchanged.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(activity.getBaseContext(),
					"Mensaje entregado al operador", Toast.LENGTH_LONG).show();
			if (activity.sendTask != null)
				activity.sendTask.cancel(true);
			break;
		case Activity.RESULT_CANCELED:
			Toast.makeText(activity.getBaseContext(), "Mensaje no entregado", Toast.LENGTH_LONG)
					.show();
			if (activity.sendTask != null)
				activity.sendTask.cancel(true);
			break;
		}
	}
}
