/*
 * Click handler for the balance query button. After reloading the alarm SIM number from
 * preferences and checking that it is 3 to 20 characters long, it inflates the cuadro_marcar
 * layout into a dialog titled for a balance query. The dialog's Aceptar button passes the typed
 * text to BalanceConfirmListener, and its Cancel button closes it. A number outside that range
 * shows a configuration warning instead.
 */
package com.mivator.gpscaralarmg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

class BalanceClickListener implements View.OnClickListener {

	final Alarma alarm;
	
	BalanceClickListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	public void onClick(View v){
		alarm.alarmPrefs = alarm.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		alarm.alarmNumber = alarm.alarmPrefs.getString("alarma", "");	
		if (alarm.alarmNumber.length()>2 && alarm.alarmNumber.length()<21){
			LayoutInflater layoutInflater = LayoutInflater.from(alarm.context);
			View promptView = layoutInflater.inflate(R.layout.cuadro_marcar, null);
			//initiating the object of the AlertDialog.Builder class
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(alarm.context);
			alertDialogBuilder.setView(promptView);
			alertDialogBuilder.setTitle("Consultar Saldo");
			//field where the user types the balance query number
			final EditText editText = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
			//set the buttons with their featured listeners
			alertDialogBuilder.setCancelable(false).setPositiveButton("Aceptar", new BalanceConfirmListener(this, editText))
			.setNegativeButton("Cancel", new BalanceCancelListener(this));
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		else {
			alarm.showMessage("ADVERTENCIA", "Debes ingresar el número SIM de la alarma en configuración.");
		}
	}
}
