/*
 * Builds the MSG command from the three flags held by the activity. If a stored SIM number of 3 to
 * 20 characters exists, it asks the user to confirm sending it; otherwise it shows a warning.
 */
package com.mivator.gpscaralarmg;

import android.content.Context;
import android.view.View;

class MessagingConfirmListener implements View.OnClickListener {
	final Contactos activity;

	MessagingConfirmListener(Contactos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.alarmPrefs = activity.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		activity.alarmNumber = activity.alarmPrefs.getString("alarma", "");
		// The flags follow MSG in the order format, messaging, tracking; for example S, S and N
		// give MSGSSN. The command is built before the SIM check, so messagingCommand changes even
		// when only the warning appears.
		activity.messagingCommand = "MSG" + activity.formatFlag
				+ activity.mensajeriaFlag + activity.rastreoFlag;

		if ((activity.alarmNumber.length() > 2)
				&& (activity.alarmNumber.length() < 21)) {
			activity.showConfirmDialog("Confirmación mensajería",
					"¿Estás seguro que deseas configurar las funciones de mensajería?",
					activity.messagingCommand);
			activity.confirmBuilder.create().show();
		} else
			activity.showMessage("ADVERTENCIA",
					"Debes ingresar el número SIM de la alarma.");
	}
}
