/*
 * Handles the save button for the alarm's contacts. It stores the three contact numbers, the alarm
 * SIM number and the identifier, then validates them. If they pass, it builds one N1 command
 * listing the accepted contacts, separated by commas, for the activity to confirm. Validation runs
 * through nested branches: a lone contact first, then each pair, then all three. Empty or wrongly
 * sized numbers get a message instead.
 */
package com.mivator.gpscaralarmg;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class ContactsSaveListener implements View.OnClickListener {
	final Contactos activity;
	private final EditText contact1Input;
	private final EditText contact2Input;
	private final EditText contact3Input;
	private final EditText simInput;
	private final EditText identifierInput;

	ContactsSaveListener(Contactos activity, EditText contacto1Input,
			EditText contacto2Input, EditText contacto3Input,
			EditText simInput, EditText identifierInput) {
		this.activity = activity;
		contact1Input = contacto1Input;
		contact2Input = contacto2Input;
		contact3Input = contacto3Input;
		this.simInput = simInput;
		this.identifierInput = identifierInput;
	}

	@Override
	public void onClick(View v) {
		String contact1 = contact1Input.getText().toString();
		String contact2 = contact2Input.getText().toString();
		String contact3 = contact3Input.getText().toString();

		// alarmNumber is taken from the field here, so the SIM check below uses the typed value;
		// the APN, IP and messaging listeners reread it from preferences instead.
		activity.alarmNumber = simInput.getText().toString();
		activity.identifier = identifierInput.getText().toString();

		// All values are committed before any validation, so invalid or empty entries still
		// replace what was stored.
		SharedPreferences.Editor userEditor = activity.userPrefs.edit();
		SharedPreferences.Editor alarmEditor = activity.alarmPrefs.edit();
		SharedPreferences.Editor idEditor = activity.idPrefs.edit();

		userEditor.putString("contacto_a", contact1Input.getText().toString());
		userEditor.putString("contacto_b", contact2Input.getText().toString());
		userEditor.putString("contacto_c", contact3Input.getText().toString());
		userEditor.commit();
		alarmEditor.putString("alarma", activity.alarmNumber);
		alarmEditor.commit();
		idEditor.putString("identificador", activity.identifier);
		idEditor.commit();

		// The SIM number must have 3 to 20 characters; otherwise no command is built and only the
		// warning at the end appears.
		if ((activity.alarmNumber.length() > 2)
				&& (activity.alarmNumber.length() < 21)) {
			// Cleared first, so that a click ending in a message leaves no command from an earlier
			// click in reservedText10.
			activity.reservedText10 = "";
			if ((contact1.length() == 0) && (contact2.length() == 0)
					&& (contact3.length() == 0)) {
				activity.showMessage("LISTA DE CONTACTOS VACÍA",
						"Debes ingresar al menos un número de contacto.");
			} else if ((contact1.length() > 2) && (contact1.length() < 21)
					&& (contact2.length() == 0) && (contact3.length() == 0)) {
				// Only contact 1 is filled, with 3 to 20 characters: for example, 5551234 gives
				// N15551234.
				activity.reservedText10 = "N1" + contact1;
				activity.showConfirmDialog("Confirmación contactos",
						"¿Estás seguro que deseas configurar el contacto: "
								+ contact1 + "?", activity.reservedText10);
				// showConfirmDialog receives the command first, then confirmBuilder is created and
				// shown; every branch here that builds a command keeps this order.
				activity.confirmBuilder.create().show();
				Toast.makeText(activity.getBaseContext(),
						"Guardado \nContacto 1: " + contact1, Toast.LENGTH_LONG).show();
			} else if ((contact1.length() > 2) && (contact1.length() < 20)
					|| (contact2.length() != 0) || (contact3.length() != 0)) {
				// This level tries contact 2 alone. Its final else, reached when contact 2 is the
				// only one filled but has the wrong size, shows the contact 2 message.
				if ((contact2.length() > 2) && (contact2.length() < 21)
						&& (contact1.length() == 0) && (contact3.length() == 0)) {
					// A lone contact 2 gets the same N1 prefix as contact 1, so the command does
					// not tell which slot the number came from.
					activity.reservedText10 = "N1" + contact2;
					activity.showConfirmDialog("Confirmación contactos",
							"¿Estás seguro que deseas configurar el contacto: "
									+ contact2 + "?", activity.reservedText10);
					activity.confirmBuilder.create().show();
					Toast.makeText(activity.getBaseContext(),
							"Guardado \nContacto 2: " + contact2, Toast.LENGTH_LONG).show();
				} else if ((contact2.length() > 2) && (contact2.length() < 20)
						|| (contact1.length() != 0) || (contact3.length() != 0)) {
					// Same pattern for contact 3: alone and 3 to 20 characters it is sent by
					// itself, and alone with a wrong size it reaches the contact 3 message below.
					if ((contact3.length() > 2) && (contact3.length() < 21)
							&& (contact1.length() == 0) && (contact2.length() == 0)) {
						activity.reservedText10 = "N1" + contact3;
						activity.showConfirmDialog("Confirmación contactos",
								"¿Estás seguro que deseas configurar el contacto: "
										+ contact3 + "?", activity.reservedText10);
						activity.confirmBuilder.create().show();
						Toast.makeText(activity.getBaseContext(),
								"Guardado \nContacto 3: " + contact3, Toast.LENGTH_LONG).show();
					} else if ((contact3.length() > 2) && (contact3.length() < 20)
							|| (contact1.length() != 0) || (contact2.length() != 0)) {
						// From here at least two contacts are filled. Each pair with the third
						// empty, and then all three together, produce one command listing the
						// numbers in slot order.
						if ((contact1.length() > 2) && (contact1.length() < 21)
								&& (contact2.length() > 2) && (contact2.length() < 21)
								&& (contact3.length() == 0)) {
							// Example: contact 1 5551234 and contact 2 5559876 give
							// N15551234,5559876.
							activity.reservedText10 = "N1" + contact1 + "," + contact2;
							activity.showConfirmDialog("Confirmación contactos",
									"¿Estás seguro que deseas configurar los contactos: "
											+ contact1 + "," + contact2 + "?",
									activity.reservedText10);
							activity.confirmBuilder.create().show();
							Toast.makeText(
									activity.getBaseContext(),
									"Guardado \nContacto 1: " + contact1 + "\nContacto 2: "
											+ contact2, Toast.LENGTH_LONG).show();
						} else if ((contact1.length() > 2) && (contact1.length() < 21)
								&& (contact3.length() > 2) && (contact3.length() < 21)
								&& (contact2.length() == 0)) {
							activity.reservedText10 = "N1" + contact1 + "," + contact3;
							activity.showConfirmDialog("Confirmación contactos",
									"¿Estás seguro que deseas configurar los contactos: "
											+ contact1 + "," + contact3 + "?",
									activity.reservedText10);
							activity.confirmBuilder.create().show();
							Toast.makeText(
									activity.getBaseContext(),
									"Guardado \nContacto 1: " + contact1 + "\nContacto 3: "
											+ contact3, Toast.LENGTH_LONG).show();
						} else if ((contact2.length() > 2) && (contact2.length() < 21)
								&& (contact3.length() > 2) && (contact3.length() < 21)
								&& (contact1.length() == 0)) {
							activity.reservedText10 = "N1" + contact2 + "," + contact3;
							activity.showConfirmDialog("Confirmación contactos",
									"¿Estás seguro que deseas configurar los contactos: "
											+ contact2 + "," + contact3 + "?",
									activity.reservedText10);
							activity.confirmBuilder.create().show();
							Toast.makeText(
									activity.getBaseContext(),
									"Guardado \nContacto 2: " + contact2 + "\nContacto 3: "
											+ contact3, Toast.LENGTH_LONG).show();
						} else if ((contact1.length() > 2) && (contact1.length() < 21)
								&& (contact2.length() > 2) && (contact2.length() < 21)
								&& (contact3.length() > 2) && (contact3.length() < 21)) {
							// With all three accepted, the command is N1 followed by the three
							// numbers joined by commas.
							activity.reservedText10 = "N1" + contact1 + "," + contact2
									+ "," + contact3;
							activity.showConfirmDialog("Confirmación contactos",
									"¿Estás seguro que deseas configurar los contactos: "
											+ contact1 + "," + contact2 + "," + contact3
											+ "?", activity.reservedText10);
							activity.confirmBuilder.create().show();
							Toast.makeText(
									activity.getBaseContext(),
									"Guardado Contacto 1: " + contact1 + "\nContacto 2: "
											+ contact2 + "\nContacto 3: " + contact3, Toast.LENGTH_LONG)
									.show();
						} else if ((contact1.length() <= 2) || (contact1.length() >= 20)
								|| (contact2.length() <= 2) || (contact2.length() >= 20)
								|| (contact3.length() <= 2) || (contact3.length() >= 20)) {
							// Shown when a filled contact has the wrong size next to others. For
							// example, contact 1 12 with contact 2 5559876 fails every pair test
							// and lands here.
							activity.showMessage(
									"CONTACTO INCORRECTO",
									"Los números de contacto ingresados deben tener entre 3 y 20 dígitos.");
							Toast.makeText(activity.getBaseContext(),
									"Guardado \nContacto 3: " + contact3, Toast.LENGTH_LONG).show();
						}
					} else {
						activity.showMessage("CONTACTO INCORRECTO",
								"El número de contacto 3 ingresado debe tener entre 3 y 20 dígitos.");
						Toast.makeText(activity.getBaseContext(),
								"Guardado \nContacto 3: " + contact3, Toast.LENGTH_LONG).show();
					}
				} else {
					activity.showMessage("CONTACTO INCORRECTO",
							"El número de contacto 2 ingresado debe tener entre 3 y 20 dígitos.");
					Toast.makeText(activity.getBaseContext(),
							"Guardado \nContacto 2: " + contact2, Toast.LENGTH_LONG).show();
				}
			} else {
				// Reached when only contact 1 is filled and it is too short or too long, for
				// example 12 or a 21 character number.
				activity.showMessage("CONTACTO INCORRECTO",
						"El número de contacto 1 ingresado debe tener entre 3 y 20 dígitos.");
				Toast.makeText(activity.getBaseContext(),
						"Guardado \nContacto 1: " + contact1, Toast.LENGTH_LONG).show();
			}
		} else {
			activity.showMessage("ADVERTENCIA",
					"Debes ingresar el número SIM de la alarma (entre 3 y 20 dígitos).");
		}
	}
}
