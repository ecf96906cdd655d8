/*
 * Handles the save button for the alarm's APN. It checks that a SIM number for the alarm is stored
 * and persists the typed APN. When the APN has 1 to 30 characters, it builds an APN command and
 * asks the activity to confirm sending it; other lengths only produce a message.
 */
package com.mivator.gpscaralarmg;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class ApnSaveListener implements View.OnClickListener {
	final Contactos activity;

	ApnSaveListener(Contactos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The SIM number is reloaded from the "alarma" preferences on every click, so the check
		// below uses the stored value rather than whatever alarmNumber held before.
		activity.alarmPrefs = activity.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		activity.alarmNumber = activity.alarmPrefs.getString("alarma", "");
		// A stored number of 3 to 20 characters counts as present; the empty default fails and
		// leads to the warning at the end.
		if ((activity.alarmNumber.length() > 2)
				&& (activity.alarmNumber.length() < 21)) {
			// The APN is written to userPrefs before its length is checked, so even an empty or
			// too long value is saved.
			SharedPreferences.Editor editor = activity.userPrefs.edit();
			editor.putString("APN", activity.apnField.getText().toString());
			editor.commit();
			if ((activity.apnField.getText().toString().length() != 0)
					&& (activity.apnField.getText().toString().length() <= 30)) {
				// For example, an APN of internet gives the command APN:"internet", which is
				// handed to showConfirmDialog before confirmBuilder is created and shown.
				activity.apnCommand = "APN:\""
						+ activity.apnField.getText().toString() + "\"";
				activity.showConfirmDialog("Confirmación APN",
						"¿Estás seguro que deseas configurar el "
								+ activity.apnCommand + "?",
						activity.apnCommand);
				activity.confirmBuilder.create().show();
				Toast.makeText(activity.getBaseContext(),
						"Guardado \n" + activity.apnCommand, Toast.LENGTH_LONG).show();
			} else if (activity.apnField.getText().toString().length() > 30) {
				activity.apnCommand = "APN:\""
						+ activity.apnField.getText().toString() + "\"";
				activity.showMessage("ADVERTENCIA",
						"El APN debe tener 30 caracteres o menos.");
				Toast.makeText(
						activity.getBaseContext(),
						"Guardado \n" + activity.apnCommand, Toast.LENGTH_LONG).show();
			} else {
				activity.showMessage("ESPACIO VACÍO",
						"Debes escoger o ingresar el APN del operador de la SIM de la alarma.");
			}
		} else {
			activity.showMessage("ADVERTENCIA",
					"Debes ingresar el número SIM de la alarma.");
		}
	}

}
