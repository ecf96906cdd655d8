/*
 * Handles the save button for the server address the alarm should use. It checks that an alarm SIM
 * number is stored, then saves the four address parts and the port. When every part has 1 to 3
 * characters and the port 1 to 5, it builds an IP command and asks the activity to confirm it. Any
 * other combination of lengths leads to a message naming the empty or oversized field. Only
 * lengths are tested, never the digits themselves.
 */
package com.mivator.gpscaralarmg;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class IpSaveListener implements View.OnClickListener {
	final Contactos activity;
	private final EditText ip1Input;
	private final EditText ip2Input;
	private final EditText ip3Input;
	private final EditText ip4Input;
	private final EditText portInput;

	IpSaveListener(Contactos activity, EditText ip1Input,
			EditText ip2Input, EditText ip3Input,
			EditText ip4Input, EditText portInput) {
		this.activity = activity;
		this.ip1Input = ip1Input;
		this.ip2Input = ip2Input;
		this.ip3Input = ip3Input;
		this.ip4Input = ip4Input;
		this.portInput = portInput;
	}

	@Override
	public void onClick(View v) {
		// The SIM number is read from the stored "alarma" preference, so it must have been saved
		// before this button is used.
		this.activity.alarmPrefs = activity
				.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		this.activity.alarmNumber = activity.alarmPrefs
				.getString("alarma", "");
		if ((this.activity.alarmNumber.length() > 2)
				&& (this.activity.alarmNumber.length() < 21)) {
			// The parts are saved to userPrefs under IP1 to IP4 and the port under puerto before
			// validation, so even invalid input is kept.
			SharedPreferences.Editor editor = this.activity.userPrefs
					.edit();
			editor.putString("IP1", this.ip1Input.getText().toString());
			editor.putString("IP2", this.ip2Input.getText().toString());
			editor.putString("IP3", this.ip3Input.getText().toString());
			editor.putString("IP4", this.ip4Input.getText().toString());
			editor
					.putString("puerto", this.portInput.getText().toString());
			editor.commit();
			if ((this.ip1Input.getText().toString().length() != 0)
					&& (this.ip2Input.getText().toString().length() != 0)
					&& (this.ip3Input.getText().toString().length() != 0)
					&& (this.ip4Input.getText().toString().length() != 0)
					&& (this.portInput.getText().toString().length() != 0)
					&& (this.ip1Input.getText().toString().length() <= 3)
					&& (this.ip2Input.getText().toString().length() <= 3)
					&& (this.ip3Input.getText().toString().length() <= 3)
					&& (this.ip4Input.getText().toString().length() <= 3)
					&& (this.portInput.getText().toString().length() <= 5)) {
				this.activity.ipCommand = ("IP:\""
						+ this.ip1Input.getText().toString()
						+ "."
						+ this.ip2Input.getText().toString()
						+ "."
						+ this.ip3Input.getText().toString()
						+ "."
						+ this.ip4Input.getText().toString()
						+ "\",\"" + this.portInput.getText().toString() + "\"");
				Toast.makeText(this.activity.getBaseContext(),
						"Guardado \n" + this.activity.ipCommand, Toast.LENGTH_LONG)
						.show();
				// The toast comes before the dialog here. The command is then passed to
				// showConfirmDialog, and confirmBuilder is created and shown.
				this.activity
						.showConfirmDialog(
								"Confirmación IP",
								"¿Estás seguro que deseas configurar la "
										+ this.activity.ipCommand
										+ "?, debido a que la alarma ya tiene configurada la IP por defecto.",
								this.activity.ipCommand);
				this.activity.confirmBuilder.create().show();
			} else if ((this.ip1Input.getText().toString().length() == 0)
					&& (this.ip2Input.getText().toString().length() == 0)
					&& (this.ip3Input.getText().toString().length() == 0)
					&& (this.ip4Input.getText().toString().length() == 0))
				this.activity
						.showMessage(
								"CAMPOS IP VACÍOS ",
								"Debes ingresar números en todos los campos de la IP(menos de 5 dígitos).");
			else if ((this.ip1Input.getText().toString().length() != 0)
					&& (this.ip2Input.getText().toString().length() != 0)
					&& (this.ip3Input.getText().toString().length() != 0)
					&& (this.ip4Input.getText().toString().length() != 0)) {
				// All four parts are filled but the first check failed, so either the port is
				// empty or too long, or some part has more than 3 characters.
				if ((this.ip1Input.getText().toString().length() != 0)
						&& (this.ip2Input.getText().toString().length() != 0)
						&& (this.ip3Input.getText().toString().length() != 0)
						&& (this.ip4Input.getText().toString().length() != 0)
						&& (this.portInput.getText().toString().length() == 0)
						&& (this.ip1Input.getText().toString().length() <= 3)
						&& (this.ip2Input.getText().toString().length() <= 3)
						&& (this.ip3Input.getText().toString().length() <= 3)
						&& (this.ip4Input.getText().toString().length() <= 3))
					this.activity
							.showMessage(
									"CAMPO PUERTO VACÍO ",
									"Debes ingresar un valor número de puerto(4 dígitos)");
				else if ((this.ip1Input.getText().toString().length() <= 3)
						&& (this.ip2Input.getText().toString().length() <= 3)
						&& (this.ip3Input.getText().toString().length() <= 3)
						&& (this.ip4Input.getText().toString().length() <= 3)) {
					// All parts fit here, so the port decides the message: more than 5 characters
					// gives the too long message, empty gives the empty one.
					if (this.portInput.getText().toString().length() > 5)
						this.activity
								.showMessage(
										"CAMPO PUERTO MUY LARGO ",
										"El número de puerto debe tener menos de seis dígitos.");
					else if (this.portInput.getText().toString().length() == 0)
						this.activity
								.showMessage(
										"CAMPO PUERTO VACÍO ",
										"Debes ingresar un número de puerto(menos de 5 dígitos) .");
					else
						this.activity
								.showMessage(
										"CAMPO INCOMPLETO ",
										"Debes ingresar números(3 dígitos) en todos los campos de la IP.");
				} else {
					// At least one part has 4 or more characters, for example 1900.
					this.activity
							.showMessage(
									"CAMPO IP MUY LARGO ",
									"Todos los campos de la IP debe tener menos de cuatro dígitos.");
				}
			} else {
				// Reached when some parts are filled and others are empty. ipCommand is still
				// assembled from the partial fields and shown in a toast, but no confirmation
				// dialog opens.
				this.activity
						.showMessage(
								"CAMPO IP VACÍO ",
								"Debes ingresar números en todos los campos de la IP(menos de cuatro dígitos) .");
				this.activity.ipCommand = ("IP:\""
						+ this.ip1Input.getText().toString()
						+ "."
						+ this.ip2Input.getText().toString()
						+ "."
						+ this.ip3Input.getText().toString()
						+ "."
						+ this.ip4Input.getText().toString()
						+ "\",\"" + this.portInput.getText().toString() + "\"");
				Toast.makeText(this.activity.getBaseContext(),
						"Guardado \nIP: " + this.activity.ipCommand, Toast.LENGTH_LONG)
						.show();
			}
		} else
			this.activity.showMessage("ADVERTENCIA",
					"Debes ingresar el número SIM de la alarma.");
	}
}
