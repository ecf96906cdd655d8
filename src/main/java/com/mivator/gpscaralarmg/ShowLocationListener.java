/*
 * Opens the last committed vehicle position with an ACTION_VIEW intent. A click first cancels
 * alertDialog if it is flagged as showing, then toasts the stored latitude and longitude. If both
 * are non-empty, it starts an activity for the stored dato_coordenadas URI; otherwise it shows a
 * warning telling the user to request the vehicle status.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class ShowLocationListener implements DialogInterface.OnClickListener {

	final Contactos contactos;

	ShowLocationListener(Contactos contactos) {
		this.contactos = contactos;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if(contactos.alertShowing == true){

			contactos.alertDialog.cancel();
		}

		Toast.makeText(contactos.getBaseContext(), "Latitud:"+contactos.messagePrefs.getString("dato_latitud", "")+" Longitud:"+contactos.messagePrefs.getString("dato_longitud", ""), Toast.LENGTH_LONG).show();


		// Both stored coordinates must be non-empty. ContactosSmsReceiver commits "" for them when
		// a report lacks a usable coordinate pair, so such a report leads to the warning below.
		if(contactos.messagePrefs.getString("dato_latitud", "") != null && contactos.messagePrefs.getString("dato_latitud", "").length() != 0 && !contactos.messagePrefs.getString("dato_latitud", "").equals("") && contactos.messagePrefs.getString("dato_longitud", "") != null && contactos.messagePrefs.getString("dato_longitud", "").length() != 0 && !contactos.messagePrefs.getString("dato_longitud", "").equals("")){

			// This uses the stored "dato_coordenadas", like the stored coordinates checked above.
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(contactos.messagePrefs.getString("dato_coordenadas", "")));

			contactos.startActivity(i);
		}
		else{

			if(contactos.alertShowing == true){

				contactos.alertDialog.cancel();
			}	

			contactos.showMessage("ADVERTENCIA", "No se han recibido las coordenadas de su vehículo, para recibirlas oprime Estado o cualquier otra funcion de la alarma.");
		}


	}
}
