package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

//Listener para mostrar el último valor de las coordenadas guardadas.
class SeguimientoMapClickListener implements DialogInterface.OnClickListener 
{
	final Seguimiento tracking;

	SeguimientoMapClickListener(Seguimiento tracking) 
	{
		super();
		
		this.tracking = tracking;
	}

	/**
	 * The toast runs before the check, so it shows even when nothing was saved, with empty values.
	 */
	public void onClick(DialogInterface dialog, int which) 
	{
		Toast.makeText(tracking.getBaseContext(), 
				"Latitud:"+ tracking.dataPrefs.getString("dato_latitud","") +
				" Longitud:" + tracking.dataPrefs.getString("dato_longitud",""),
				Toast.LENGTH_LONG).show();

		// The saved latitude and longitude gate the action and the saved link is opened, since a
		// reply without a position empties the in-memory coordinatesValue. The != "" tests compare
		// references, so the length checks are the ones that take effect.
		if (tracking.dataPrefs.getString("dato_latitud","") != null && tracking.dataPrefs.getString("dato_latitud","").length() != 0
		&& tracking.dataPrefs.getString("dato_latitud","") != "" && tracking.dataPrefs.getString("dato_longitud","") != null
		&& tracking.dataPrefs.getString("dato_longitud","").length() != 0 &&	tracking.dataPrefs.getString("dato_longitud","") != "") 
		{
			// Every save path writes this key in the same commit as the latitude, and a non-empty
			// latitude is only written alongside a non-empty link.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tracking.dataPrefs.getString("dato_coordenadas","")));
			// ACTION_VIEW needs an installed app that handles the link; otherwise startActivity
			// throws ActivityNotFoundException.
			tracking.startActivity(sendIntent);
		} 
		else 
		{
			tracking.showInfoDialog("ADVERTENCIA", "No se han recibido las coordenadas del vehículo, para recibirlas oprime Estado o cualquier otra función de la alarma.");
		}			
	}	
}
