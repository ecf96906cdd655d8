/*
 * Handles the map button of a dialog in the Acerca activity. It closes that activity's alertDialog
 * and shows the last stored latitude and longitude in a toast. It then opens the stored map link,
 * or warns that no coordinates have arrived yet.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class AcercaMapClickListener implements DialogInterface.OnClickListener {

	final Acerca acerca;

	AcercaMapClickListener(Acerca acerca) {
		this.acerca=acerca;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	    if(acerca.resumed) acerca.alertDialog.cancel();

	  	Toast.makeText(acerca.getBaseContext(), "Latitud:"+acerca.messagePrefs.getString("dato_latitud","")+" Longitud:"+acerca.messagePrefs.getString("dato_longitud",""), Toast.LENGTH_LONG).show(); 

	  	if(acerca.messagePrefs.getString("dato_latitud","")!=null && acerca.messagePrefs.getString("dato_latitud","").length()!=0 && acerca.messagePrefs.getString("dato_latitud","")!="" && acerca.messagePrefs.getString("dato_longitud","")!=null && acerca.messagePrefs.getString("dato_longitud","").length()!=0 && acerca.messagePrefs.getString("dato_longitud","")!="") { 
	   		      // dato_coordenadas holds the map link that the SMS receiver committed, and
	   		      // ACTION_VIEW lets whichever installed app handles that link display it.
	   		      Intent mapIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(acerca.messagePrefs.getString("dato_coordenadas","")));
	   		      acerca.startActivity(mapIntent);
	      }else{
	    	if(acerca.resumed) acerca.alertDialog.cancel();
			acerca.showMessageDialog("ADVERTENCIA","No se han recibido las coordenadas de su vehículo, para recibirlas oprime Estado o cualquier otra funcion de la alarma.");
	      }
	}
}
