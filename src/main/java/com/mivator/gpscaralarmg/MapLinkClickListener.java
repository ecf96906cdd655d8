/*
 * Opens the last received position link in a viewer when its dialog button is pressed, and warns
 * instead when no SMS text or no link has been parsed from the alarm.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MapLinkClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	MapLinkClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// Checks the text kept by the SMS receiver before the link, giving a distinct warning when
		// it is empty.
		if(activity.messageBody.equals(""))
			activity.showMessageDialog("ADVERTENCIA","Su alarma no logró enviar las coordenadas de su vehículo, para recibirlas oprime Estado o cualquier otra funcion de la alarma.");
		else
		{
			if(activity.coordinatesCopy == null || activity.coordinatesCopy.length() == 0 || activity.coordinatesCopy == "")
			{
				activity.showMessageDialog("ADVERTENCIA","No se han recibido las coordenadas de su vehículo, para recibirlas oprime Estado o cualquier otra funcion de la alarma.");
			}
			else
			{
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.coordinatesCopy));
				activity.startActivity(myIntent);
			}
		}
	}
}
