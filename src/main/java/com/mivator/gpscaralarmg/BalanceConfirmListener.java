/*
 * Positive-button handler of the balance dialog. It turns the typed operator number into a MARCAR
 * command and asks for confirmation through Alarma's shared confirm builder, or it warns when the
 * field is empty.
 */
package com.mivator.gpscaralarmg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class BalanceConfirmListener implements DialogInterface.OnClickListener {
	
	final BalanceClickListener balance;
	
	BalanceConfirmListener(BalanceClickListener balance, EditText input) {
		this.balance = balance;
		this.input = input;
	}
	
	private final EditText input;
	
	public void onClick(DialogInterface dialog,int id){
		if (input.getText().toString().equals("")) {
			balance.alarm.showMessage("ESPACIO VACÍO", "Debes ingresar el número consulta de saldo del operador de tú alarma");
		}
		else {
			// The typed text is appended unchanged, so typing 123 gives the message MARCAR:123.
			String msg = "MARCAR:" + input.getText().toString();
			balance.alarm.showConfirmDialog("Confirmación función ENVIAR SOLICITUD", "¿Estás seguro que deseas enviar esta solicitud?", msg);
			AlertDialog alertDialog = balance.alarm.confirmBuilder.create();
			alertDialog.show();
		}	
	}
}
