/*
 * Click handler for the map button. It reads the stored latitude and longitude from Alarma's
 * messagePrefs and warns if either is missing or empty. Otherwise it toasts both values, opens the
 * stored dato_coordenadas link with an ACTION_VIEW intent and finishes the Alarma activity.
 */
package com.mivator.gpscaralarmg;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class MapClickListener implements View.OnClickListener {

	final Alarma alarm;
	
	MapClickListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	public void onClick(View v){
	   	// A single passing test is enough to warn; the length test covers both an absent key,
	   	// which returns the given default, and a stored empty value.
	   	if (alarm.messagePrefs.getString("dato_latitud", "") == null || alarm.messagePrefs.getString("dato_latitud", "").length() == 0 || alarm.messagePrefs.getString("dato_latitud", "") == "" || alarm.messagePrefs.getString("dato_longitud", "") == null || alarm.messagePrefs.getString("dato_longitud", "").length() == 0 || alarm.messagePrefs.getString("dato_longitud", "") == "") {
            alarm.showMessage("ADVERTENCIA", "No se han recibido las coordenadas del vehículo, para recibirlas oprime cualquier otra función de la alarma.");
        }
	   	else {
	   		Toast.makeText(alarm.getBaseContext(),"Latitud: "+ alarm.messagePrefs.getString("dato_latitud", "") + " Longitud: " + alarm.messagePrefs.getString("dato_longitud", ""),Toast.LENGTH_LONG).show();
	   		// The URI is the stored link, like the two values checked above.
	   		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alarm.messagePrefs.getString("dato_coordenadas", "")));
            alarm.startActivity(intent);
            // Finishing Alarma after starting the viewer removes it from the back stack, so
            // leaving the map does not return to it.
            alarm.finish();
	   	}
	}
}
