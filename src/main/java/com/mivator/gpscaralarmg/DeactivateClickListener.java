/*
 * Click handler for the deactivate button. It reloads the stored alarm SIM number into Alarma; a
 * number of 3 to 20 characters leads to a confirmation for the command DESACTIVADA, and any other
 * length leads to a configuration warning.
 */
package com.mivator.gpscaralarmg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class DeactivateClickListener implements View.OnClickListener {

	final Alarma alarm;
	
	DeactivateClickListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	public void onClick(View v){
		alarm.alarmPrefs = alarm.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		alarm.alarmNumber = alarm.alarmPrefs.getString("alarma", "");	
		if (alarm.alarmNumber.length()>2 && alarm.alarmNumber.length()<21){
			alarm.showConfirmDialog("Confirmación función DESACTIVADA", "¿Estás seguro que deseas enviar la función DESACTIVADA a la alarma?. ", "DESACTIVADA");
			// alarm.confirmBuilder is read only after showConfirmDialog has been called with
			// DESACTIVADA.
			AlertDialog alertDialog = alarm.confirmBuilder.create();
			alertDialog.show();
		}
		else {
			alarm.showMessage("ADVERTENCIA", "Debes ingresar el número SIM de la alarma en configuración.");
		}
	}
}
