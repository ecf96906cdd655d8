/*
 * Handles incoming SMS broadcasts for the Alarma activity. It joins the message parts into one
 * body and accepts them only from the number stored under "alarma". It then sorts the body by
 * keyword: door or impact alerts, replies and confirmations each show a dialog. Position reports
 * are cut apart at marker substrings ("#", "https", "Coord", "Vel", "Km", "Alt", "Mts") into
 * fields written straight onto the activity, shown in its map dialog and saved to
 * activity.messagePrefs. The receiver keeps no state of its own, so every result lives on the
 * activity it was built with.
 */
package com.mivator.gpscaralarmg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

// Parses the SMS replies sent from the alarm's SIM number.
class AlarmaSmsReceiver extends BroadcastReceiver {
	/**
	 * Every parsed value, dialog and preference write goes through this Alarma instance.
	 */
	final Alarma activity; 
	AlarmaSmsReceiver(Alarma parent) {
	activity = parent;
}
		
	@Override
	public void onReceive(Context context, Intent intent) {
		// The editor is opened for every broadcast but committed only in the branches that display
		// a position report; on all other paths it is dropped with nothing written.
		SharedPreferences.Editor editor = activity.messagePrefs.edit();		
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
		// "pdus" holds one raw PDU per SMS part, so a long message arrives as several entries that
		// are decoded and concatenated in order below.
		Object[] pdus = (Object[]) bundle.get("pdus");
		SmsMessage[] msgs = new SmsMessage[pdus.length];
		// Cleared first so this message's parts are not appended to the previous message's body.
		activity.messageBody = "";
		String messageSender = null;
		for (int i = 0; i < msgs.length; i++) {
		msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
		activity.messageBody = activity.messageBody + msgs[i].getDisplayMessageBody(); 
		// The sender is taken from the first part only; later parts never replace it.
		messageSender = messageSender == null ? msgs[i].getDisplayOriginatingAddress() : messageSender;
		}
		// Re-read on every broadcast, so a number saved in settings since the last message is the
		// one compared against.
		activity.alarmPrefs = activity.getSharedPreferences("alarma", Context.MODE_PRIVATE);	
		activity.alarmNumber = activity.alarmPrefs.getString("alarma", "");
		
			// Plain string equality: a leading '+' and country code on only one side makes the
			// numbers differ and sends the message to the final toast.
			if (messageSender.equals(activity.alarmNumber)) {					
				// Accepts 3 to 20 characters, the same range SaveClickListener enforces before
				// saving the number.
				if (activity.alarmNumber.length() > 2 && activity.alarmNumber.length() < 21) {
				// A reply from the alarm has arrived, so the pending send task is cancelled.
				if (activity.sendTask != null) { activity.sendTask.cancel(true); }
				
					// The keywords are tested in this order and the first match wins; "ALARMA
					// PUERTA" must come before "RTA" because "PUERTA" itself contains "RTA".
					if (activity.messageBody.contains("ALARMA PUERTA")) {						
					activity.showMessage("¡PELIGRO!", "La(s) puerta(s) del vehículo está(n) siendo abierta(s).");					
					}
					else if (activity.messageBody.contains("RTA")) {
					activity.showMessage("RESPUESTA A SU SOLICITUD", activity.messageBody);
					// Only coordinatesCopy is cleared here; latitude, speed and the other position
					// fields keep their last values.
					activity.coordinatesCopy="";
					}
					else if (activity.messageBody.contains("CONF")) {
					activity.showMessage("CONFIRMACIÓN DE LA ALARMA", "La configuración se ha realizado con éxito.");
					activity.coordinatesCopy="";
					}
					else if (activity.messageBody.contains("ALARMA GOLPE")) {
					activity.showMessage("¡PELIGRO!", "Su vehículo está siendo golpeado.");
					}
					else if (activity.messageBody.contains("#") && activity.messageBody.contains("https") && activity.messageBody.indexOf("#") + 2 < activity.messageBody.indexOf("https")) {
					// Contacts start two characters after '#': with '#' at index 5 and "https" at
					// 20, this takes indices 7 to 19.
					activity.reservedText4 = activity.messageBody.substring(activity.messageBody.indexOf("#") + 2, activity.messageBody.indexOf("https"));					
						// The coordinates follow the 41-character map URL prefix
						if (activity.messageBody.contains("Vel") && activity.messageBody.indexOf("https") + 41 < activity.messageBody.indexOf("Vel")) {
						// reservedText3 is only the coordinate text after the link prefix, while
						// coordinatesCopy keeps the whole link up to "Vel" for storing.
						activity.reservedText3 = activity.messageBody.substring(activity.messageBody.indexOf("https") + 41, activity.messageBody.indexOf("Vel"));						
						activity.coordinatesCopy = activity.messageBody.substring(activity.messageBody.indexOf("https"), activity.messageBody.indexOf("Vel"));						
							// A comma at index 0 would leave an empty latitude part, so it must
							// come later.
							if (activity.reservedText3.contains(",") && activity.reservedText3.indexOf(",") > 0) {
							activity.reservedText8 = activity.reservedText3.substring(0, activity.reservedText3.indexOf(","));
							activity.reservedText9 = activity.reservedText3.substring(activity.reservedText3.indexOf(",") + 1, activity.reservedText3.length());
								// Each half needs a '%' that is not its first character and more
								// than two characters after it, so both substrings below are
								// non-empty.
								if (activity.reservedText8.contains("%") && activity.reservedText8.indexOf("%") > 0 && activity.reservedText9.contains("%") && activity.reservedText9.indexOf("%") > 0 && activity.reservedText8.indexOf("%") + 3 < activity.reservedText8.length() && activity.reservedText9.indexOf("%") + 3 < activity.reservedText9.length()) {
								activity.reservedText10 = activity.reservedText8.substring(0,activity.reservedText8.indexOf("%"));
								activity.reservedText11 = activity.reservedText9.substring(0,activity.reservedText9.indexOf("%"));
								activity.reservedText12 = activity.reservedText8.substring(activity.reservedText8.indexOf("%") + 3,activity.reservedText8.length());
								activity.reservedText13 = activity.reservedText9.substring(activity.reservedText9.indexOf("%") + 3,activity.reservedText9.length());
								// The '%' and the two characters after it are dropped and the
								// halves joined by a space: "12%ab34" becomes "12 34".
								activity.latitude = activity.reservedText10 + " " + activity.reservedText12;
								activity.longitude = activity.reservedText11 + " " + activity.reservedText13;
								}
								else { 
								activity.latitude = "";
								activity.longitude = "";
								// Each failed field raises its own warning, so one message can
								// show several warnings, and the map dialog still appears with the
								// empty fields.
								activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
								}
							}
							else { 
							activity.latitude = "";
							activity.longitude = "";
							activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if (activity.messageBody.contains("Km") && activity.messageBody.indexOf("Vel") + 4 < activity.messageBody.indexOf("Km") + 2) {
							// The slice runs from four characters after "Vel" through the end of
							// "Km": "Vel:40Km" gives "40Km", unit included.
							activity.speed = activity.messageBody.substring(activity.messageBody.indexOf("Vel") + 4, activity.messageBody.indexOf("Km") + 2);
							}
							else {
							activity.speed = "";
							activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if (activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && activity.messageBody.indexOf("Alt") + 4 < activity.messageBody.indexOf("Mts") + 3) {
							// Same pattern with "Mts" kept as the unit: "Alt:120Mts" gives
							// "120Mts".
							activity.altitude = activity.messageBody.substring(activity.messageBody.indexOf("Alt") + 4, activity.messageBody.indexOf("Mts") + 3);
							}
							else {
							activity.altitude = "";
							activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							if (activity.messageBody.contains("Mts") && activity.messageBody.indexOf("Mts") + 4 < activity.messageBody.length()) {
							// Everything four characters past "Mts" to the end is taken, then the
							// text up to and including its first newline is dropped, leaving the
							// date lines.
							activity.coordinates = activity.messageBody.substring(activity.messageBody.indexOf("Mts") + 4, activity.messageBody.length());
								if (activity.coordinates.contains("\n") && activity.coordinates.indexOf("\n") < activity.coordinates.length()) { activity.coordinates = activity.coordinates.substring(activity.coordinates.indexOf("\n") + 1, activity.coordinates.length());
								}
							}
							else {
							activity.coordinates = "";
							activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
							// Fields that failed to parse appear as empty strings in this summary.
							activity.showMapAlert("CONTACTOS", "Los contactos registrados con éxito por la alarma son: " + activity.reservedText4 + "\n" + "\n" + "Coordenadas "
							+ "\n" + "Latitud: " + activity.latitude + "\n" + "Longitud: " + activity.longitude + "\n" + "Velocidad: " + activity.speed + "\n" + "Altura: " + activity.altitude
							+ "\n" + "Fecha: " + activity.coordinates);
							// showMapAlert is called first, then mapBuilder is created and shown.
							activity.mapBuilder.create().show();
							// A contacts report carries no status, so the stored status is
							// blanked.
							editor.putString ("dato_estado", "");
							editor.putString ("dato_velocidad", activity.speed);
							editor.putString ("dato_altura", activity.altitude);
							editor.putString ("dato_latitud", activity.latitude);
							editor.putString ("dato_longitud", activity.longitude);
							editor.putString ("dato_fecha", activity.coordinates);
							editor.putString ("dato_coordenadas", activity.coordinatesCopy);
							// commit() writes synchronously, so the stored values are in place
							// before onReceive returns.
							editor.commit();
						}
						else {
						// Without a usable "Vel" marker only the contacts are shown and nothing is
						// stored.
						activity.showMessage("CONTACTOS", "Los contactos registrados con éxito por la alarma son: " + activity.reservedText4);
						}
					}
				else if (activity.messageBody.contains("#") && activity.messageBody.contains("Coord") && activity.messageBody.indexOf("#") + 2 < activity.messageBody.indexOf("Coord")) {
				activity.reservedText4 = activity.messageBody.substring(activity.messageBody.indexOf("#") + 2, activity.messageBody.indexOf("Coord"));					
					if (activity.messageBody.contains("Vel") && activity.messageBody.indexOf("Vel") > activity.messageBody.indexOf("Coord") + 6) {
					// Skips "Coord" plus one separator: "Coord:4.6,-74.0Vel" gives "4.6,-74.0".
					activity.reservedText3 = activity.messageBody.substring(activity.messageBody.indexOf("Coord") + 6, activity.messageBody.indexOf("Vel"));						
					// The link is rebuilt from a fixed map URL and the raw text, and latitude and
					// longitude are taken as-is with no '%' handling.
					activity.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q=" + activity.reservedText3;							
						if (activity.reservedText3.contains(",") && activity.reservedText3.indexOf(",") > 0) {								
						activity.latitude = activity.reservedText3.substring(0, activity.reservedText3.indexOf(","));
						activity.longitude = activity.reservedText3.substring(activity.reservedText3.indexOf(",") + 1, activity.reservedText3.length());
						}
						else { 
						activity.latitude = "";
						activity.longitude = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Km") && activity.messageBody.indexOf("Vel") + 4 < activity.messageBody.indexOf("Km") + 2) {
						activity.speed = activity.messageBody.substring(activity.messageBody.indexOf("Vel") + 4, activity.messageBody.indexOf("Km") + 2);
						}
						else {
						activity.speed = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && activity.messageBody.indexOf("Alt") + 4 < activity.messageBody.indexOf("Mts") + 3) {
						activity.altitude = activity.messageBody.substring(activity.messageBody.indexOf("Alt") + 4, activity.messageBody.indexOf("Mts") + 3);
						}
						else {
						activity.altitude = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Mts") && activity.messageBody.indexOf("Mts") + 4 < activity.messageBody.length()) {
						activity.coordinates = activity.messageBody.substring(activity.messageBody.indexOf("Mts") + 4, activity.messageBody.length());
						if (activity.coordinates.contains("\n") && activity.coordinates.indexOf("\n") < activity.coordinates.length()) {
						activity.coordinates = activity.coordinates.substring(activity.coordinates.indexOf("\n") + 1, activity.coordinates.length());
						}
						}
						else {
						activity.coordinates = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						activity.showMapAlert("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: " + activity.reservedText4 + "\n" + "\n" + "Coordenadas "
						+ "\n" + "Latitud: " + activity.latitude + "\n" + "Longitud: " + activity.longitude + "\n" + "Velocidad: " + activity.speed + "\n" + "Altura: " + activity.altitude
						+ "\n" + "Fecha: " + activity.coordinates);
						activity.mapBuilder.create().show();
						editor.putString ("dato_estado", "");
						editor.putString ("dato_velocidad", activity.speed);
						editor.putString ("dato_altura", activity.altitude);
						editor.putString ("dato_latitud", activity.latitude);
						editor.putString ("dato_longitud", activity.longitude);
						editor.putString ("dato_fecha", activity.coordinates);
						editor.putString ("dato_coordenadas", activity.coordinatesCopy);
						editor.commit();
					}
					else {
					// Reached when "Vel" is missing or comes too early; the contacts are shown and
					// nothing is stored.
					activity.showMessage("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: " + activity.reservedText4);
					}
				}
				else if (activity.messageBody.contains("https") && activity.messageBody.indexOf("https") > 0) {
				// The status is everything before the link.
				activity.status = activity.messageBody.substring(0, activity.messageBody.indexOf("https"));					
					// The coordinates follow the 41-character map URL prefix
					if (activity.messageBody.contains("Vel") && activity.messageBody.indexOf("https") + 41 < activity.messageBody.indexOf("Vel")) {
					activity.reservedText3 = activity.messageBody.substring(activity.messageBody.indexOf("https") + 41, activity.messageBody.indexOf("Vel"));						
					activity.coordinatesCopy = activity.messageBody.substring(activity.messageBody.indexOf("https"), activity.messageBody.indexOf("Vel"));						
						if (activity.reservedText3.contains(",") && activity.reservedText3.indexOf(",") > 0) {
						activity.reservedText8 = activity.reservedText3.substring(0, activity.reservedText3.indexOf(","));
						activity.reservedText9 = activity.reservedText3.substring(activity.reservedText3.indexOf(",") + 1, activity.reservedText3.length());
							if (activity.reservedText8.contains("%") && activity.reservedText8.indexOf("%") > 0 && activity.reservedText9.contains("%") && activity.reservedText9.indexOf("%") > 0 && activity.reservedText8.indexOf("%") + 3 < activity.reservedText8.length() && activity.reservedText9.indexOf("%") + 3 < activity.reservedText9.length()) {									
							activity.reservedText10 = activity.reservedText8.substring(0,activity.reservedText8.indexOf("%"));
							activity.reservedText11 = activity.reservedText9.substring(0,activity.reservedText9.indexOf("%"));
							activity.reservedText12 = activity.reservedText8.substring(activity.reservedText8.indexOf("%") + 3,activity.reservedText8.length());
							activity.reservedText13 = activity.reservedText9.substring(activity.reservedText9.indexOf("%") + 3,activity.reservedText9.length());
							activity.latitude = activity.reservedText10 + " " + activity.reservedText12;
							activity.longitude = activity.reservedText11 + " " + activity.reservedText13;
							}
							else {
							activity.latitude = "";
							activity.longitude = "";
							activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
							}
						}
						else {
						activity.latitude = "";
						activity.longitude = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Km") && activity.messageBody.indexOf("Vel") + 4 < activity.messageBody.indexOf("Km") + 2) {
						activity.speed = activity.messageBody.substring(activity.messageBody.indexOf("Vel") + 4, activity.messageBody.indexOf("Km") + 2);
						}
						else {
						activity.speed = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && activity.messageBody.indexOf("Alt") + 4 < activity.messageBody.indexOf("Mts") + 3) {
						activity.altitude = activity.messageBody.substring(activity.messageBody.indexOf("Alt") + 4, activity.messageBody.indexOf("Mts") + 3);
						}
						else {
						activity.altitude = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Mts") && activity.messageBody.indexOf("Mts") + 4 < activity.messageBody.length()) {
						activity.coordinates = activity.messageBody.substring(activity.messageBody.indexOf("Mts") + 4, activity.messageBody.length());
							if (activity.coordinates.contains("\n") && activity.coordinates.indexOf("\n") < activity.coordinates.length()) {
							activity.coordinates = activity.coordinates.substring(activity.coordinates.indexOf("\n") + 1, activity.coordinates.length());
							}
						}
						else {
						activity.coordinates = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						activity.showMapAlert("INFORMACIÓN RECIBIDA DESDE LA ALARMA", "Estado: " + activity.status + "\n" + "Coordenadas "
						+ "\n" + "Latitud: " + activity.latitude + "\n" + "Longitud: " + activity.longitude + "\n" + "Velocidad: " + activity.speed + "\n" + "Altura: " + activity.altitude
						+ "\n" + "Fecha: " + activity.coordinates);
						activity.mapBuilder.create().show();
						// The status also replaces the main screen text, unlike the contacts
						// branches.
						activity.messageView.setText(activity.status);
						editor.putString ("dato_estado", activity.status);								
						editor.putString ("dato_velocidad", activity.speed);
						editor.putString ("dato_altura", activity.altitude);
						editor.putString ("dato_latitud", activity.latitude);
						editor.putString ("dato_longitud", activity.longitude);
						editor.putString ("dato_fecha", activity.coordinates);
						editor.putString ("dato_coordenadas", activity.coordinatesCopy);
						editor.commit();
					}
					else {
					// Only the coordinate fields are cleared; speed, altitude and date keep
					// earlier values and nothing is committed.
					activity.reservedText3 = "";
					activity.coordinatesCopy="";
					activity.latitude = "";
					activity.longitude = "";
					activity.showMessage("ADVERTENCIA", "La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. " + "\n" + "ESTADO: " + activity.status);
					}
				}
				else if (activity.messageBody.contains("Coord") && activity.messageBody.indexOf("Coord") > 0) {
				activity.status = activity.messageBody.substring(0,activity.messageBody.indexOf("Coord"));					
					if (activity.messageBody.contains("Vel") && activity.messageBody.indexOf("Vel") > activity.messageBody.indexOf("Coord") + 6) {
					activity.reservedText3 = activity.messageBody.substring(activity.messageBody.indexOf("Coord") + 6, activity.messageBody.indexOf("Vel"));						
					activity.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q=" + activity.reservedText3;							
						if (activity.reservedText3.contains(",") && activity.reservedText3.indexOf(",") > 0 && activity.reservedText3.indexOf(",") < activity.reservedText3.length()) {								
						activity.latitude = activity.reservedText3.substring(0, activity.reservedText3.indexOf(","));
						activity.longitude = activity.reservedText3.substring(activity.reservedText3.indexOf(",") + 1, activity.reservedText3.length());
						}
						else { 
						activity.latitude = "";
						activity.longitude = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Km") && activity.messageBody.indexOf("Vel") + 4 < activity.messageBody.indexOf("Km") + 2) {
						activity.speed = activity.messageBody.substring(activity.messageBody.indexOf("Vel") + 4, activity.messageBody.indexOf("Km") + 2);
						}
						else {
						activity.speed = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && activity.messageBody.indexOf("Alt") + 4 < activity.messageBody.indexOf("Mts") + 3) {
						activity.altitude = activity.messageBody.substring(activity.messageBody.indexOf("Alt") + 4, activity.messageBody.indexOf("Mts") + 3);
						}
						else {
						activity.altitude = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						if (activity.messageBody.contains("Mts") && activity.messageBody.indexOf("Mts") + 4 < activity.messageBody.length()) {
						// Unlike the other branches, the leading line after "Mts" is kept in the
						// date text.
						activity.coordinates = activity.messageBody.substring(activity.messageBody.indexOf("Mts") + 4, activity.messageBody.length());
						}
						else {
						activity.coordinates = "";
						activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}					
						activity.showMapAlert("INFORMACIÓN RECIBIDA DESDE LA ALARMA", "Estado: " + activity.status + "\n" + "Coordenadas "
						+ "\n" + "Latitud: " + activity.latitude + "\n" + "Longitud: " + activity.longitude + "\n" + "Velocidad: " + activity.speed + "\n" + "Altura: " + activity.altitude
						+ "\n" + "Fecha: " + activity.coordinates);
						activity.mapBuilder.create().show();
						activity.messageView.setText(activity.status);
						editor.putString ("dato_estado", activity.status);
						editor.putString ("dato_velocidad", activity.speed);
						editor.putString ("dato_altura", activity.altitude);
						editor.putString ("dato_latitud", activity.latitude);
						editor.putString ("dato_longitud", activity.longitude);
						editor.putString ("dato_fecha", activity.coordinates);
						editor.putString ("dato_coordenadas", activity.coordinatesCopy);
						editor.commit();
					}
					else {
					activity.reservedText3 = "";
					activity.coordinatesCopy="";
					activity.latitude = "";
					activity.longitude = "";							
					activity.showMessage("ADVERTENCIA", "La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. " + "\n" + "ESTADO: " + activity.status);
					}
				}
				else {
				// The status is set to the unknown-message text, but nothing is stored or written
				// to messageView.
				activity.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje desconocido.");							
				activity.status = "Mensaje desconocido";
				}
			}
			else { activity.showMessage("ADVERTENCIA", "Debes ingresar el número SIM de la alarma en configuración."); }
			}
		else {		
		// Uses the activity's base context because the toast is raised from the receiver.
		Toast.makeText(activity.getBaseContext(), "El mensaje recibido corresponde a un celular diferente de la alarma.", Toast.LENGTH_LONG).show();
		}
		}
	}
}
