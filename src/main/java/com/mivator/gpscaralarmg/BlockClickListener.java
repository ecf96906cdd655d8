/*
 * Click handler for the BLOQUEO button. It rereads the alarm SIM number from the "alarma"
 * preferences and, when it is 3 to 20 characters long, shows a confirmation for sending BLOQUEO;
 * otherwise it asks the user to configure the number.
 */
package com.mivator.gpscaralarmg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class BlockClickListener implements View.OnClickListener {

	final Alarma alarm;
	
	BlockClickListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	public void onClick(View v){
		alarm.alarmPrefs = alarm.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		alarm.alarmNumber = alarm.alarmPrefs.getString("alarma", "");	
		if (alarm.alarmNumber.length()>2 && alarm.alarmNumber.length()<21){
			alarm.showConfirmDialog("Confirmación función BLOQUEO", "¿Estás seguro que deseas enviar la función BLOQUEO a la alarma?. ", "BLOQUEO");
			// The confirm dialog is created from the builder only after showConfirmDialog has
			// received the command.
			AlertDialog alertDialog = alarm.confirmBuilder.create();
			alertDialog.show();
		}
		else {
			alarm.showMessage("ADVERTENCIA", "Debes ingresar el número SIM de la alarma en configuración.");
		}
	}
}
