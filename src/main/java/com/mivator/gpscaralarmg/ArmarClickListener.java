/*
 * Click handler for the ARMAR button. It reloads the alarm SIM number from the "alarma"
 * preferences into Alarma, then either confirms sending the command ARMADA or warns that the
 * number must be configured.
 */
package com.mivator.gpscaralarmg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class ArmarClickListener implements View.OnClickListener {

	final Alarma alarm;
	
	ArmarClickListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	public void onClick(View v){
		alarm.alarmPrefs = alarm.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		alarm.alarmNumber = alarm.alarmPrefs.getString("alarma", "");	
		if (alarm.alarmNumber.length()>2 && alarm.alarmNumber.length()<21){
			alarm.showConfirmDialog("Confirmación función ARMAR", "¿Estás seguro que deseas enviar la función ARMAR a la alarma?. ", "ARMADA");
			// The dialog is created from alarm.confirmBuilder after showConfirmDialog has been
			// given this command.
			AlertDialog alertDialog = alarm.confirmBuilder.create();
			alertDialog.show();
		}
		else {
			alarm.showMessage("ADVERTENCIA", "Debes ingresar el número SIM de la alarma en configuración.");
		}
	}
}
