/*
 * Saves the alarm name and SIM number typed on the Contactos screen when the save view is clicked.
 * The name is stored under "identificador" in contactos.idPrefs if it is non-empty and at most 20
 * characters. The number is stored under "alarma" in contactos.alarmPrefs only when its length is
 * in range, and a toast echoes both typed values.
 */
package com.mivator.gpscaralarmg;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SaveClickListener implements View.OnClickListener {
final Contactos contactos;
private final EditText numberInput;
private final EditText nameInput;
SaveClickListener(Contactos parent, EditText nameField, EditText numberField) {
	contactos = parent;
	nameInput = nameField;
	numberInput = numberField;
}
	public void onClick(View view) {
		contactos.identifier = nameInput.getText().toString();			
		contactos.alarmNumber = numberInput.getText().toString();
		// An empty name stops everything, so neither value is saved and no toast appears.
		if (contactos.identifier.equals("")) {
		contactos.showMessage("ESPACIO VACIO", "Debes digitar un nombre para la alarma");			
		}
		else if (contactos.identifier.length() <= 20) {
		SharedPreferences.Editor editor = contactos.idPrefs.edit();
		editor.putString ("identificador", contactos.identifier);			
		editor.commit();
			// The number must be 3 to 20 characters, the same range AlarmaSmsReceiver requires before
			// it accepts replies.
			if (contactos.alarmNumber.length() <= 2 || contactos.alarmNumber.length() >= 21) {
			// Nothing is written to alarmPrefs, so any previously stored number stays in use by
			// the receiver.
			contactos.showMessage("ADVERTENCIA", "Debes ingresar el número SIM de la alarma (entre 3 y 20 dígitos).");
			Toast.makeText(contactos.getBaseContext(), "Guardado " + "\n" + "Identificador: " + contactos.identifier + "\n" + "No.alarma: " + contactos.alarmNumber, Toast.LENGTH_LONG).show();
			}
			else {
			SharedPreferences.Editor alarmEditor = contactos.alarmPrefs.edit();
			alarmEditor.putString ("alarma", contactos.alarmNumber);
			alarmEditor.commit();
			Toast.makeText(contactos.getBaseContext(), "Guardado " + "\n" + "Identificador: " + contactos.identifier + "\n" + "No.alarma: " + contactos.alarmNumber, Toast.LENGTH_LONG).show();
			}
		}
		else {			
		// A name of 21 or more characters is rejected, and neither the name nor the number is
		// saved.
		contactos.showMessage("NOMBRE DEMASIADO LARGO", "Debes ingresar un nombre de menos de 20 dígitos.");
		Toast.makeText(contactos.getBaseContext(), "Guardado " + "\n" + "Identificador: " + contactos.identifier + "\n" + "No.alarma: " + contactos.alarmNumber, Toast.LENGTH_LONG).show();
		}
	}
}
