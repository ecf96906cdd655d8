/*
 * Handles incoming SMS broadcasts for the Seguimiento screen. It joins the message parts into
 * tracking.messageBody and acts only when the first part's sender equals the alarm number saved
 * under "alarma". Keywords are checked in a fixed order, and the first match shows a fixed dialog.
 * Otherwise the text is cut at the markers "#", "https", "Coord", "Vel", "Km", "Alt" and "Mts"
 * into contacts, status, latitude, longitude, speed, altitude and date. Results go into fields and
 * views on the shared tracking object, into a summary dialog, and into the dato_* keys of
 * dataPrefs that SeguimientoMapClickListener reads later.
 */
package com.mivator.gpscaralarmg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

// Listener para alertar cuando llega un mensaje sms desde un celular.
class SeguimientoSmsReceiver extends BroadcastReceiver 
{
	/**
	 * Activity whose fields, text views, preferences, pending task and dialog helpers this
	 * receiver reads and overwrites on every message from the alarm.
	 */
	final Seguimiento tracking;

	SeguimientoSmsReceiver(Seguimiento tracking) {
		super();

		this.tracking = tracking;
	}

	/**
	 * Ends after at most one outcome branch. An intent without extras does nothing, and the editor
	 * opened at the start is committed only in the branches that parse a position.
	 */
	public void onReceive(Context context, Intent intent) 
	{	
		// Obtiene las variables para el guardado de las preferencias.
		// ---------------------------------------------------------------------------------------------------------------------------
		SharedPreferences.Editor editor = tracking.dataPrefs.edit();	

		// Obtiene el sms recibido.
		// ---------------------------------------------------------------------------------------------------------------------------
		String originatingAddress = null;
		Bundle bundle = intent.getExtras();
		if (bundle != null) 
		{
			// Recibe el mensaje sms por partes.
			Object[] messages = (Object[]) bundle.get("pdus");
			// The body is rebuilt with +=, so it must start empty here; otherwise the previous SMS
			// text would be kept in front of the new one.
			tracking.messageBody = "";
			SmsMessage sms = null;

			// A long SMS arrives as several PDUs in order, and concatenating their display bodies
			// yields the whole text that the marker searches below work on.
			for (int i=0; i < messages.length; i++) 
			{
				sms = SmsMessage.createFromPdu((byte[]) messages[i]);

				// Concatena el mensaje.
				tracking.messageBody += sms.getDisplayMessageBody();

				if (originatingAddress == null) {
					// Only the first part's sender is kept and compared with the alarm number.
					originatingAddress = sms.getDisplayOriginatingAddress();
				}				
			}

			// Obtiene el número de celular de la alarma desde configuración.
			tracking.alarmPrefs = tracking.getSharedPreferences("alarma", Context.MODE_PRIVATE);
			// Re-read on every message, so a number changed in configuration applies to the next
			// SMS. The comparison just above uses String.equals, so the stored number must match
			// the sender's display address character for character.
			tracking.alarmNumber = tracking.alarmPrefs.getString("alarma", "");

			// Compara el número de celular con el que está llegando el sms.
			if (originatingAddress.equals(tracking.alarmNumber)) 
			{
				// Revisa que esté bien ingresado el número de celular en configuración.
				if (tracking.alarmNumber.length() <= 2 || tracking.alarmNumber.length() >= 21) 
				{
					// Only stored numbers of 3 to 20 characters pass; for example "12" (length 2)
					// stops here with this warning, and nothing else is done.
					tracking.showInfoDialog("ADVERTENCIA", "Debes ingresar el número SIM de la alarma en configuración.");
					return;
				}
				
				// Cancela la tarea pendiente, si la hay.
				if (tracking.sendTask != null) {
					// Any message from the alarm cancels the pending task before its text is
					// inspected, even one that ends up reported as unknown.
					tracking.sendTask.cancel(true);
				}

				// Muestra mensaje en una alerta desde la alarma.
				if (tracking.messageBody.contains("ALARMA PUERTA")) 
				{
					// This test must stay before the "RTA" test, because "PUERTA" contains "RTA"
					// and a door alarm would otherwise be shown as a reply.
					tracking.showInfoDialog("¡PELIGRO!", "La(s) puerta(s) del vehículo está(n) siendo abierta(s).");
					return;
				}

				// Muestra la respuesta a una petición ---------------------------------------------------------------------------------
				if (tracking.messageBody.contains("RTA")) 
				{
					// Replies marked "RTA" are shown verbatim, without parsing or saving anything.
					tracking.showInfoDialog("RESPUESTA A SU SOLICITUD", tracking.messageBody);
					return;
				}

				if (tracking.messageBody.contains("CONF")) 
				{
					// Checked after "RTA", so a body holding both words shows the reply dialog
					// instead.
					tracking.showInfoDialog("CONFIRMACIÓN DE LA ALARMA", "La configuración se ha realizado con éxito.");
					return;
				}
				// Muestra mensaje en una alerta desde la alarma.
				if (tracking.messageBody.contains("ALARMA GOLPE")) 
				{
					// The shock alert comes last among the keywords, so any earlier keyword in the
					// same body takes precedence.
					tracking.showInfoDialog("¡PELIGRO!", "Su vehículo está siendo golpeado.");
					return;
				}				
				// En busca de contactos -----------------------------------------------------------------------------------------------
				if (tracking.messageBody.contains("#") && tracking.messageBody.contains("https")
				&& tracking.messageBody.indexOf("#") + 2 < tracking.messageBody.indexOf("https")) 
				{
					// Obtiene la cadena de los números de contactos.
					tracking.phoneValue = tracking.messageBody.substring(tracking.messageBody.indexOf("#") + 2, (tracking.messageBody.indexOf("https")));

					// phoneValue just above holds the text from two characters after "#" up to
					// "https"; with "#" at 5 and "https" at 20 it is characters 7 to 19. The
					// location is parsed only when "Vel" lies more than 41 characters past the
					// start of "https", so the cut below is never empty.
					if (tracking.messageBody.contains("Vel") && tracking.messageBody.indexOf("https") + 41 < tracking.messageBody.indexOf("Vel")) 
					{
						// Obtiene las coordenadas del mensaje.
						// ---------------------------------------------------------------------------------------------------------------------------
						tracking.lastCoordinates = tracking.messageBody.substring(tracking.messageBody.indexOf("https") + 41, tracking.messageBody.indexOf("Vel"));
						// The whole link from "https" up to "Vel" is kept, and it is the value
						// saved as dato_coordenadas for the map button to open.
						tracking.coordinatesValue = tracking.messageBody.substring(tracking.messageBody.indexOf("https"), tracking.messageBody.indexOf("Vel"));

						// The text after the first 41 characters of the link is split at its first
						// comma. A missing comma, or one at position 0, counts as an incomplete
						// message.
						if (tracking.lastCoordinates.contains(",") && tracking.lastCoordinates.indexOf(",") > 0) 
						{
							tracking.contactValue = tracking.lastCoordinates.substring(0, tracking.lastCoordinates.indexOf(","));
							tracking.passwordValue = tracking.lastCoordinates.substring(tracking.lastCoordinates.indexOf(",") + 1, tracking.lastCoordinates.length());

							// Each half needs a "%" after its first character and at least one
							// character past the three starting at "%". For example, contactValue
							// "AB%xyCD" gives lastSmsValue "AB", lastLatitudeValue "CD" and
							// latitudeCopy "AB CD".
							if (tracking.contactValue.contains("%") && tracking.contactValue.indexOf("%") > 0	&& tracking.passwordValue.contains("%") && tracking.passwordValue.indexOf("%") > 0 
							&& tracking.contactValue.indexOf("%") + 3 < tracking.contactValue.length() && tracking.passwordValue.indexOf("%") + 3 < tracking.passwordValue.length()) 
							{
								tracking.lastSmsValue = tracking.contactValue.substring(0, tracking.contactValue.indexOf("%"));
								tracking.lastSpeedValue = tracking.passwordValue.substring(0, tracking.passwordValue.indexOf("%"));
								tracking.lastLatitudeValue = tracking.contactValue.substring(tracking.contactValue.indexOf("%")+3, tracking.contactValue.length());
								tracking.lastLongitudeValue = tracking.passwordValue.substring(tracking.passwordValue.indexOf("%")+3, tracking.passwordValue.length());
								tracking.latitudeCopy = tracking.lastSmsValue + " " + tracking.lastLatitudeValue;
								tracking.longitudeCopy = tracking.lastSpeedValue + " " + tracking.lastLongitudeValue;
							} 
							else
							{
								// Emptied coordinates are still shown and saved below, so the map
								// button later warns instead of opening the link.
								tracking.latitudeCopy = "";
								tracking.longitudeCopy = "";
								tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
						} 
						else 
						{
							tracking.latitudeCopy = "";
							tracking.longitudeCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						// The speed runs from four characters after "Vel" through the end of "Km":
						// with "Vel" at 10 and "Km" at 16 it is characters 14 to 17, ending in
						// "Km".
						if (tracking.messageBody.contains("Km") && tracking.messageBody.indexOf("Vel") + 4 < tracking.messageBody.indexOf("Km") + 2) 
						{
							tracking.speedCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Vel") + 4, tracking.messageBody.indexOf("Km") + 2);
						} 
						else
						{
							// Each missing field raises its own warning, so one malformed message
							// can open several warning dialogs before the summary dialog.
							tracking.speedCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Alt") && tracking.messageBody.contains("Mts") && tracking.messageBody.indexOf("Alt") + 4 < tracking.messageBody.indexOf("Mts") + 3) 
						{
							// The altitude includes "Mts": with "Alt" at 30 and "Mts" at 36 it is
							// characters 34 to 38.
							tracking.altitudeCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Alt") + 4, tracking.messageBody.indexOf("Mts") + 3);
						} 
						else 
						{
							tracking.altitudeCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Mts") && (tracking.messageBody.indexOf("Mts") + 4) < tracking.messageBody.length()) 
						{
							// The date starts four characters after "Mts" and runs to the end, so
							// at least one character must follow that point.
							tracking.dateCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Mts") + 4, tracking.messageBody.length());
							if (tracking.dateCopy.contains("\n") && tracking.dateCopy.indexOf("\n") < tracking.dateCopy.length()) 
							{
								// Only what follows the first line break is kept as the date.
								tracking.dateCopy = tracking.dateCopy.substring(tracking.dateCopy.indexOf("\n") + 1, tracking.dateCopy.length());
							}
						} 
						else
						{
							tracking.dateCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						// The summary is built from the copy fields, so any field emptied above
						// shows as blank after its label.
						tracking.showMapDialog("CONTACTOS","Los contactos registrados con éxito por la alarma son: " + tracking.phoneValue
								+ "\n\nCoordenadas \nLatitud: " + tracking.latitudeCopy + "\nLongitud: " + tracking.longitudeCopy
								+ "\nVelocidad: " + tracking.speedCopy + "\nAltura: " + tracking.altitudeCopy
								+ "\nFecha: " + tracking.dateCopy);

						// The dialog is created from trackingDialogBuilder right after
						// showMapDialog, and the view updates follow it.
						tracking.trackingDialogBuilder.create().show();
						// statusCopy is not assigned in the contacts branches, so the status view
						// keeps whatever an earlier message left there, including "Mensaje
						// desconocido". Meanwhile dato_estado is saved as empty.
						tracking.statusView.setText(tracking.statusCopy);
						tracking.speedView.setText(tracking.speedCopy);
						tracking.altitudeView.setText(tracking.altitudeCopy);
						tracking.latitudeView.setText(tracking.latitudeCopy);
						tracking.longitudeView.setText(tracking.longitudeCopy);
						tracking.dateView.setText(tracking.dateCopy);

						// Guarda los datos recibidos.
						editor.putString("dato_estado", "");				 
						// dato_latitud and dato_longitud decide whether the map button opens
						// dato_coordenadas or warns, so empty copies saved here disable it.
						editor.putString("dato_velocidad", tracking.speedCopy);
						editor.putString("dato_altura", tracking.altitudeCopy);
						editor.putString("dato_latitud", tracking.latitudeCopy);
						editor.putString("dato_longitud", tracking.longitudeCopy);
						editor.putString("dato_fecha", tracking.dateCopy);
						editor.putString("dato_coordenadas", tracking.coordinatesValue);
						// commit writes synchronously, so the saved location is readable right
						// away by SeguimientoMapClickListener.
						editor.commit();	
						return;				 
					} 
					else 
					{
						// With no usable "Vel" after the link, only the contacts are shown. Views,
						// preferences and coordinate fields keep their earlier values.
						tracking.showInfoDialog("CONTACTOS", "Los contactos registrados con éxito por la alarma son: " + tracking.phoneValue);
						return;
					}
				} 
				else if (tracking.messageBody.contains("#") && tracking.messageBody.contains("Coord")
				&& tracking.messageBody.indexOf("#") + 2 < tracking.messageBody.indexOf("Coord")) 
				{
					// Obtiene la cadena de los números de contactos.  
					tracking.phoneValue = tracking.messageBody.substring(tracking.messageBody.indexOf("#") + 2, (tracking.messageBody.indexOf("Coord")));

					// "Vel" must lie more than six characters after the start of "Coord", so the
					// coordinate text is not empty. With "Coord" at 20 and "Vel" at 45 it is
					// characters 26 to 44.
					if (tracking.messageBody.contains("Vel") && tracking.messageBody.indexOf("Vel") > tracking.messageBody.indexOf("Coord") + 6) 
					{
						// Obtiene las coordenadas del mensaje.
						// ---------------------------------------------------------------------------------------------------------------------------
						tracking.lastCoordinates = tracking.messageBody.substring(tracking.messageBody.indexOf("Coord") + 6, tracking.messageBody.indexOf("Vel"));
						// In this format the link is not in the message. It is built by appending
						// the raw coordinate text to a fixed maps query prefix.
						tracking.coordinatesValue = "https://maps.google.com/maps?f=q&hl=en&q=" + tracking.lastCoordinates;

						if (tracking.lastCoordinates.contains(",") && tracking.lastCoordinates.indexOf(",") > 0) 
						{
							// Unlike the "https" forms, there is no "%" handling here: latitude is
							// the text before the first comma and longitude the rest.
							tracking.latitudeCopy = tracking.lastCoordinates.substring(0, tracking.lastCoordinates.indexOf(","));
							tracking.longitudeCopy = tracking.lastCoordinates.substring(tracking.lastCoordinates.indexOf(",") + 1, tracking.lastCoordinates.length());
						} 
						else 
						{
							tracking.latitudeCopy = "";
							tracking.longitudeCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						// Speed, altitude and date are cut with the same offsets as in the "https"
						// contacts branch above.
						if (tracking.messageBody.contains("Km") && tracking.messageBody.indexOf("Vel") + 4 < tracking.messageBody.indexOf("Km") + 2) 
						{
							tracking.speedCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Vel") + 4, tracking.messageBody.indexOf("Km") + 2);
						} 
						else 
						{
							tracking.speedCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Alt") && tracking.messageBody.contains("Mts") && tracking.messageBody.indexOf("Alt") + 4 < tracking.messageBody.indexOf("Mts") + 3) 
						{
							tracking.altitudeCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Alt") + 4, tracking.messageBody.indexOf("Mts") + 3);
						} 
						else
						{
							tracking.altitudeCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Mts") && (tracking.messageBody.indexOf("Mts") + 4) < tracking.messageBody.length()) 
						{
							tracking.dateCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Mts") + 4, tracking.messageBody.length());
							if (tracking.dateCopy.contains("\n") && tracking.dateCopy.indexOf("\n") < tracking.dateCopy.length()) 
							{
								tracking.dateCopy = tracking.dateCopy.substring(tracking.dateCopy.indexOf("\n") + 1, tracking.dateCopy.length());
							}
						} 
						else 
						{
							tracking.dateCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						tracking.showMapDialog("CONTACTOS","Los contactos registrados exitosamente por la alarma son: " + tracking.phoneValue
								+ "\n\nCoordenadas \nLatitud: " + tracking.latitudeCopy + "\nLongitud: " + tracking.longitudeCopy
								+ "\nVelocidad: " + tracking.speedCopy + "\nAltura: " + tracking.altitudeCopy
								+ "\nFecha: " + tracking.dateCopy);


						// As in the other contacts branch, the status view is refreshed with the
						// previous statusCopy, while dato_estado below is saved empty.
						tracking.trackingDialogBuilder.create().show();
						tracking.statusView.setText(tracking.statusCopy);
						tracking.speedView.setText(tracking.speedCopy);
						tracking.altitudeView.setText(tracking.altitudeCopy);
						tracking.latitudeView.setText(tracking.latitudeCopy);
						tracking.longitudeView.setText(tracking.longitudeCopy);
						tracking.dateView.setText(tracking.dateCopy);	

						// Guarda los datos recibidos.
						editor.putString("dato_estado", "");				 
						// The same keys are written as in the other branches, with
						// dato_coordenadas holding the link built above.
						editor.putString("dato_velocidad", tracking.speedCopy);
						editor.putString("dato_altura", tracking.altitudeCopy);
						editor.putString("dato_latitud", tracking.latitudeCopy);
						editor.putString("dato_longitud", tracking.longitudeCopy);
						editor.putString("dato_fecha", tracking.dateCopy);
						editor.putString("dato_coordenadas", tracking.coordinatesValue);
						editor.commit();	
						return;
					} 
					else 
					{
						// Without a usable "Vel", only the contacts are shown and nothing is
						// saved.
						tracking.showInfoDialog("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: " + tracking.phoneValue);
						return;
					}
				} else if (tracking.messageBody.contains("https") && tracking.messageBody.indexOf("https") > 0) {
					// Obtiene el estado.
					tracking.statusCopy = tracking.messageBody.substring(0, tracking.messageBody.indexOf("https"));

					// statusCopy just above is everything before "https". Requiring "https" past
					// index 0 keeps it non-empty, and a body that starts with "https" and has no
					// "Coord" ends as an unknown message.
					if (tracking.messageBody.contains("Vel") && tracking.messageBody.indexOf("https") + 41 < tracking.messageBody.indexOf("Vel")) 
					{
						// Obtiene las coordenadas del mensaje.
						// ---------------------------------------------------------------------------------------------------------------------------
						tracking.lastCoordinates = tracking.messageBody.substring(tracking.messageBody.indexOf("https") + 41, tracking.messageBody.indexOf("Vel"));
						tracking.coordinatesValue = tracking.messageBody.substring(tracking.messageBody.indexOf("https"), tracking.messageBody.indexOf("Vel"));

						if (tracking.lastCoordinates.contains(",") && tracking.lastCoordinates.indexOf(",") > 0) 
						{
							tracking.contactValue = tracking.lastCoordinates.substring(0, tracking.lastCoordinates.indexOf(","));
							// Same 41-character offset and comma and "%" rules as in the contacts
							// branch with a link.
							tracking.passwordValue = tracking.lastCoordinates.substring(tracking.lastCoordinates.indexOf(",") + 1, tracking.lastCoordinates.length());

							if (tracking.contactValue.contains("%") && tracking.contactValue.indexOf("%") > 0 && tracking.passwordValue.contains("%") && tracking.passwordValue.indexOf("%") > 0
									&& tracking.contactValue.indexOf("%") + 3 < tracking.contactValue.length() && tracking.passwordValue.indexOf("%") + 3 < tracking.passwordValue.length()) 
							{
								tracking.lastSmsValue = tracking.contactValue.substring(0, tracking.contactValue.indexOf("%"));
								tracking.lastSpeedValue = tracking.passwordValue.substring(0, tracking.passwordValue.indexOf("%"));
								tracking.lastLatitudeValue = tracking.contactValue.substring(tracking.contactValue.indexOf("%")+3, tracking.contactValue.length());
								tracking.lastLongitudeValue = tracking.passwordValue.substring(tracking.passwordValue.indexOf("%")+3, tracking.passwordValue.length());
								tracking.latitudeCopy = tracking.lastSmsValue + " " + tracking.lastLatitudeValue;
								tracking.longitudeCopy = tracking.lastSpeedValue + " " + tracking.lastLongitudeValue;
							} 
							else 
							{
								tracking.latitudeCopy = "";
								tracking.longitudeCopy = "";
								tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
						} 
						else
						{
							tracking.latitudeCopy = "";
							tracking.longitudeCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Km") && tracking.messageBody.indexOf("Vel") + 4 < tracking.messageBody.indexOf("Km") + 2) 
						{
							tracking.speedCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Vel") + 4, tracking.messageBody.indexOf("Km") + 2);
						} 
						else 
						{
							tracking.speedCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Alt") && tracking.messageBody.contains("Mts") && tracking.messageBody.indexOf("Alt") + 4 < tracking.messageBody.indexOf("Mts") + 3) 
						{
							tracking.altitudeCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Alt") + 4, tracking.messageBody.indexOf("Mts") + 3);
						} 
						else 
						{
							tracking.altitudeCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Mts") && (tracking.messageBody.indexOf("Mts") + 4) < tracking.messageBody.length()) 
						{
							tracking.dateCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Mts") + 4, tracking.messageBody.length());
							if (tracking.dateCopy.contains("\n") && tracking.dateCopy.indexOf("\n") < tracking.dateCopy.length()) 
							{
								tracking.dateCopy = tracking.dateCopy.substring(tracking.dateCopy.indexOf("\n") + 1, tracking.dateCopy.length());
							}
						} 
						else 
						{
							tracking.dateCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						tracking.showMapDialog("INFORMACIÓN RECIBIDA DESDE LA ALARMA",
								"Estado: " + tracking.statusCopy 
								+ "\nCoordenadas \nLatitud: " + tracking.latitudeCopy 
								+ "\nLongitud: " + tracking.longitudeCopy
								+ "\nVelocidad: " + tracking.speedCopy 
								+ "\nAltura: " + tracking.altitudeCopy 
								+ "\nFecha: " + tracking.dateCopy);

						tracking.trackingDialogBuilder.create().show();
						// In the status branches the status view receives the status of this very
						// message.
						tracking.statusView.setText(tracking.statusCopy);
						tracking.speedView.setText(tracking.speedCopy);
						tracking.altitudeView.setText(tracking.altitudeCopy);
						tracking.latitudeView.setText(tracking.latitudeCopy);
						tracking.longitudeView.setText(tracking.longitudeCopy);
						tracking.dateView.setText(tracking.dateCopy);

						// Guarda los datos recibidos.				 
						editor.putString("dato_estado", tracking.statusCopy);
						// Unlike the contacts branches, dato_estado is saved with the parsed
						// status here.
						editor.putString("dato_velocidad", tracking.speedCopy);
						editor.putString("dato_altura", tracking.altitudeCopy);
						editor.putString("dato_latitud", tracking.latitudeCopy);
						editor.putString("dato_longitud", tracking.longitudeCopy);
						editor.putString("dato_fecha", tracking.dateCopy);
						editor.putString("dato_coordenadas", tracking.coordinatesValue);
						editor.commit();	
						return;
					} 
					else
					{
						// Posición desconocida.
						// ---------------------------------------------------------------------------------------------------------------------------											
						tracking.lastCoordinates = "";
						// The in-memory link is cleared, but the saved preferences keep their old
						// values, which the location buttons check and open.
						tracking.coordinatesValue = "";
						// Neither the text views nor the preferences are touched in this case, so
						// the screen and the saved position still show the last good report.
						tracking.latitudeCopy = "";
						tracking.longitudeCopy = "";
						// The status text is still reported to the user even though the position
						// is rejected.
						tracking.showInfoDialog("ADVERTENCIA", "La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \n" + "ESTADO: " + 
								tracking.statusCopy );
						return;
					}
				} 
				else if (tracking.messageBody.contains("Coord") && tracking.messageBody.indexOf("Coord") > 0) 
				{
					// Es el estado o la posición.
					tracking.statusCopy = tracking.messageBody.substring(0, tracking.messageBody.indexOf("Coord"));

					// statusCopy just above is the text before "Coord", non-empty because "Coord"
					// must be past index 0. "Vel" must come more than six characters later for the
					// coordinates to be parsed.
					if (tracking.messageBody.contains("Vel") && tracking.messageBody.indexOf("Vel") > tracking.messageBody.indexOf("Coord") + 6) 
					{
						// Obtiene las coordenadas del mensaje.
						// ---------------------------------------------------------------------------------------------------------------------------
						tracking.lastCoordinates = tracking.messageBody.substring(tracking.messageBody.indexOf("Coord") + 6, tracking.messageBody.indexOf("Vel") );
						// Built the same way as in the "#" and "Coord" branch, by prefixing the
						// raw coordinate text.
						tracking.coordinatesValue ="https://maps.google.com/maps?f=q&hl=en&q=" + tracking.lastCoordinates;

						if (tracking.lastCoordinates.contains(",") && tracking.lastCoordinates.indexOf(",") > 0 && tracking.lastCoordinates.indexOf(",") < tracking.lastCoordinates.length()) 
						{
							tracking.latitudeCopy = tracking.lastCoordinates.substring(0, tracking.lastCoordinates.indexOf(","));
							tracking.longitudeCopy = tracking.lastCoordinates.substring(tracking.lastCoordinates.indexOf(",") + 1, tracking.lastCoordinates.length());
						} 
						else
						{
							tracking.latitudeCopy = "";
							tracking.longitudeCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Km") && tracking.messageBody.indexOf("Vel") + 4 < tracking.messageBody.indexOf("Km") + 2) 
						{
							tracking.speedCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Vel") + 4, tracking.messageBody.indexOf("Km") + 2);
						} 
						else
						{
							tracking.speedCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Alt") && tracking.messageBody.contains("Mts") && tracking.messageBody.indexOf("Alt") + 4 < tracking.messageBody.indexOf("Mts") + 3) 
						{
							tracking.altitudeCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Alt") + 4, tracking.messageBody.indexOf("Mts") + 3);
						} 
						else 
						{
							tracking.altitudeCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						if (tracking.messageBody.contains("Mts") && (tracking.messageBody.indexOf("Mts") + 4) < tracking.messageBody.length()) 
						{
							// Unlike the other three branches, the date is not trimmed at its
							// first line break, so it keeps every character after "Mts" plus four.
							tracking.dateCopy = tracking.messageBody.substring(tracking.messageBody.indexOf("Mts") + 4, tracking.messageBody.length());
						} 
						else 
						{
							tracking.dateCopy = "";
							tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}

						tracking.showMapDialog("INFORMACIÓN RECIBIDA DESDE LA ALARMA",
								"Estado: " + tracking.statusCopy 
								+ "\nCoordenadas \nLatitud: " + tracking.latitudeCopy 
								+ "\nLongitud: " + tracking.longitudeCopy
								+ "\nVelocidad: " + tracking.speedCopy 
								+ "\nAltura: " + tracking.altitudeCopy 
								+ "\nFecha: " + tracking.dateCopy);

						tracking.trackingDialogBuilder.create().show();
						// Views are refreshed before the values are saved, and all of them come
						// from the copies just parsed.
						tracking.statusView.setText(tracking.statusCopy);
						tracking.speedView.setText(tracking.speedCopy);
						tracking.altitudeView.setText(tracking.altitudeCopy);
						tracking.latitudeView.setText(tracking.latitudeCopy);
						tracking.longitudeView.setText(tracking.longitudeCopy);
						tracking.dateView.setText(tracking.dateCopy);

						// Guarda los datos recibidos.				 
						editor.putString("dato_estado", tracking.statusCopy);
						// Same set of keys as the "https" status branch, with dato_estado carrying
						// this message's status.
						editor.putString("dato_velocidad", tracking.speedCopy);
						editor.putString("dato_altura", tracking.altitudeCopy);
						editor.putString("dato_latitud", tracking.latitudeCopy);
						editor.putString("dato_longitud", tracking.longitudeCopy);
						editor.putString("dato_fecha", tracking.dateCopy);
						editor.putString("dato_coordenadas", tracking.coordinatesValue);
						editor.commit();	
						return;
					} 
					else 
					{
						// Posición desconocida.
						// ---------------------------------------------------------------------------------------------------------------------------											
						tracking.lastCoordinates = "";
						tracking.coordinatesValue = "";
						// The text views and saved preferences keep the previous report, as in the
						// "https" status branch.
						tracking.latitudeCopy = "";
						tracking.longitudeCopy = "";
						tracking.showInfoDialog("ADVERTENCIA", "La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \n"
								+ "ESTADO: " + tracking.statusCopy);
						return;
					}
				} 
				else
				{
					// Reached when no keyword matched and no marker sits at a usable position, for
					// example a body starting with "Coord" and holding no "#".
					tracking.showInfoDialog("ADVERTENCIA", "La alarma ha enviado un mensaje desconocido.");
					// The status is set after the dialog and is neither saved nor put in a view
					// here; a later contacts reply copies it into the status view.
					tracking.statusCopy = "Mensaje desconocido";
					return;
				}		
			} 
			else 
			{ 
				// Messages from other senders only produce this toast; messageBody still holds
				// their text.
				Toast.makeText(tracking.getBaseContext(), "El mensaje recibido corresponde a un celular diferente de la alarma.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
