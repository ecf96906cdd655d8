/*
 * Turns each incoming SMS into dialogs and saved readings: onReceive joins the message parts into
 * activity.messageBody, accepts the text only when the sender equals the number saved under
 * "alarma", and then takes the branch of the first marker found in it. The four alert, reply and
 * configuration markers only raise a dialog. Contact and status messages are cut at fixed markers
 * ("#", "https", "Coord", "Vel", "Km", "Alt", "Mts") into fields kept on the MainActivity. When a
 * position is present, those fields fill a summary dialog and are committed to dataPrefs under the
 * dato_ keys.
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
 * Holds a MainActivity and writes straight into its fields, so each parsed value stays on the
 * activity after onReceive returns until a later message overwrites it.
 */
class MainActivitySmsReceiver extends BroadcastReceiver
{
	/**
	 * Owner of the shared state: messageBody, the parsed fields, both preference objects and the
	 * alarm dialog builder all live on this activity.
	 */
	final MainActivity activity;
	
	MainActivitySmsReceiver(MainActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Runs once per broadcast this receiver gets; only a sender equal to the saved alarm number
	 * with a 10-character saved number reaches the parsing branches.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The editor is opened up front but committed only in the branches that find a position;
		// every other branch leaves dataPrefs untouched.
		final SharedPreferences.Editor editor = activity.dataPrefs.edit();
    	
    	String sms_from = null;
         
        Bundle bundle = intent.getExtras();        
        
        // All work sits inside this check, so an intent without extras is ignored with no dialog
        // or toast.
        if (bundle != null)
        {            
            // Each element of the pdus extra is one raw message part as a byte array, decoded
            // below with createFromPdu.
            final Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage msg;            
            
            // Reset before the loop so text from the previous SMS is not carried into this one;
            // the parts are then appended in order to rebuild the full text of a long message.
            activity.messageBody = "";
            
            for(Object pdu : pdus)
            {
                msg = SmsMessage.createFromPdu((byte[]) pdu);                         
                activity.messageBody += msg.getDisplayMessageBody();                
                // Only the first part's sender is kept: once sms_from is set, the conditional
                // returns it unchanged.
                sms_from = sms_from == null ? msg.getDisplayOriginatingAddress() : sms_from;
            }
			
		// Reread on every message, so a number changed in the configuration takes effect on the
		// next SMS; an unset number reads as an empty string.
		activity.alarmPrefs = activity.getSharedPreferences("alarma", Context.MODE_PRIVATE);
		activity.alarmNumber = activity.alarmPrefs.getString("alarma", "");
		
		// Exact string comparison, so the displayed sender address must match the saved text
		// character for character.
		boolean problemas_alarma = sms_from.equals(activity.alarmNumber);		
		
		Toast toast;
		
		if(problemas_alarma == true)
        {
			// The length rule is checked only after the sender matched, so a saved number that is
			// not exactly 10 characters gives the configuration prompt instead of any parsing.
			if(activity.alarmNumber.length() == 10)		    	
            {
				// Order matters because the first marker found decides the branch: "ALARMA PUERTA"
				// contains "RTA", so the door test must precede the reply test, and contact
				// messages also carry "https" or "Coord", so the "#" tests must precede the status
				// tests.
				if(activity.messageBody.contains("ALARMA PUERTA"))
                {
                	// alarmDialogShown is set to true before each showMessageDialog call in this
                	// method except the configuration prompt near the end.
                	activity.alarmDialogShown = true;
                	activity.showMessageDialog("¡PELIGRO!","La(s) puerta(s) del vehículo está(n) siendo abierta(s).");
                }
                else if (activity.messageBody.contains("RTA"))
                {
                	activity.alarmDialogShown = true;
                	// A reply is shown verbatim as the dialog text, marker included.
                	activity.showMessageDialog("RESPUESTA A SU SOLICITUD",activity.messageBody);
                }
                else if (activity.messageBody.contains("CONF"))
                {
                	activity.alarmDialogShown = true;
                	activity.showMessageDialog("CONFIRMACIÓN DE LA ALARMA","La configuración se ha realizado con éxito.");
                }
                else if (activity.messageBody.contains("ALARMA GOLPE"))
                {
                	activity.alarmDialogShown = true;
                	activity.showMessageDialog("¡PELIGRO!","Su vehículo está siendo golpeado.");
                }
                else if (activity.messageBody.contains("#") && activity.messageBody.contains("https") && activity.messageBody.indexOf("#")+2 < activity.messageBody.indexOf("https"))
                {
                	// Contacts are the text from two characters past the first "#" up to "https":
                	// with "#" at 10 and "https" at 25, characters 12 to 24 are kept, and the
                	// guard above ensures at least one.
                	activity.lastSmsValue = activity.messageBody.substring(activity.messageBody.indexOf("#")+2, activity.messageBody.indexOf("https"));
                	
                	// The first 41 characters of the link are skipped as a fixed prefix and the
                	// coordinates are read from there up to "Vel"; with "https" at 30 and "Vel" at
                	// 80, characters 71 to 79 are taken, and the test requires at least one.
                	if(activity.messageBody.contains("Vel") && (activity.messageBody.indexOf("https")+41 < activity.messageBody.indexOf("Vel")))
                	{
                		activity.messageCountValue = activity.messageBody.substring(activity.messageBody.indexOf("https")+41,activity.messageBody.indexOf("Vel"));
                		// The whole link up to "Vel", including anything between the coordinates
                		// and "Vel", becomes coordinatesCopy, the address the map-link listener
                		// opens and the value stored as dato_coordenadas.
                		activity.coordinatesCopy = activity.messageBody.substring(activity.messageBody.indexOf("https"),activity.messageBody.indexOf("Vel"));
                		
                		// Splits at the first comma; a comma at index 0 would leave no latitude,
                		// so it is rejected just like a missing comma.
                		if(activity.messageCountValue.contains(",") && activity.messageCountValue.indexOf(",") > 0)
                		{
                			// These raw halves are kept only as working values; the formatted
                			// latitudeValue and longitudeValue are what gets shown and stored.
                			activity.lastLatitudeValue = activity.messageCountValue.substring(0,activity.messageCountValue.indexOf(","));
                			activity.lastLongitudeValue = activity.messageCountValue.substring(activity.messageCountValue.indexOf(",")+1,activity.messageCountValue.length());
                			
                			// Each half must hold a "%" that is not its first character and is
                			// followed by at least three more characters, because the three
                			// characters starting at "%" are skipped and at least one must remain.
                			if(activity.lastLatitudeValue.contains("%") && activity.lastLatitudeValue.indexOf("%") > 0 && activity.lastLongitudeValue.contains("%") && activity.lastLongitudeValue.indexOf("%") > 0 && activity.lastLatitudeValue.indexOf("%")+3 < activity.lastLatitudeValue.length() && activity.lastLongitudeValue.indexOf("%")+3 < activity.lastLongitudeValue.length())
                			{
                				// The part before "%" and the part three characters after it are
                				// joined by a space: a half "N4%XY12.5" gives "N4" and "12.5", so
                				// the value becomes "N4 12.5".
                				activity.tcpValue = activity.lastLatitudeValue.substring(0,activity.lastLatitudeValue.indexOf("%"));
                				activity.messageValue = activity.lastLongitudeValue.substring(0,activity.lastLongitudeValue.indexOf("%"));
                				activity.contactValue = activity.lastLatitudeValue.substring(activity.lastLatitudeValue.indexOf("%")+3,activity.lastLatitudeValue.length());
                				activity.passwordValue = activity.lastLongitudeValue.substring(activity.lastLongitudeValue.indexOf("%")+3,activity.lastLongitudeValue.length());
                				activity.latitudeValue = activity.tcpValue+" "+activity.contactValue;				
                				activity.longitudeValue = activity.messageValue+" "+activity.passwordValue;
                			}
                			else
                			{
                				// A failed split clears both coordinates and warns, but speed,
                				// altitude and date are still parsed, so one message can raise
                				// several warnings before its summary.
                				activity.latitudeValue = "";
                				activity.longitudeValue = "";
                				
                				activity.alarmDialogShown = true;
                				activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                			}
                		}
                		else
                		{
                			activity.latitudeValue = "";
                			activity.longitudeValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		// Speed runs from four characters past "Vel" (the marker plus one
                		// separator) through the end of "Km": in "Vel:60Km" this gives "60Km", and
                		// the guard requires it to be non-empty.
                		if(activity.messageBody.contains("Km") && (activity.messageBody.indexOf("Vel")+4 < activity.messageBody.indexOf("Km")+2))
                			activity.speedValue = activity.messageBody.substring(activity.messageBody.indexOf("Vel")+4,activity.messageBody.indexOf("Km")+2);
                		else
                		{
                			activity.speedValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		// Altitude likewise spans from four past "Alt" through the end of "Mts",
                		// so "Alt:250Mts" gives "250Mts".
                		if(activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Alt")+4 < activity.messageBody.indexOf("Mts")+3))
                			activity.altitudeValue = activity.messageBody.substring(activity.messageBody.indexOf("Alt")+4,activity.messageBody.indexOf("Mts")+3);
                		else
                		{
                			activity.altitudeValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                			
                		// The date is read from four characters past "Mts" to the end of the
                		// message, and at least one character must follow.
                		if(activity.messageBody.contains("Mts") && ((activity.messageBody.indexOf("Mts")+4 < activity.messageBody.length())))
                		{
                			activity.coordinatesValue = activity.messageBody.substring(activity.messageBody.indexOf("Mts")+4,activity.messageBody.length());
                			
                			// Everything up to and including the first newline of that tail is
                			// dropped, keeping only the following text.
                			if(activity.coordinatesValue.contains("\n") && activity.coordinatesValue.indexOf("\n") < activity.coordinatesValue.length())
                				activity.coordinatesValue =activity.coordinatesValue.substring(activity.coordinatesValue.indexOf("\n")+1, activity.coordinatesValue.length());
                		}
                		else
                		{
                			activity.coordinatesValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		// The summary uses whatever the fields hold now, including empty strings
                		// for parts that failed, and the dialog is then created from
                		// activity.alarmDialogBuilder and shown after any warnings raised above.
                		activity.showAlarmDialog("CONTACTOS","Los contactos registrados con éxito por la alarma son: "+activity.lastSmsValue+"\n\nCoordenadas "+"\nLatitud: "+activity.latitudeValue+"\nLongitud: "+activity.longitudeValue+"\nVelocidad: "+activity.speedValue+"\nAltura: "+activity.altitudeValue+"\nFecha: "+activity.coordinatesValue);
                		activity.alarmDialogBuilder.create().show();
                		
                		// dato_estado is cleared because a contacts message carries no status; the
                		// other keys get the values just parsed, empty ones included, and commit
                		// writes them synchronously before onReceive returns.
                		editor.putString("dato_estado","");
                   		editor.putString("dato_velocidad",activity.speedValue);
                   		editor.putString("dato_altura",activity.altitudeValue);
                   		editor.putString("dato_latitud",activity.latitudeValue);
                   		editor.putString("dato_longitud",activity.longitudeValue);
                   		editor.putString("dato_fecha",activity.coordinatesValue);
                   		editor.putString("dato_coordenadas",activity.coordinatesCopy);
                   		editor.commit();
                	}
                	else
                	{
                		// Without a usable "Vel" after the link, only the contacts are reported;
                		// the coordinate fields and dataPrefs keep their earlier values.
                		activity.alarmDialogShown = true;
                		activity.showMessageDialog("CONTACTOS","Los contactos registrados con éxito por la alarma son: "+activity.lastSmsValue+"");
                	}
                }                
                else if (activity.messageBody.contains("#") && activity.messageBody.contains("Coord") && activity.messageBody.indexOf("#")+2 < activity.messageBody.indexOf("Coord"))
                {
                	// Same contacts rule as the link variant, but the span ends at "Coord" instead
                	// of "https".
                	activity.lastSmsValue = activity.messageBody.substring(activity.messageBody.indexOf("#")+2, activity.messageBody.indexOf("Coord"));
                	
                	// Coordinates sit from six characters past "Coord" (the marker plus one
                	// separator) up to "Vel"; the test requires at least one character there.
                	if(activity.messageBody.contains("Vel") && (activity.messageBody.indexOf("Vel") > activity.messageBody.indexOf("Coord")+6))
                	{
                		activity.messageCountValue = activity.messageBody.substring(activity.messageBody.indexOf("Coord")+6,activity.messageBody.indexOf("Vel"));
                		// This format carries no link, so one is built by appending the raw
                		// coordinate text to a fixed maps query address, and it is opened and
                		// stored like a received link.
                		activity.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q="+activity.messageCountValue;
                		
                		// The text is split at the first comma directly, with none of the "%"
                		// handling of the link format: "1.5,-2.5" gives latitude "1.5" and
                		// longitude "-2.5".
                		if(activity.messageCountValue.contains(",") && activity.messageCountValue.indexOf(",") > 0)
                		{
                			activity.latitudeValue = activity.messageCountValue.substring(0,activity.messageCountValue.indexOf(","));				
                			activity.longitudeValue = activity.messageCountValue.substring(activity.messageCountValue.indexOf(",")+1,activity.messageCountValue.length());
                		}
                		else
                		{
                			activity.latitudeValue = "";
                			activity.longitudeValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		// Speed and altitude use the same offsets and guards as in the link
                		// variant.
                		if(activity.messageBody.contains("Km") && (activity.messageBody.indexOf("Vel")+4 < activity.messageBody.indexOf("Km")+2))
                			activity.speedValue = activity.messageBody.substring(activity.messageBody.indexOf("Vel")+4,activity.messageBody.indexOf("Km")+2);
                		else
                		{
                			activity.speedValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		if(activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Alt")+4 < activity.messageBody.indexOf("Mts")+3))
                			activity.altitudeValue = activity.messageBody.substring(activity.messageBody.indexOf("Alt")+4,activity.messageBody.indexOf("Mts")+3);
                		else
                		{
                			activity.altitudeValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		// As in the link branch, only the text after the first newline of the tail after "Mts"
                		// is kept, and a missing tail is cleared and reported as incomplete.
                		if(activity.messageBody.contains("Mts") && ((activity.messageBody.indexOf("Mts")+4 < activity.messageBody.length())))
                		{
                			activity.coordinatesValue = activity.messageBody.substring(activity.messageBody.indexOf("Mts")+4,activity.messageBody.length());
                			if(activity.coordinatesValue.contains("\n") && activity.coordinatesValue.indexOf("\n") < activity.coordinatesValue.length())
                				activity.coordinatesValue =activity.coordinatesValue.substring(activity.coordinatesValue.indexOf("\n")+1, activity.coordinatesValue.length());
                		}
                		else
                		{
                			activity.coordinatesValue = "";
                				
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}

                		activity.showAlarmDialog("CONTACTOS","Los contactos registrados exitosamente por la alarma son: "+activity.lastSmsValue+"\n\nCoordenadas "+"\nLatitud: "+activity.latitudeValue+"\nLongitud: "+activity.longitudeValue+"\nVelocidad: "+activity.speedValue+"\nAltura: "+activity.altitudeValue+"\nFecha: "+activity.coordinatesValue);
                		activity.alarmDialogBuilder.create().show();
                		
                		// Stored exactly as in the link variant, with dato_coordenadas holding the
                		// built address.
                		editor.putString("dato_estado","");
                   		editor.putString("dato_velocidad",activity.speedValue);
                   		editor.putString("dato_altura",activity.altitudeValue);
                   		editor.putString("dato_latitud",activity.latitudeValue);
                   		editor.putString("dato_longitud",activity.longitudeValue);
                   		editor.putString("dato_fecha",activity.coordinatesValue);
                   		editor.putString("dato_coordenadas",activity.coordinatesCopy);
                   		editor.commit();
                	}
                	else
                	{
                		activity.alarmDialogShown = true;
                		activity.showMessageDialog("CONTACTOS","Los contactos registrados exitosamente por la alarma son: "+activity.lastSmsValue+"");
                	}
                }
                else if (activity.messageBody.contains("https") && activity.messageBody.indexOf("https") > 0)
                {
                	// Status is everything before the link; the > 0 test means a message starting
                	// with "https" has no status and falls through to the later tests.
                	activity.statusValue = activity.messageBody.substring(0, activity.messageBody.indexOf("https"));
                	
                	// From here the parsing matches the contacts-with-link branch; only the
                	// summary title and the stored dato_estado differ.
                	if(activity.messageBody.contains("Vel") && (activity.messageBody.indexOf("https")+41 < activity.messageBody.indexOf("Vel")))
                	{
                		activity.messageCountValue = activity.messageBody.substring(activity.messageBody.indexOf("https")+41,activity.messageBody.indexOf("Vel"));
                		activity.coordinatesCopy = activity.messageBody.substring(activity.messageBody.indexOf("https"),activity.messageBody.indexOf("Vel"));
                		
                		if(activity.messageCountValue.contains(",") && activity.messageCountValue.indexOf(",") > 0)
                		{
                			activity.lastLatitudeValue = activity.messageCountValue.substring(0,activity.messageCountValue.indexOf(","));
                			activity.lastLongitudeValue = activity.messageCountValue.substring(activity.messageCountValue.indexOf(",")+1,activity.messageCountValue.length());
                			
                			if(activity.lastLatitudeValue.contains("%") && activity.lastLatitudeValue.indexOf("%") > 0 && activity.lastLongitudeValue.contains("%") && activity.lastLongitudeValue.indexOf("%") > 0 && activity.lastLatitudeValue.indexOf("%")+3 < activity.lastLatitudeValue.length() && activity.lastLongitudeValue.indexOf("%")+3 < activity.lastLongitudeValue.length())
                			{
                				activity.tcpValue = activity.lastLatitudeValue.substring(0,activity.lastLatitudeValue.indexOf("%"));
                				activity.messageValue = activity.lastLongitudeValue.substring(0,activity.lastLongitudeValue.indexOf("%"));
                				activity.contactValue = activity.lastLatitudeValue.substring(activity.lastLatitudeValue.indexOf("%")+3,activity.lastLatitudeValue.length());
                				activity.passwordValue = activity.lastLongitudeValue.substring(activity.lastLongitudeValue.indexOf("%")+3,activity.lastLongitudeValue.length());
                				activity.latitudeValue = activity.tcpValue+" "+activity.contactValue;				
                				activity.longitudeValue = activity.messageValue+" "+activity.passwordValue;
                			}
                			else
                			{
                				activity.latitudeValue = "";
                				activity.longitudeValue = "";
                				
                				activity.alarmDialogShown = true;
                				activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                			}                			
                		}
                		else
                		{
                			activity.latitudeValue = "";
                			activity.longitudeValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		if(activity.messageBody.contains("Km") && (activity.messageBody.indexOf("Vel")+4 < activity.messageBody.indexOf("Km")+2))
                			activity.speedValue = activity.messageBody.substring(activity.messageBody.indexOf("Vel")+4,activity.messageBody.indexOf("Km")+2);
                		else
                		{
                			activity.speedValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		if(activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Alt")+4 < activity.messageBody.indexOf("Mts")+3))
                			activity.altitudeValue = activity.messageBody.substring(activity.messageBody.indexOf("Alt")+4,activity.messageBody.indexOf("Mts")+3);
                		else
                		{
                			activity.altitudeValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                			
                		if(activity.messageBody.contains("Mts") && ((activity.messageBody.indexOf("Mts")+4 < activity.messageBody.length())))
                		{
                			activity.coordinatesValue = activity.messageBody.substring(activity.messageBody.indexOf("Mts")+4,activity.messageBody.length());
                			
                			if(activity.coordinatesValue.contains("\n") && activity.coordinatesValue.indexOf("\n") < activity.coordinatesValue.length())
                				activity.coordinatesValue =activity.coordinatesValue.substring(activity.coordinatesValue.indexOf("\n")+1, activity.coordinatesValue.length());
                		}
                		else
                		{
                			activity.coordinatesValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		// The status takes the place of the contacts list in this summary; the
                		// coordinate, speed, altitude and date lines are the same.
                		activity.showAlarmDialog("INFORMACIÓN RECIBIDA DESDE LA ALARMA","Estado: "+activity.statusValue+"\nCoordenadas "+"\nLatitud: "+activity.latitudeValue+"\nLongitud: "+activity.longitudeValue+"\nVelocidad: "+activity.speedValue+"\nAltura: "+activity.altitudeValue+"\nFecha: "+activity.coordinatesValue);
                		activity.alarmDialogBuilder.create().show();
                		
                		// Unlike the contacts branches, the parsed status is stored under
                		// dato_estado.
                		editor.putString("dato_estado",activity.statusValue);
                   		editor.putString("dato_velocidad",activity.speedValue);
                   		editor.putString("dato_altura",activity.altitudeValue);
                   		editor.putString("dato_latitud",activity.latitudeValue);
                   		editor.putString("dato_longitud",activity.longitudeValue);
                   		editor.putString("dato_fecha",activity.coordinatesValue);
                   		editor.putString("dato_coordenadas",activity.coordinatesCopy);
                   		editor.commit();
                	}
                	else
                	{
                		// Without coordinates, the link and both coordinates are cleared, so the
                		// map-link listener reports that none were received; speed, altitude and
                		// date keep earlier values and nothing is written to dataPrefs.
                		activity.messageCountValue = "";
                		activity.coordinatesCopy = "";
                		
                		activity.latitudeValue = "";
                		activity.longitudeValue = "";
                		
                		activity.alarmDialogShown = true;
                		// The status text is appended to the warning so the user still sees what
                		// the alarm reported.
                		activity.showMessageDialog("ADVERTENCIA","La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \nESTADO: "+activity.statusValue);
					}
				}
				else if (activity.messageBody.contains("Coord") && activity.messageBody.indexOf("Coord") > 0)
				{
					// Status is the text before "Coord"; as with the link, a message that starts
					// with "Coord" has no status and ends in the unknown-message branch.
					activity.statusValue = activity.messageBody.substring(0, activity.messageBody.indexOf("Coord"));
                	
                	if(activity.messageBody.contains("Vel") && (activity.messageBody.indexOf("Vel") > activity.messageBody.indexOf("Coord")+6))
                	{
                		activity.messageCountValue = activity.messageBody.substring(activity.messageBody.indexOf("Coord")+6,activity.messageBody.indexOf("Vel"));
                		// As in the contacts variant, the address is built from the fixed query
                		// address plus the raw coordinate text.
                		activity.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q="+activity.messageCountValue;
                		
                		if(activity.messageCountValue.contains(",") && activity.messageCountValue.indexOf(",") > 0 && activity.messageCountValue.indexOf(",") < activity.messageCountValue.length())
                		{
                			activity.latitudeValue = activity.messageCountValue.substring(0,activity.messageCountValue.indexOf(","));				
                			activity.longitudeValue = activity.messageCountValue.substring(activity.messageCountValue.indexOf(",")+1,activity.messageCountValue.length());
                		}
                		else
                		{
                			activity.latitudeValue = "";
                			activity.longitudeValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		if(activity.messageBody.contains("Km") && (activity.messageBody.indexOf("Vel")+4 < activity.messageBody.indexOf("Km")+2))
                			activity.speedValue = activity.messageBody.substring(activity.messageBody.indexOf("Vel")+4,activity.messageBody.indexOf("Km")+2);
                		else
                		{
                			activity.speedValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		if(activity.messageBody.contains("Alt") && activity.messageBody.contains("Mts") && (activity.messageBody.indexOf("Alt")+4 < activity.messageBody.indexOf("Mts")+3))
                			activity.altitudeValue = activity.messageBody.substring(activity.messageBody.indexOf("Alt")+4,activity.messageBody.indexOf("Mts")+3);
                		else
                		{
                			activity.altitudeValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		// This variant keeps the whole tail after "Mts" as the date, with no
                		// trimming up to the first newline.
                		if(activity.messageBody.contains("Mts") && ((activity.messageBody.indexOf("Mts")+4 < activity.messageBody.length())))
                			activity.coordinatesValue = activity.messageBody.substring(activity.messageBody.indexOf("Mts")+4,activity.messageBody.length());
						else
                		{
                			activity.coordinatesValue = "";
                			
                			activity.alarmDialogShown = true;
                			activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
                		}
                		
                		activity.showAlarmDialog("INFORMACIÓN RECIBIDA DESDE LA ALARMA","Estado: "+activity.statusValue+"\nCoordenadas "+"\nLatitud: "+activity.latitudeValue+"\nLongitud: "+activity.longitudeValue+"\nVelocidad: "+activity.speedValue+"\nAltura: "+activity.altitudeValue+"\nFecha: "+activity.coordinatesValue);
                		activity.alarmDialogBuilder.create().show();
                		
                		editor.putString("dato_estado",activity.statusValue);
                   		editor.putString("dato_velocidad",activity.speedValue);
                   		editor.putString("dato_altura",activity.altitudeValue);
                   		editor.putString("dato_latitud",activity.latitudeValue);
                   		editor.putString("dato_longitud",activity.longitudeValue);
                   		editor.putString("dato_fecha",activity.coordinatesValue);
                   		editor.putString("dato_coordenadas",activity.coordinatesCopy);
                   		editor.commit();
                	}
                	else
                	{
                		// Same clearing as in the link status branch, again with no write to
                		// dataPrefs.
                		activity.messageCountValue = "";
                		activity.coordinatesCopy = "";
                		
                		activity.latitudeValue = "";
                		activity.longitudeValue = "";
                	
                		activity.alarmDialogShown = true;
                		activity.showMessageDialog("ADVERTENCIA","La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \nESTADO: "+activity.statusValue);
					}
				}
                else
                {
                	activity.alarmDialogShown = true;
                	activity.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje desconocido.");
                	
                	// statusValue records the unknown message in place of a status; the coordinate
                	// fields and dataPrefs are left as they were.
                	activity.statusValue = "Mensaje desconocido";
                }
			}
			else	
			{
				// Unlike the other dialog calls in this method, this prompt does not set
				// alarmDialogShown.
				activity.showMessageDialog("ADVERTENCIA","Debe ingresar el número de la alarma (10 dígitos) en la parte de configuración.");
			}
		}
		else
		{
			// Messages from any other sender get only a toast, with no parsing and no change to
			// dataPrefs, though messageBody already holds this message's text.
			toast = Toast.makeText(activity.getBaseContext(), "El mensaje recibido corresponde a un celular diferente de la alarma.", Toast.LENGTH_LONG);
			toast.show();
        }
        }
	}
}
