/*
 * Handles incoming SMS for the Acerca activity. It joins the parts of each message and checks that
 * the sender matches the number saved under "alarma". It then sorts the text by searching for
 * keywords in a fixed order. Alert and confirmation texts only open a message dialog. Position and
 * contact reports are cut apart at markers such as "#", "https", "Coord", "Vel", "Km", "Alt" and
 * "Mts", shown in the map dialog and saved under the "dato_" keys. Every result is written into
 * fields of the activity, so each message overwrites the values left by the previous one.
 */
package com.mivator.gpscaralarmg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

/**
 * Has no state of its own apart from the activity reference. onReceive calls edit() on the
 * activity's messagePrefs before anything else, so that field must be set before the first
 * broadcast arrives.
 */
class AcercaSmsReceiver extends BroadcastReceiver
{
	/**
	 * Every result goes through this activity: the joined text, the parsed fields, the dialogs and
	 * the history editor.
	 */
	final Acerca activity;

	/**
	 * Only stores the activity. Registering for SMS broadcasts is left to the caller.
	 */
	AcercaSmsReceiver(Acerca activity)
	{
		this.activity = activity;
	}

	/**
	 * Reads the "pdus" extra, decides the message type and updates the activity. When the intent
	 * carries no extras, nothing happens beyond opening the editor.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The editor is opened before the message type is known. Only the branches that show the
		// map dialog call commit, so the other branches save nothing to the history.
		SharedPreferences.Editor editorHistorial = activity.messagePrefs.edit();
		Bundle bundle = intent.getExtras();
		String from;
		if(bundle != null)
		{
			// Each element holds the raw bytes of one SMS part, and createFromPdu decodes it into
			// a message.
			Object[] pdus = (Object[]) bundle.get("pdus");
			// Clears the text left by the previous SMS so the new parts are not appended to it.
			activity.messageBody = "";
			from = null;
			// Join the parts of a multipart SMS and keep the sender of the first part
			for(Object pdu : pdus)
			{
				SmsMessage msgWrap = SmsMessage.createFromPdu((byte[]) pdu);
				activity.messageBody += msgWrap.getDisplayMessageBody();
				if(from == null)
				{
					from = msgWrap.getDisplayOriginatingAddress();
				}
			}
			// Reloads the stored number on each message, so a number changed in the configuration
			// screen applies to the next SMS.
			activity.alarmPrefs = activity.getSharedPreferences("alarma", Context.MODE_PRIVATE);
			activity.alarmNumber = activity.alarmPrefs.getString("alarma", "");
			// Exact string comparison: a sender shown with a prefix that the stored number lacks
			// does not match and falls through to the toast below.
			if(from.equals(activity.alarmNumber))
			{
				// Accepts only a stored number of exactly 10 characters. Any other length leads to
				// the prompt to configure it.
				if(activity.alarmNumber.length() == 10)
				{
					// Order matters: "PUERTA" contains "RTA", so the door alarm must be tested
					// before the reply branch, or a door alarm would be shown as a reply.
					if(activity.messageBody.contains("ALARMA PUERTA"))
					{
						activity.dialogShown = true;
						activity.showMessageDialog("¡PELIGRO!", "La(s) puerta(s) del vehículo está(n) siendo abierta(s).");
					}
					else
					if(activity.messageBody.contains("RTA"))
					{
						// Shows the whole reply text. Clears coordinatesCopy so a map link from an
						// earlier report is not carried forward.
						activity.dialogShown = true;
						activity.showMessageDialog("RESPUESTA A SU SOLICITUD", activity.messageBody);
						activity.coordinatesCopy = "";
					}
					else
					if(activity.messageBody.contains("CONF"))
					{
						// Shows a fixed success text. Unlike the alerts, this branch leaves
						// dialogShown as it was.
						activity.showMessageDialog("CONFIRMACIÓN DE LA ALARMA", "La configuración se ha realizado con éxito.");
						activity.coordinatesCopy = "";
					}
					else
					if(activity.messageBody.contains("ALARMA GOLPE"))
					{
						// Fixed warning text; nothing from the message body is shown.
						activity.dialogShown = true;
						activity.showMessageDialog("¡PELIGRO!", "Su vehículo está siendo golpeado.");
					}
					else
					if(activity.messageBody.contains("#") && activity.messageBody.contains("https") && (activity.messageBody.indexOf("#") + 2 < activity.messageBody.indexOf("https")))
					{
						// Contacts are the text from two characters after "#" up to "https". For
						// example, "#" at 4 and "https" at 20 give characters 6 to 19. The branch
						// test guarantees at least one character.
						activity.reservedText4 = activity.messageBody.substring(activity.messageBody.indexOf("#") + 2, activity.messageBody.indexOf("https"));
						// Coordinates start 41 characters after "https", and "Vel" must come later
						// than that. Otherwise only the contacts are shown, by the else branch
						// further down.
						if(activity.messageBody.contains("Vel") && (activity.messageBody.indexOf("https") + 41 < activity.messageBody.indexOf("Vel")))
						{
							// reservedText3 holds only the text after that offset. coordinatesCopy
							// keeps the full link from "https" up to "Vel" for the history.
							activity.reservedText3 = activity.messageBody.substring(activity.messageBody.indexOf("https") + 41, activity.messageBody.indexOf("Vel"));
							activity.coordinatesCopy = activity.messageBody.substring(activity.messageBody.indexOf("https"), activity.messageBody.indexOf("Vel"));
							// Splits at the first comma into a latitude part and a longitude part.
							// A comma at index 0 is rejected because the latitude part would be
							// empty.
							if(activity.reservedText3.contains(",") && (activity.reservedText3.indexOf(",") > 0))
							{
								activity.reservedText8 = activity.reservedText3.substring(0, activity.reservedText3.indexOf(","));
								activity.reservedText9 = activity.reservedText3.substring(activity.reservedText3.indexOf(",") + 1, activity.reservedText3.length());
								// Each half needs a "%" after at least one character, and more
								// than three characters from "%" to its end. This keeps both
								// pieces taken below non-empty.
								if(activity.reservedText8.contains("%") && (activity.reservedText8.indexOf("%") > 0) && activity.reservedText9.contains("%") && (activity.reservedText9.indexOf("%") > 0) && (activity.reservedText8.indexOf("%") + 3 < activity.reservedText8.length()) && (activity.reservedText9.indexOf("%") + 3 < activity.reservedText9.length()))
								{
									// The piece before "%" and the piece starting three characters
									// after it are joined with a space. For example, "12%ab34" has
									// "%" at 2, giving "12" and "34", so the latitude becomes "12
									// 34".
									activity.reservedText10 = activity.reservedText8.substring(0, activity.reservedText8.indexOf("%"));
									activity.reservedText11 = activity.reservedText9.substring(0, activity.reservedText9.indexOf("%"));
									activity.reservedText12 = activity.reservedText8.substring(activity.reservedText8.indexOf("%") + 3, activity.reservedText8.length());
									activity.reservedText13 = activity.reservedText9.substring(activity.reservedText9.indexOf("%") + 3, activity.reservedText9.length());
									activity.latitude = activity.reservedText10 + " " + activity.reservedText12;
									activity.longitude = activity.reservedText11 + " " + activity.reservedText13;
								}
								else
								{
									// Blank coordinates still reach the map dialog and the
									// history; the warning appears on top of them.
									activity.latitude = "";
									activity.longitude = "";
									activity.dialogShown = true;
									activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
								}
							}
							else
							{
								activity.latitude = "";
								activity.longitude = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							// Speed runs from 4 characters after "Vel" through the end of the
							// first "Km". For example, "Vel:60Km" with "Vel" at 0 and "Km" at 6
							// gives substring(4, 8) = "60Km".
							if(activity.messageBody.contains("Km") && (activity.messageBody.indexOf("Vel") + 4 < activity.messageBody.indexOf("Km") + 2))
							{
								activity.speed = activity.messageBody.substring(activity.messageBody.indexOf("Vel") + 4, activity.messageBody.indexOf("Km") + 2);
							}
							else
							{
								activity.speed = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							// Altitude keeps its unit the same way. For example, "Alt:25Mts" with
							// "Alt" at 0 and "Mts" at 6 gives substring(4, 9) = "25Mts".
							if(activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Alt") + 4 < activity.messageBody.indexOf("Mts") + 3))
							{
								activity.altitude = activity.messageBody.substring(activity.messageBody.indexOf("Alt") + 4, activity.messageBody.indexOf("Mts") + 3);
							}
							else
							{
								activity.altitude = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							// The date is the rest of the body, starting 4 characters after "Mts".
							// It needs at least one character there.
							if(activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Mts") + 4 < activity.messageBody.length()))
							{
								activity.coordinates = activity.messageBody.substring(activity.messageBody.indexOf("Mts") + 4, activity.messageBody.length());
								// Drops everything up to and including the first newline, keeping
								// only the lines that follow it.
								if(activity.coordinates.contains("\n") && (activity.coordinates.indexOf("\n") < activity.coordinates.length()))
								{
									activity.coordinates = activity.coordinates.substring(activity.coordinates.indexOf("\n") + 1, activity.coordinates.length());
								}
							}
							else
							{
								activity.coordinates = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							// Fields that failed above are empty strings, so the dialog still
							// opens, with blanks next to any warnings already shown.
							activity.showMapDialog("CONTACTOS", "Los contactos registrados con éxito por la alarma son: " + activity.reservedText4 + 
									"\n\nCoordenadas \nLatitud: " + activity.latitude + "\nLongitud: " + activity.longitude + 
									"\nVelocidad: " + activity.speed + "\nAltura: " + activity.altitude + "\nFecha: " + activity.coordinates);
							// Called after showMapDialog, the same order every position branch
							// uses.
							activity.mapBuilder.create().show();
							// Contact reports carry no status, so an empty status is stored. Each
							// key replaces the previous value, so the history holds only the
							// latest report.
							editorHistorial.putString("dato_estado", "");
							editorHistorial.putString("dato_velocidad", activity.speed);
							editorHistorial.putString("dato_altura", activity.altitude);
							editorHistorial.putString("dato_latitud", activity.latitude);
							editorHistorial.putString("dato_longitud", activity.longitude);
							editorHistorial.putString("dato_fecha", activity.coordinates);
							editorHistorial.putString("dato_coordenadas", activity.coordinatesCopy);
							// commit writes the values synchronously on the thread that runs
							// onReceive.
							editorHistorial.commit();
						}
						else
						{
							// No usable coordinates follow the link, so only the contacts are
							// shown and the history is left unchanged.
							activity.dialogShown = true;
							activity.showMessageDialog("CONTACTOS", "Los contactos registrados con éxito por la alarma son: " + activity.reservedText4);
						}
					}
					else
					if(activity.messageBody.contains("#") && activity.messageBody.contains("Coord") && (activity.messageBody.indexOf("#") + 2 < activity.messageBody.indexOf("Coord")))
					{
						// Variant of the contacts report with plain coordinates: the contacts run
						// from two characters after "#" up to "Coord".
						activity.reservedText4 = activity.messageBody.substring(activity.messageBody.indexOf("#") + 2, activity.messageBody.indexOf("Coord"));
						// Coordinates start 6 characters after "Coord". For example,
						// "Coord:4.6,-74.1 Vel" with "Coord" at 0 yields "4.6,-74.1 ", which is
						// then appended to a maps query link.
						if(activity.messageBody.contains("Vel") && (activity.messageBody.indexOf("Vel") > activity.messageBody.indexOf("Coord") + 6))
						{
							activity.reservedText3 = activity.messageBody.substring(activity.messageBody.indexOf("Coord") + 6, activity.messageBody.indexOf("Vel"));
							activity.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q=" + activity.reservedText3;
							if(activity.reservedText3.contains(",") && (activity.reservedText3.indexOf(",") > 0))
							{
								// Split directly at the comma, with no "%" step. The longitude
								// keeps any characters up to "Vel", including a trailing space.
								activity.latitude = activity.reservedText3.substring(0, activity.reservedText3.indexOf(","));
								activity.longitude = activity.reservedText3.substring(activity.reservedText3.indexOf(",") + 1, activity.reservedText3.length());
							}
							else
							{
								activity.latitude = "";
								activity.longitude = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							// Same speed rule as above: the value includes the "Km" unit.
							if(activity.messageBody.contains("Km") && (activity.messageBody.indexOf("Vel") + 4 < activity.messageBody.indexOf("Km") + 2))
							{
								activity.speed = activity.messageBody.substring(activity.messageBody.indexOf("Vel") + 4, activity.messageBody.indexOf("Km") + 2);
							}
							else
							{
								activity.speed = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if(activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Alt") + 4 < activity.messageBody.indexOf("Mts") + 3))
							{
								activity.altitude = activity.messageBody.substring(activity.messageBody.indexOf("Alt") + 4, activity.messageBody.indexOf("Mts") + 3);
							}
							else
							{
								activity.altitude = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							// Same date rule as above, including dropping up to the first newline.
							if(activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Mts") + 4 < activity.messageBody.length()))
							{
								activity.coordinates = activity.messageBody.substring(activity.messageBody.indexOf("Mts") + 4, activity.messageBody.length());
								if(activity.coordinates.contains("\n") && (activity.coordinates.indexOf("\n") < activity.coordinates.length()))
								{
									activity.coordinates = activity.coordinates.substring(activity.coordinates.indexOf("\n") + 1, activity.coordinates.length());
								}
							}
							else
							{
								activity.coordinates = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							activity.showMapDialog("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: " + activity.reservedText4 + 
									"\n\nCoordenadas \nLatitud: " + activity.latitude + "\nLongitud: " + activity.longitude + 
									"\nVelocidad: " + activity.speed + "\nAltura: " + activity.altitude + "\nFecha: " + activity.coordinates);
							// Shown after showMapDialog; then the history is overwritten with this
							// report.
							activity.mapBuilder.create().show();
							editorHistorial.putString("dato_estado", "");
							editorHistorial.putString("dato_velocidad", activity.speed);
							editorHistorial.putString("dato_altura", activity.altitude);
							editorHistorial.putString("dato_latitud", activity.latitude);
							editorHistorial.putString("dato_longitud", activity.longitude);
							editorHistorial.putString("dato_fecha", activity.coordinates);
							editorHistorial.putString("dato_coordenadas", activity.coordinatesCopy);
							editorHistorial.commit();
						}
						else
						{
							activity.dialogShown = true;
							activity.showMessageDialog("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: " + activity.reservedText4);
						}
					}
					else
					if(activity.messageBody.contains("https") && (activity.messageBody.indexOf("https") > 0))
					{
						// The status is all the text before "https". The branch test makes it at
						// least one character long.
						activity.status = activity.messageBody.substring(0, activity.messageBody.indexOf("https"));
						// Uses the same 41-character offset after "https" as the
						// contacts-with-link branch.
						if(activity.messageBody.contains("Vel") && (activity.messageBody.indexOf("https") + 41 < activity.messageBody.indexOf("Vel")))
						{
							activity.reservedText3 = activity.messageBody.substring(activity.messageBody.indexOf("https") + 41, activity.messageBody.indexOf("Vel"));
							activity.coordinatesCopy = activity.messageBody.substring(activity.messageBody.indexOf("https"), activity.messageBody.indexOf("Vel"));
							if(activity.reservedText3.contains(",") && (activity.reservedText3.indexOf(",") > 0))
							{
								activity.reservedText8 = activity.reservedText3.substring(0, activity.reservedText3.indexOf(","));
								activity.reservedText9 = activity.reservedText3.substring(activity.reservedText3.indexOf(",") + 1, activity.reservedText3.length());
								if(activity.reservedText8.contains("%") && (activity.reservedText8.indexOf("%") > 0) && activity.reservedText9.contains("%") && (activity.reservedText9.indexOf("%") > 0) && (activity.reservedText8.indexOf("%") + 3 < activity.reservedText8.length()) && (activity.reservedText9.indexOf("%") + 3 < activity.reservedText9.length()))
								{
									activity.reservedText10 = activity.reservedText8.substring(0, activity.reservedText8.indexOf("%"));
									activity.reservedText11 = activity.reservedText9.substring(0, activity.reservedText9.indexOf("%"));
									activity.reservedText12 = activity.reservedText8.substring(activity.reservedText8.indexOf("%") + 3, activity.reservedText8.length());
									activity.reservedText13 = activity.reservedText9.substring(activity.reservedText9.indexOf("%") + 3, activity.reservedText9.length());
									// Same "%" split as the contacts-with-link branch, producing
									// "left right" strings.
									activity.latitude = activity.reservedText10 + " " + activity.reservedText12;
									activity.longitude = activity.reservedText11 + " " + activity.reservedText13;
								}
								else
								{
									activity.latitude = "";
									activity.longitude = "";
									activity.dialogShown = true;
									activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
								}
							}
							else
							{
								activity.latitude = "";
								activity.longitude = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if(activity.messageBody.contains("Km") && (activity.messageBody.indexOf("Vel") + 4 < activity.messageBody.indexOf("Km") + 2))
							{
								activity.speed = activity.messageBody.substring(activity.messageBody.indexOf("Vel") + 4, activity.messageBody.indexOf("Km") + 2);
							}
							else
							{
								activity.speed = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if(activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Alt") + 4 < activity.messageBody.indexOf("Mts") + 3))
							{
								activity.altitude = activity.messageBody.substring(activity.messageBody.indexOf("Alt") + 4, activity.messageBody.indexOf("Mts") + 3);
							}
							else
							{
								activity.altitude = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if(activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Mts") + 4 < activity.messageBody.length()))
							{
								activity.coordinates = activity.messageBody.substring(activity.messageBody.indexOf("Mts") + 4, activity.messageBody.length());
								if(activity.coordinates.contains("\n") && (activity.coordinates.indexOf("\n") < activity.coordinates.length()))
								{
									activity.coordinates = activity.coordinates.substring(activity.coordinates.indexOf("\n") + 1, activity.coordinates.length());
								}
							}
							else
							{
								activity.coordinates = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							activity.showMapDialog("INFORMACIÓN RECIBIDA DESDE LA ALARMA", "Estado: " + activity.status + 
									"\nCoordenadas \nLatitud: " + activity.latitude + "\nLongitud: " + activity.longitude + 
									"\nVelocidad: " + activity.speed + "\nAltura: " + activity.altitude + "\nFecha: " + activity.coordinates);
							activity.mapBuilder.create().show();
							// Unlike the contact reports, this branch also stores the status text.
							editorHistorial.putString("dato_estado", activity.status);
							editorHistorial.putString("dato_velocidad", activity.speed);
							editorHistorial.putString("dato_altura", activity.altitude);
							editorHistorial.putString("dato_latitud", activity.latitude);
							editorHistorial.putString("dato_longitud", activity.longitude);
							editorHistorial.putString("dato_fecha", activity.coordinates);
							editorHistorial.putString("dato_coordenadas", activity.coordinatesCopy);
							editorHistorial.commit();
						}
						else
						{
							// Clears the coordinate fields but leaves speed, altitude and date as
							// they were. The history is not written.
							activity.reservedText3 = "";
							activity.coordinatesCopy = "";
							activity.latitude = "";
							activity.longitude = "";
							activity.dialogShown = true;
							activity.showMessageDialog("ADVERTENCIA", "La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \nESTADO: " + activity.status);
						}
					}
					else
					if(activity.messageBody.contains("Coord") && (activity.messageBody.indexOf("Coord") > 0))
					{
						// The status is all the text before "Coord".
						activity.status = activity.messageBody.substring(0, activity.messageBody.indexOf("Coord"));
						if(activity.messageBody.contains("Vel") && (activity.messageBody.indexOf("Vel") > activity.messageBody.indexOf("Coord") + 6))
						{
							activity.reservedText3 = activity.messageBody.substring(activity.messageBody.indexOf("Coord") + 6, activity.messageBody.indexOf("Vel"));
							activity.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q=" + activity.reservedText3;
							// Same comma split as the plain-coordinate contacts branch.
							if(activity.reservedText3.contains(",") && (activity.reservedText3.indexOf(",") > 0) && (activity.reservedText3.indexOf(",") < activity.reservedText3.length()))
							{
								activity.latitude = activity.reservedText3.substring(0, activity.reservedText3.indexOf(","));
								activity.longitude = activity.reservedText3.substring(activity.reservedText3.indexOf(",") + 1, activity.reservedText3.length());
							}
							else
							{
								activity.latitude = "";
								activity.longitude = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if(activity.messageBody.contains("Km") && (activity.messageBody.indexOf("Vel") + 4 < activity.messageBody.indexOf("Km") + 2))
							{
								activity.speed = activity.messageBody.substring(activity.messageBody.indexOf("Vel") + 4, activity.messageBody.indexOf("Km") + 2);
							}
							else
							{
								activity.speed = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if(activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Alt") + 4 < activity.messageBody.indexOf("Mts") + 3))
							{
								activity.altitude = activity.messageBody.substring(activity.messageBody.indexOf("Alt") + 4, activity.messageBody.indexOf("Mts") + 3);
							}
							else
							{
								activity.altitude = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if(activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Mts") + 4 < activity.messageBody.length()))
							{
								// Here the text after "Mts" is kept whole, without dropping up to
								// the first newline as the other position branches do.
								activity.coordinates = activity.messageBody.substring(activity.messageBody.indexOf("Mts") + 4, activity.messageBody.length());
							}
							else
							{
								activity.coordinates = "";
								activity.dialogShown = true;
								activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							activity.showMapDialog("INFORMACIÓN RECIBIDA DESDE LA ALARMA", "Estado: " + activity.status + 
									"\nCoordenadas \nLatitud: " + activity.latitude + "\nLongitud: " + activity.longitude + 
									"\nVelocidad: " + activity.speed + "\nAltura: " + activity.altitude + "\nFecha: " + activity.coordinates);
							// Same dialog and history sequence as the other position branches.
							activity.mapBuilder.create().show();
							editorHistorial.putString("dato_estado", activity.status);
							editorHistorial.putString("dato_velocidad", activity.speed);
							editorHistorial.putString("dato_altura", activity.altitude);
							editorHistorial.putString("dato_latitud", activity.latitude);
							editorHistorial.putString("dato_longitud", activity.longitude);
							editorHistorial.putString("dato_fecha", activity.coordinates);
							editorHistorial.putString("dato_coordenadas", activity.coordinatesCopy);
							editorHistorial.commit();
						}
						else
						{
							// Same handling as the link variant: the coordinates are cleared, the
							// status is shown, and nothing is saved.
							activity.reservedText3 = "";
							activity.coordinatesCopy = "";
							activity.latitude = "";
							activity.longitude = "";
							activity.dialogShown = true;
							activity.showMessageDialog("ADVERTENCIA", "La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \nESTADO: " + activity.status);
						}
					}
					else
					{
						// Reached when no keyword matched. The status is replaced after the dialog
						// call, and the history is not written.
						activity.dialogShown = true;
						activity.showMessageDialog("ADVERTENCIA", "La alarma ha enviado un mensaje desconocido.");
						activity.status = "Mensaje desconocido";
					}
				}
				else
				{
					// The sender matched, but the stored number is not 10 characters long, so the
					// message is not parsed.
					activity.showMessageDialog("ADVERTENCIA", "Debe ingresar el número de la alarma (10 dígitos) en la parte de configuración.");
				}
			}
			else
			{
				// Messages from other senders only raise a toast. The joined text still stays in
				// messageBody.
				Toast.makeText(activity.getBaseContext(), "El mensaje recibido corresponde a un celular diferente de la alarma.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
