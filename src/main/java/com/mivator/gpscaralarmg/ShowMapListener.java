/*
 * Dialog button handler that shows the vehicle's position. It toasts the stored latitude and
 * longitude, then either warns that no coordinates have arrived or opens the stored
 * dato_coordenadas link in a viewer through ACTION_VIEW.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class ShowMapListener implements DialogInterface.OnClickListener {
	
	final Alarma alarm;
	
	ShowMapListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int id){
		// The toast comes before the check, so it appears even when both stored values are empty.
		Toast.makeText(alarm.getBaseContext(),"Latitud:"+ alarm.messagePrefs.getString("dato_latitud", "") + " Longitud:" + alarm.messagePrefs.getString("dato_longitud", ""),Toast.LENGTH_LONG).show();
		if (alarm.messagePrefs.getString("dato_latitud", "") == null || alarm.messagePrefs.getString("dato_latitud", "").length() == 0 || alarm.messagePrefs.getString("dato_latitud", "") == "" || alarm.messagePrefs.getString("dato_longitud", "") == null || alarm.messagePrefs.getString("dato_longitud", "").length() == 0 || alarm.messagePrefs.getString("dato_longitud", "") == "") {
			alarm.showMessage("ADVERTENCIA", "No se han recibido las coordenadas del vehículo, para recibirlas oprime Estado o cualquier otra función de la alarma.");
		}
		else{
	        // The map URI is the stored link, like the two stored values checked above.
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alarm.messagePrefs.getString("dato_coordenadas", "")));
		    // Unlike the map button handler, this handler leaves Alarma running after the viewer
		    // starts.
		    alarm.startActivity(intent);
		}
	}
}
