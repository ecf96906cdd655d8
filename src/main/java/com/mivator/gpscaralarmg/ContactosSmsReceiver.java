/*
 * Handles incoming SMS broadcasts for the Contactos screen: joins the message parts, accepts them
 * only from the alarm number saved under "alarma", and classifies the body by keywords in a fixed
 * order. Plain notices become a dialog via showMessage, while contact lists and position reports
 * are cut apart at fixed offsets from marker words into latitude, longitude, speed, altitude and a
 * Fecha line. Parsed values go into fields of the Contactos instance, appear through showMapAlert
 * and mapBuilder, and are committed to messagePrefs under dato_* keys that ShowLocationListener
 * reads. A missing piece resets its field to "" and raises a warning, and parsing goes on.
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
 * Keeps no parsing state of its own: every value it reads or produces lives in the Contactos
 * instance passed to the constructor, so this receiver and that screen share fields such as
 * messageBody, latitude and status.
 */
class ContactosSmsReceiver extends BroadcastReceiver {

	final Contactos contactosReceiver;

	ContactosSmsReceiver(Contactos contactos) {
		contactosReceiver = contactos;
		
	}
	
	@Override
	public void onReceive( Context context, Intent intent ){

		// The editor is created up front but committed only in the four branches that show a map
		// summary; every other path leaves messagePrefs unchanged.
		SharedPreferences.Editor messageEditor = contactosReceiver.messagePrefs.edit();
		
		final Bundle bundle = intent.getExtras();
		
		// A broadcast without extras is ignored with no message to the user.
		if (bundle != null) {
		Object[] pdusObj = (Object[]) bundle.get("pdus");	
		
			// messageBody is a shared Contactos field that keeps its value between broadcasts, so
			// it is reset here; otherwise the parts of this SMS would be appended to the previous
			// message.
			contactosReceiver.messageBody = "";
			String celularMuestra = null;
			
			// Join all message parts and keep the sender of the first part
			for (Object aPdusObj : pdusObj) {
			    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
			    contactosReceiver.messageBody = contactosReceiver.messageBody + currentMessage.getDisplayMessageBody();
			    celularMuestra = celularMuestra==null ? currentMessage.getDisplayOriginatingAddress() : celularMuestra;
			}
			

		// The saved alarm number is reread on every broadcast, so a number saved after this
		// receiver was registered applies from the next message on.
		contactosReceiver.alarmPrefs = contactosReceiver.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		contactosReceiver.alarmNumber = contactosReceiver.alarmPrefs.getString("alarma", "");
				
		// This is an exact String.equals match: a sender address written differently from the
		// saved number, for example with an extra country prefix, ends at the toast at the bottom.
		if(celularMuestra.equals(contactosReceiver.alarmNumber)){


		// Only saved numbers of 3 to 20 characters are processed; any other length leads to the
		// request to enter the alarm SIM number.
		if(contactosReceiver.alarmNumber.length() > 2 && contactosReceiver.alarmNumber.length()<21){

		if(contactosReceiver.sendTask != null){

		// Any message from the alarm, whatever its kind, calls cancel(true) on the pending
		// sendTask before the body is classified.
		contactosReceiver.sendTask.cancel(true);
		}

		
		
		// These checks form one else-if chain, so the first keyword found wins. The door alarm has
		// to be tested before "RTA" because "ALARMA PUERTA" itself contains "RTA"; if it came
		// later, door alarms would show as plain responses.
		if(contactosReceiver.messageBody.contains("ALARMA PUERTA")){
			
			
			
			
			contactosReceiver.showMessage("¡PELIGRO!", "La(s) puerta(s) del vehículo está(n) siendo abierta(s).");
			
			
			
			


		}
		else if(contactosReceiver.messageBody.contains("RTA")){

			// The whole joined body becomes the dialog text. Clearing coordinatesCopy changes only
			// the field; dato_coordenadas in messagePrefs keeps its last committed value.
			contactosReceiver.showMessage("RESPUESTA A SU SOLICITUD", contactosReceiver.messageBody);
			contactosReceiver.coordinatesCopy = "";
			
			
		}
		else if(contactosReceiver.messageBody.contains("CONF")){

			// This is a contains check, so any body holding "CONF" that did not match a door alarm
			// or "RTA" lands here.
			contactosReceiver.showMessage("CONFIRMACIÓN DE LA ALARMA", "La configuración se ha realizado con éxito.");

			
			contactosReceiver.coordinatesCopy = "";

		}
		else if(contactosReceiver.messageBody.contains("ALARMA GOLPE")){
	
			
			
			// Like the door alarm, a hit alarm only shows a dialog and leaves both the parsed
			// fields and messagePrefs untouched.
			contactosReceiver.showMessage("¡PELIGRO!", "Su vehículo está siendo golpeado.");
			
			
		}


		else if(contactosReceiver.messageBody.contains("#") && contactosReceiver.messageBody.contains("https") && (contactosReceiver.messageBody.indexOf("#")+2) < contactosReceiver.messageBody.indexOf("https")){
			
			



			// This is a contact-list report with a link, and it must come before the plain "https"
			// branch below, which would otherwise take it as a status report. The contacts run
			// from two characters after "#" up to "https": "#:A,B https..." with "#" at 0 gives
			// "A,B ".
			contactosReceiver.reservedText10 = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("#")+2, contactosReceiver.messageBody.indexOf("https"));
						
			
			
		
			// The coordinate text starts 41 characters after "https" and ends at "Vel".
			// coordinatesCopy keeps the whole span from "https", which is later stored as
			// dato_coordenadas and opened by ShowLocationListener. Without such a "Vel", only the
			// contacts are shown.
			if(contactosReceiver.messageBody.contains("Vel")&&(contactosReceiver.messageBody.indexOf("https")+41) < contactosReceiver.messageBody.indexOf("Vel")){
				
				
			contactosReceiver.reservedText9 = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("https")+41, contactosReceiver.messageBody.indexOf("Vel"));
			contactosReceiver.coordinatesCopy = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("https"), contactosReceiver.messageBody.indexOf("Vel"));
			
			
			
			
			
			// The text is split at the first comma. A comma at index 0 would leave the first half
			// empty, so that case counts as an incomplete message.
			if(contactosReceiver.reservedText9.contains(",") && contactosReceiver.reservedText9.indexOf(",")>0){
				
				contactosReceiver.reservedText14 = contactosReceiver.reservedText9.substring(0, contactosReceiver.reservedText9.indexOf(","));
				contactosReceiver.reservedText15 = contactosReceiver.reservedText9.substring(contactosReceiver.reservedText9.indexOf(",")+1, contactosReceiver.reservedText9.length());
				
				
				// Each half needs a "%" after its first character and at least one character after
				// the three starting at "%". Those three characters become one space:
				// "12%2030,7%2045" gives latitude "12 30" and longitude "7 45".
				if(contactosReceiver.reservedText14.contains("%")&&contactosReceiver.reservedText14.indexOf("%")>0 && contactosReceiver.reservedText15.contains("%") && contactosReceiver.reservedText15.indexOf("%")>0 && (contactosReceiver.reservedText14.indexOf("%")+3)<contactosReceiver.reservedText14.length() && (contactosReceiver.reservedText15.indexOf("%")+3)<contactosReceiver.reservedText15.length()){

				contactosReceiver.reservedText16 = contactosReceiver.reservedText14.substring(0,contactosReceiver.reservedText14.indexOf("%"));										
				contactosReceiver.reservedText17 = contactosReceiver.reservedText15.substring(0,contactosReceiver.reservedText15.indexOf("%"));
				
				contactosReceiver.reservedText18 = contactosReceiver.reservedText14.substring(contactosReceiver.reservedText14.indexOf("%")+3,contactosReceiver.reservedText14.length());
				contactosReceiver.reservedText19 = contactosReceiver.reservedText15.substring(contactosReceiver.reservedText15.indexOf("%")+3,contactosReceiver.reservedText15.length());
								
				contactosReceiver.latitude = contactosReceiver.reservedText16 + " "+contactosReceiver.reservedText18;
				contactosReceiver.longitude = contactosReceiver.reservedText17 + " "+contactosReceiver.reservedText19;
								
				}
				else{
					
					contactosReceiver.latitude= "";
					contactosReceiver.longitude = "";
					
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
				}				
			}
			else{
				contactosReceiver.latitude= "";
				contactosReceiver.longitude = "";
				contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
			}
			
			
			
			// Speed runs from four characters after "Vel" through the end of "Km", so the unit is
			// kept: "Vel:60Km" with "Vel" at 10 gives substring(14, 18) = "60Km".
			if(contactosReceiver.messageBody.contains("Km")&&(contactosReceiver.messageBody.indexOf("Vel")+4) < (contactosReceiver.messageBody.indexOf("Km")+2)){
				
				contactosReceiver.speed= contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Vel")+4, contactosReceiver.messageBody.indexOf("Km")+2);					
				
				}
				else{
					contactosReceiver.speed = "";
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
				}
			
			
			// Altitude keeps its unit the same way: "Alt:120Mts" with "Alt" at 0 gives
			// substring(4, 10) = "120Mts".
			if(contactosReceiver.messageBody.contains("Alt")&&contactosReceiver.messageBody.contains("Mts")&&(contactosReceiver.messageBody.indexOf("Alt")+4) < (contactosReceiver.messageBody.indexOf("Mts")+3)){
				
	
				
				contactosReceiver.altitude = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Alt")+4, contactosReceiver.messageBody.indexOf("Mts")+3);					
				
				}
				else{
					contactosReceiver.altitude="";
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
				}
			
			
				// Everything from four characters after "Mts" to the end becomes the Fecha line,
				// so at least one character is required there.
				if(contactosReceiver.messageBody.contains("Mts")&&(contactosReceiver.messageBody.indexOf("Mts")+4) < contactosReceiver.messageBody.length()){


					contactosReceiver.coordinates = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Mts")+4, contactosReceiver.messageBody.length());


// If that tail holds a line break, only the text after the first one is kept: "abc\ndef" becomes
// "def".
if(contactosReceiver.coordinates.contains("\n")&&contactosReceiver.coordinates.indexOf("\n")<contactosReceiver.coordinates.length()){

	contactosReceiver.coordinates = contactosReceiver.coordinates.substring(contactosReceiver.coordinates.indexOf("\n")+1, contactosReceiver.coordinates.length());

}					
					}
					else{
						contactosReceiver.coordinates="";
						contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
					}
			
			
			
			
			
			
			

		// The summary is built even when some parts failed; those fields hold "" and appear as
		// empty lines next to the warnings already raised.
		contactosReceiver.showMapAlert("CONTACTOS", "Los contactos registrados con éxito por la alarma son: "+contactosReceiver.reservedText10+"\n\nCoordenadas "+"\nLatitud: "+contactosReceiver.latitude+"\nLongitud: "+contactosReceiver.longitude+"\nVelocidad: "+contactosReceiver.speed+"\nAltura: "+contactosReceiver.altitude+"\nFecha: "+contactosReceiver.coordinates);


		contactosReceiver.mapBuilder.create().show();

		// dato_estado is stored empty because contact messages carry no status, and the other keys
		// mirror the fields parsed above. commit writes synchronously, so ShowLocationListener
		// sees this report once onReceive returns.
		messageEditor.putString("dato_estado", ""); 
		messageEditor.putString("dato_velocidad", contactosReceiver.speed); 
		messageEditor.putString("dato_altura", contactosReceiver.altitude); 
		messageEditor.putString("dato_latitud", contactosReceiver.latitude); 
		messageEditor.putString("dato_longitud", contactosReceiver.longitude); 
		messageEditor.putString("dato_fecha", contactosReceiver.coordinates); 
		messageEditor.putString("dato_coordenadas", contactosReceiver.coordinatesCopy); 			
		messageEditor.commit();			
				
			}
			else{

		// With no usable "Vel" after the link, only reservedText10 has changed; no position fields
		// are touched and nothing is committed.
		contactosReceiver.showMessage("CONTACTOS", "Los contactos registrados con éxito por la alarma son: "+contactosReceiver.reservedText10);

			}

			
		}
			
 
		
		else if(contactosReceiver.messageBody.contains("#") && contactosReceiver.messageBody.contains("Coord") && (contactosReceiver.messageBody.indexOf("#")+2) < contactosReceiver.messageBody.indexOf("Coord")){
			
			
			// This is a contact list in coordinate form: the contacts run from two characters
			// after "#" up to "Coord". It sits before the plain "Coord" branch for the same reason
			// the "https" pair is ordered as it is.
			contactosReceiver.reservedText10 = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("#")+2, contactosReceiver.messageBody.indexOf("Coord"));
			
			
			if(contactosReceiver.messageBody.contains("Vel")&&contactosReceiver.messageBody.indexOf("Vel")>contactosReceiver.messageBody.indexOf("Coord")+6){
				
				
			// The coordinates are the text from six characters after "Coord" up to "Vel";
			// coordinatesCopy is a map search URL made by appending that raw text.
			contactosReceiver.reservedText9 = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Coord")+6, contactosReceiver.messageBody.indexOf("Vel"));						
			contactosReceiver.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q="+contactosReceiver.reservedText9;
			
			
			
			// The text is split at the first comma with no "%" handling: "1.5,-2.5" gives latitude
			// "1.5" and longitude "-2.5".
			if(contactosReceiver.reservedText9.contains(",") && contactosReceiver.reservedText9.indexOf(",")>0){
				
				contactosReceiver.latitude = contactosReceiver.reservedText9.substring(0, contactosReceiver.reservedText9.indexOf(","));
				contactosReceiver.longitude = contactosReceiver.reservedText9.substring(contactosReceiver.reservedText9.indexOf(",")+1, contactosReceiver.reservedText9.length());						
			}
			else{
				contactosReceiver.latitude= "";
				contactosReceiver.longitude = "";
				contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
			}
			
			
			
			if(contactosReceiver.messageBody.contains("Km")&&(contactosReceiver.messageBody.indexOf("Vel")+4) < (contactosReceiver.messageBody.indexOf("Km")+2)){
							
				contactosReceiver.speed= contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Vel")+4, contactosReceiver.messageBody.indexOf("Km")+2);
				
				
				}
				else{
					contactosReceiver.speed = "";
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
				}
			
			
			if(contactosReceiver.messageBody.contains("Alt")&&contactosReceiver.messageBody.contains("Mts")&&(contactosReceiver.messageBody.indexOf("Alt")+4) < (contactosReceiver.messageBody.indexOf("Mts")+3)){
				 			
				contactosReceiver.altitude = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Alt")+4, contactosReceiver.messageBody.indexOf("Mts")+3);					
				
				}
				else{
					contactosReceiver.altitude="";
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
				}
			
			
				// The tail after "Mts" and its line break are handled the same way as in the
				// "https" contact branch.
				if(contactosReceiver.messageBody.contains("Mts")&&(contactosReceiver.messageBody.indexOf("Mts")+4) < contactosReceiver.messageBody.length()){
					
					
					contactosReceiver.coordinates = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Mts")+4, contactosReceiver.messageBody.length());
					
					
					
					
					
					if(contactosReceiver.coordinates.contains("\n")&&contactosReceiver.coordinates.indexOf("\n")<contactosReceiver.coordinates.length()){
						
						contactosReceiver.coordinates = contactosReceiver.coordinates.substring(contactosReceiver.coordinates.indexOf("\n")+1, contactosReceiver.coordinates.length());
						
					}
					}
					
					else{
						contactosReceiver.coordinates="";
						contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
					
				
			contactosReceiver.showMapAlert("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: "+contactosReceiver.reservedText10+"\n\nCoordenadas "+"\nLatitud: "+contactosReceiver.latitude+"\nLongitud: "+contactosReceiver.longitude+"\nVelocidad: "+contactosReceiver.speed+"\nAltura: "+contactosReceiver.altitude+"\nFecha: "+contactosReceiver.coordinates);

			contactosReceiver.mapBuilder.create().show();
			// The preferences are written as in the link form, with dato_estado again left empty.
			messageEditor.putString("dato_estado", ""); 
			messageEditor.putString("dato_velocidad", contactosReceiver.speed); 
			messageEditor.putString("dato_altura", contactosReceiver.altitude); 
			messageEditor.putString("dato_latitud", contactosReceiver.latitude); 
			messageEditor.putString("dato_longitud", contactosReceiver.longitude); 
			messageEditor.putString("dato_fecha", contactosReceiver.coordinates); 
			messageEditor.putString("dato_coordenadas", contactosReceiver.coordinatesCopy); 			
			messageEditor.commit();			
					}
					else{
						
						contactosReceiver.showMessage("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: "+contactosReceiver.reservedText10);
						
						
					}
			
		}
		
		
		
		else if(contactosReceiver.messageBody.contains("https") && contactosReceiver.messageBody.indexOf("https") > 0){
				
		// This is a status report with a link: everything before "https" is the status, so "ON
		// https..." gives "ON ". Because the index must be above 0, a body that starts with
		// "https" falls through to the later checks.
		contactosReceiver.status = contactosReceiver.messageBody.substring(0,contactosReceiver.messageBody.indexOf("https"));
			
			// From here on, parsing matches the contact branch with a link, except that the status
			// is shown and stored as dato_estado.
			if(contactosReceiver.messageBody.contains("Vel")&&(contactosReceiver.messageBody.indexOf("https")+41) < contactosReceiver.messageBody.indexOf("Vel")){
				
				contactosReceiver.reservedText9 = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("https")+41, contactosReceiver.messageBody.indexOf("Vel"));
				contactosReceiver.coordinatesCopy = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("https"), contactosReceiver.messageBody.indexOf("Vel"));
			
				
				
				if(contactosReceiver.reservedText9.contains(",") && contactosReceiver.reservedText9.indexOf(",")>0){
					
					contactosReceiver.reservedText14 = contactosReceiver.reservedText9.substring(0, contactosReceiver.reservedText9.indexOf(","));
					contactosReceiver.reservedText15 = contactosReceiver.reservedText9.substring(contactosReceiver.reservedText9.indexOf(",")+1, contactosReceiver.reservedText9.length());
					
					if(contactosReceiver.reservedText14.contains("%")&&contactosReceiver.reservedText14.indexOf("%")>0 && contactosReceiver.reservedText15.contains("%") && contactosReceiver.reservedText15.indexOf("%")>0 && (contactosReceiver.reservedText14.indexOf("%")+3)<contactosReceiver.reservedText14.length() && (contactosReceiver.reservedText15.indexOf("%")+3)<contactosReceiver.reservedText15.length()){


					contactosReceiver.reservedText16 = contactosReceiver.reservedText14.substring(0,contactosReceiver.reservedText14.indexOf("%"));										
					contactosReceiver.reservedText17 = contactosReceiver.reservedText15.substring(0,contactosReceiver.reservedText15.indexOf("%"));
					
					contactosReceiver.reservedText18 = contactosReceiver.reservedText14.substring(contactosReceiver.reservedText14.indexOf("%")+3,contactosReceiver.reservedText14.length());
					contactosReceiver.reservedText19 = contactosReceiver.reservedText15.substring(contactosReceiver.reservedText15.indexOf("%")+3,contactosReceiver.reservedText15.length());
									
					contactosReceiver.latitude = contactosReceiver.reservedText16 + " "+contactosReceiver.reservedText18;
					contactosReceiver.longitude = contactosReceiver.reservedText17 + " "+contactosReceiver.reservedText19;
									
					}
					else{
						
						contactosReceiver.latitude= "";
						contactosReceiver.longitude = "";
						
						contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
					}
					}
				else{
					contactosReceiver.latitude= "";
					contactosReceiver.longitude = "";
					
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
				}
				
				
				if(contactosReceiver.messageBody.contains("Km")&&(contactosReceiver.messageBody.indexOf("Vel")+4) < (contactosReceiver.messageBody.indexOf("Km")+2)){
					

					
					contactosReceiver.speed= contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Vel")+4, contactosReceiver.messageBody.indexOf("Km")+2);					
					
					}
					else{
						contactosReceiver.speed= "";
						contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
					}
				
				
				if(contactosReceiver.messageBody.contains("Alt")&&contactosReceiver.messageBody.contains("Mts")&&(contactosReceiver.messageBody.indexOf("Alt")+4) < (contactosReceiver.messageBody.indexOf("Mts")+3)){
					

					
					contactosReceiver.altitude = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Alt")+4, contactosReceiver.messageBody.indexOf("Mts")+3);					
					
					}
					else{
						contactosReceiver.altitude="";
						contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
					}
				
				
					if(contactosReceiver.messageBody.contains("Mts")&&(contactosReceiver.messageBody.indexOf("Mts")+4) < contactosReceiver.messageBody.length()){
						
						
						contactosReceiver.coordinates = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Mts")+4, contactosReceiver.messageBody.length());
						
if(contactosReceiver.coordinates.contains("\n")&&contactosReceiver.coordinates.indexOf("\n")<contactosReceiver.coordinates.length()){

	contactosReceiver.coordinates = contactosReceiver.coordinates.substring(contactosReceiver.coordinates.indexOf("\n")+1, contactosReceiver.coordinates.length());

}					
						
						}
						else{
							contactosReceiver.coordinates="";
							contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						
					
					
					
					
				contactosReceiver.showMapAlert("INFORMACIÓN RECIBIDA DESDE LA ALARMA", "Estado: "+contactosReceiver.status+"\nCoordenadas "+"\nLatitud: "+contactosReceiver.latitude+"\nLongitud: "+contactosReceiver.longitude+"\nVelocidad: "+contactosReceiver.speed+"\nAltura: "+contactosReceiver.altitude+"\nFecha: "+contactosReceiver.coordinates);

				contactosReceiver.mapBuilder.create().show();			
				messageEditor.putString("dato_estado", contactosReceiver.status); 
				messageEditor.putString("dato_velocidad", contactosReceiver.speed); 
				messageEditor.putString("dato_altura", contactosReceiver.altitude); 
				messageEditor.putString("dato_latitud", contactosReceiver.latitude); 
				messageEditor.putString("dato_longitud", contactosReceiver.longitude); 
				messageEditor.putString("dato_fecha", contactosReceiver.coordinates); 
				messageEditor.putString("dato_coordenadas", contactosReceiver.coordinatesCopy); 			
				messageEditor.commit();			
						
					}
				else{
					
					
					
					// Without a usable "Vel", only the position fields are cleared; speed,
					// altitude and the Fecha text keep their earlier values. Nothing is committed,
					// so messagePrefs still holds the last committed report.
					contactosReceiver.reservedText9= "";
					contactosReceiver.coordinatesCopy = "";
					contactosReceiver.latitude= "";
					contactosReceiver.longitude = "";
					
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \nESTADO: "+contactosReceiver.status);
				}
				
			}
		
		
		
		
		else if(contactosReceiver.messageBody.contains("Coord") && contactosReceiver.messageBody.indexOf("Coord") > 0){
				
			
			// This is a status report in coordinate form: the status is the text before "Coord",
			// which must not open the body.
			contactosReceiver.status = contactosReceiver.messageBody.substring(0,contactosReceiver.messageBody.indexOf("Coord"));
			
			

			
			if(contactosReceiver.messageBody.contains("Vel")&&contactosReceiver.messageBody.indexOf("Vel")>contactosReceiver.messageBody.indexOf("Coord")+6){
				
				contactosReceiver.reservedText9 = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Coord")+6, contactosReceiver.messageBody.indexOf("Vel"));						
				// As in the "Coord" contact branch, coordinatesCopy is a map URL built from the
				// raw comma-separated text.
				contactosReceiver.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q="+contactosReceiver.reservedText9;
				
				
				
			if(contactosReceiver.reservedText9.contains(",") && contactosReceiver.reservedText9.indexOf(",")>0 && contactosReceiver.reservedText9.indexOf(",")<contactosReceiver.reservedText9.length()){
					
					contactosReceiver.latitude = contactosReceiver.reservedText9.substring(0, contactosReceiver.reservedText9.indexOf(","));
					contactosReceiver.longitude = contactosReceiver.reservedText9.substring(contactosReceiver.reservedText9.indexOf(",")+1, contactosReceiver.reservedText9.length());						
				}
				else{
					contactosReceiver.latitude= "";
					contactosReceiver.longitude = "";
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
				}
				
				
				
				
				if(contactosReceiver.messageBody.contains("Km")&&(contactosReceiver.messageBody.indexOf("Vel")+4) < (contactosReceiver.messageBody.indexOf("Km")+2)){
					
					
		
					contactosReceiver.speed= contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Vel")+4, contactosReceiver.messageBody.indexOf("Km")+2);					
					
					}
					else{
						contactosReceiver.speed = "";
						contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
					}
				
				
				if(contactosReceiver.messageBody.contains("Alt")&&contactosReceiver.messageBody.contains("Mts")&&(contactosReceiver.messageBody.indexOf("Alt")+4) < (contactosReceiver.messageBody.indexOf("Mts")+3)){
					

					
					contactosReceiver.altitude = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Alt")+4, contactosReceiver.messageBody.indexOf("Mts")+3);					
					
					}
					else{
						contactosReceiver.altitude="";
						contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
					}
				
				
					if(contactosReceiver.messageBody.contains("Mts")&&(contactosReceiver.messageBody.indexOf("Mts")+4) < contactosReceiver.messageBody.length()){
						
						
						// Unlike the other position branches, the text after "Mts" is kept whole
						// here, line breaks included.
						contactosReceiver.coordinates = contactosReceiver.messageBody.substring(contactosReceiver.messageBody.indexOf("Mts")+4, contactosReceiver.messageBody.length());
						
						
						
						}
						else{
							contactosReceiver.coordinates="";
							contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje incompleto.");
						}
						
					
					
					
				contactosReceiver.showMapAlert("INFORMACIÓN RECIBIDA DESDE LA ALARMA", "Estado: "+contactosReceiver.status+"\nCoordenadas "+"\nLatitud: "+contactosReceiver.latitude+"\nLongitud: "+contactosReceiver.longitude+"\nVelocidad: "+contactosReceiver.speed+"\nAltura: "+contactosReceiver.altitude+"\nFecha: "+contactosReceiver.coordinates);

				contactosReceiver.mapBuilder.create().show();			
				messageEditor.putString("dato_estado", contactosReceiver.status); 
				messageEditor.putString("dato_velocidad", contactosReceiver.speed); 
				messageEditor.putString("dato_altura", contactosReceiver.altitude); 
				messageEditor.putString("dato_latitud", contactosReceiver.latitude); 
				messageEditor.putString("dato_longitud", contactosReceiver.longitude); 
				messageEditor.putString("dato_fecha", contactosReceiver.coordinates); 
				messageEditor.putString("dato_coordenadas", contactosReceiver.coordinatesCopy); 			
				messageEditor.commit();			
						
					}
				else{
					
					
					
					// As in the link form, the position fields are cleared, nothing is committed,
					// and the status is repeated in the warning.
					contactosReceiver.reservedText9= "";
					contactosReceiver.coordinatesCopy = "";
					contactosReceiver.latitude= "";
					contactosReceiver.longitude = "";
					
					contactosReceiver.showMessage("ADVERTENCIA", "La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \nESTADO: "+contactosReceiver.status);
				}
				
			}
		
		
		else{
			
			// No keyword matched. status is set after the warning is shown and is not stored in
			// messagePrefs.
			contactosReceiver.showMessage("ADVERTENCIA", "La alarma ha enviado un mensaje desconocido.");
			contactosReceiver.status = "Mensaje desconocido";
		}
		
		
		}
		else{
			
			// On this path sendTask is left as it is, because the cancel above runs only for
			// accepted numbers.
			contactosReceiver.showMessage("ADVERTENCIA", "Debes ingresar el número SIM de la alarma.");
		}
		
			}
		else{
			
			// Messages from other senders leave the parsed fields alone, although messageBody,
			// alarmPrefs and alarmNumber were already updated above.
			Toast.makeText(contactosReceiver.getBaseContext(), "El mensaje recibido corresponde a un celular diferente de la alarma.", Toast.LENGTH_LONG).show();
			
		}	
			
		
		
			}
		
		
		}
		
		
}
