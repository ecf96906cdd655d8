/*
 * Handles the tracking screen's button: it opens the stored position link only when the latitude
 * and longitude shown on screen and those saved in dataPrefs are all non-empty, first showing the
 * saved values in a toast; otherwise it shows a warning dialog.
 */
package com.mivator.gpscaralarmg;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class TrackingButtonListener implements View.OnClickListener
{
	final Seguimiento tracking;
	
	TrackingButtonListener(Seguimiento seguimiento)
	{
		this.tracking = seguimiento;
	}
	
	@Override
	public void onClick(View v)
	{
		// The on-screen check comes first, so stored values alone are not enough when the views
		// are blank.
		if(tracking.latitudeView.getText().toString().equals("") || tracking.latitudeView.getText().toString().length() == 0 || tracking.longitudeView.getText().toString().equals("") || tracking.longitudeView.getText().toString().length() == 0)
		{
			tracking.showInfoDialog("ADVERTENCIA","No se han recibido las coordenadas del vehículo, para recibirlas oprime comenzar o cualquier otra función en la parte de alarma.");
		}
		else
		{
			// Both stored values default to an empty string when the key is absent, so a device
			// that never saved a position gets the same warning.
			if (tracking.dataPrefs.getString("dato_latitud", "") == null || tracking.dataPrefs.getString("dato_latitud", "").length() == 0 || tracking.dataPrefs.getString("dato_latitud", "") == "" || tracking.dataPrefs.getString("dato_longitud", "") == null || tracking.dataPrefs.getString("dato_longitud", "").length() == 0 || tracking.dataPrefs.getString("dato_longitud", "") == "")
			{
				tracking.showInfoDialog("ADVERTENCIA","No se han recibido las coordenadas del vehículo, para recibirlas oprime comenzar o cualquier otra función en la parte de alarma.");
			}
			else
			{
				Toast.makeText(tracking.getBaseContext(), "Latitud: "+tracking.dataPrefs.getString("dato_latitud", "")+" Longitud: "+tracking.dataPrefs.getString("dato_longitud", ""), Toast.LENGTH_LONG).show();					
				// The link is the stored one, like the values just checked.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tracking.dataPrefs.getString("dato_coordenadas", "")));
	   			tracking.startActivity(myIntent);
			}
		}
	}
}
