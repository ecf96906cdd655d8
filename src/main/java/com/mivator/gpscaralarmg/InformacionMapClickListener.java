/*
 * Does the same map button work as the Acerca listener, for the Informacion activity. It closes
 * that activity's alertDialog when informacion.resumed is true and toasts the stored latitude and
 * longitude. It then either opens the stored map link or shows a warning telling the user to
 * request coordinates from the alarm.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class InformacionMapClickListener implements DialogInterface.OnClickListener {

	final Informacion informacion;

	InformacionMapClickListener(Informacion informacion) {
		this.informacion=informacion;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	   if(informacion.resumed) informacion.alertDialog.cancel();
	  	// The toast shows whatever is stored, even empty values, before the check below.
	  	Toast.makeText(informacion.getBaseContext(), "Latitud:"+informacion.messagePrefs.getString("dato_latitud","")+" Longitud:"+informacion.messagePrefs.getString("dato_longitud",""), Toast.LENGTH_LONG).show(); 
	  	// The check is on the stored latitude and longitude, and the link used is the stored one.
	  	if(informacion.messagePrefs.getString("dato_latitud","")!=null && informacion.messagePrefs.getString("dato_latitud","").length()!=0 && informacion.messagePrefs.getString("dato_latitud","")!="" && informacion.messagePrefs.getString("dato_longitud","")!=null && informacion.messagePrefs.getString("dato_longitud","").length()!=0 && informacion.messagePrefs.getString("dato_longitud","")!="") { 
	   		      // InformacionSmsReceiver commits these three keys in one edit, so the link
	   		      // opened here comes from the same message as the checked coordinates.
	   		      Intent mapIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(informacion.messagePrefs.getString("dato_coordenadas","")));
	   		      informacion.startActivity(mapIntent);
	      }else{
	    	    if(informacion.resumed) informacion.alertDialog.cancel();
	    	    informacion.showMessageDialog("ADVERTENCIA","No se han recibido las coordenadas de su vehículo, para recibirlas oprime Estado o cualquier otra funcion de la alarma.");
	      }
	}
}
