/*
 * Parses SMS sent by the car alarm into dialogs and stored location data for the Informacion
 * activity. onReceive joins the message parts, checks the sender against the number saved in the
 * "alarma" preferences, then picks one message kind by keyword in a fixed order where the first
 * match wins. Location replies are sliced by marker words into contacts or status, latitude,
 * longitude, speed, altitude and date. These are kept in fields of the shared informacion object,
 * shown in a map dialog and committed to messagePrefs under the dato_ keys that the map button
 * listeners read back.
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
 * Writes every parsed value into fields of the Informacion instance it was built with instead of
 * keeping its own state, so results of the last message stay readable on that activity after
 * onReceive returns.
 */
class InformacionSmsReceiver extends BroadcastReceiver {

	final Informacion informacion;

	InformacionSmsReceiver(Informacion informacion) {
		this.informacion=informacion;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
 
		
    	// The editor is opened for every message but committed only in the four branches that show
    	// the map dialog; alerts, replies, warnings and unknown messages leave the stored dato_
    	// values untouched.
    	SharedPreferences.Editor editorPrefsMessage = informacion.messagePrefs.edit();
    
        String address = null;
        // With no extras the method does nothing at all, not even the wrong-sender toast.
        Bundle extras = intent.getExtras();

        if( extras != null ){
            Object[] smsextras = (Object[]) extras.get( "pdus" );
            // Cleared before the loop because the body is built by appending; without this, text
            // from the previous message would stay in front of the new one.
            informacion.messageBody="";        
    
           // A long SMS arrives as several PDUs, and appending their bodies in array order
           // rebuilds the full text that the keyword checks below search.
           for( int i = 0; i < smsextras.length; i++ ){
        	
                SmsMessage smsmsg = SmsMessage.createFromPdu((byte[]) smsextras[i] );
                informacion.messageBody+=smsmsg.getDisplayMessageBody();

                // Keeps the first non-null originating address, so the sender check uses the first
                // part that reports one.
                address = address==null? smsmsg.getDisplayOriginatingAddress():address;	

            }         

            // Reloaded on every message, so a number changed in the configuration applies to the
            // very next SMS.
            informacion.alarmPrefs = informacion.getSharedPreferences("alarma", Context.MODE_PRIVATE);
            informacion.alarmNumber = informacion.alarmPrefs.getString("alarma","");
	
            // An exact string match: the sender must equal the stored number character for
            // character, so the same phone written with a country prefix or spaces falls through
            // to the wrong-sender toast.
            if( address.equals(informacion.alarmNumber) ){
	    	     
            	// The stored number must be exactly 10 characters; a matching sender with any
            	// other length only gets the prompt to enter the alarm number.
            	if(informacion.alarmNumber.length()==10){

	    	     // Order matters here. "PUERTA" itself contains "RTA", so the door alert has to be
	    	     // tested before the reply check or door alerts would be shown as replies.
	    	     // Likewise, a body with "#" and a link that also contains "RTA" or "CONF" is
	    	     // treated as a reply or confirmation.
	    	     if(informacion.messageBody.contains("ALARMA PUERTA")){
	    		    informacion.dialogShown = true;
	   	    		informacion.showMessageDialog("¡PELIGRO!","La(s) puerta(s) del vehículo está(n) siendo abierta(s).");
	    	      }else if(informacion.messageBody.contains("RTA")){
	   	             informacion.dialogShown = true;
			         informacion.showMessageDialog("RESPUESTA A SU SOLICITUD",informacion.messageBody);
			    	 informacion.coordinatesCopy="";    
	                 }else if(informacion.messageBody.contains("CONF")){
	                 	 informacion.dialogShown = true;
			             informacion.showMessageDialog("CONFIRMACIÓN DE LA ALARMA","La configuración se ha realizado con éxito.");
			        	 informacion.coordinatesCopy="";         
	                 }else if(informacion.messageBody.contains("ALARMA GOLPE")){
	                	 informacion.dialogShown = true;
		   	    		 informacion.showMessageDialog("¡PELIGRO!","Su vehículo está siendo golpeado.");
	    	         }else if(informacion.messageBody.contains("#") && informacion.messageBody.contains("https") && informacion.messageBody.indexOf("#")+2 < informacion.messageBody.indexOf("https")){   	   	    		
		    	    	// The contacts text starts two characters after "#" and stops just before
		    	    	// "https"; with "#" at index 0 and "https" at 12 it is characters 2 to 11.
		    	    	informacion.reservedText4 = informacion.messageBody.substring(informacion.messageBody.indexOf("#")+2,informacion.messageBody.indexOf("https"));
	    			    // The coordinate text must start 41 characters after the start of "https"
	    			    // and end before "Vel"; when "Vel" is missing or too close, only the
	    			    // contacts are shown and no location is parsed or stored.
	    			    if(informacion.messageBody.contains("Vel") && informacion.messageBody.indexOf("https")+41 < informacion.messageBody.indexOf("Vel")){
	    			    	 informacion.reservedText3 = informacion.messageBody.substring(informacion.messageBody.indexOf("https")+41,informacion.messageBody.indexOf("Vel"));
	    			    	 // The whole link, from "https" up to "Vel", is kept so it can be
	    			    	 // saved as dato_coordenadas, the string the map listeners parse and
	    			    	 // open.
	    			    	 informacion.coordinatesCopy = informacion.messageBody.substring(informacion.messageBody.indexOf("https"),informacion.messageBody.indexOf("Vel")); 
	    			    	 // Latitude and longitude are split at the first comma, which must not
	    			    	 // be the first character. Otherwise both are blanked and an
	    			    	 // incomplete-message warning is shown, but parsing of speed, altitude
	    			    	 // and date still goes on.
	    			    	 if(informacion.reservedText3.contains(",") && informacion.reservedText3.indexOf(",") > 0){    		      	       
	    		    		    informacion.reservedText8 = informacion.reservedText3.substring(0, informacion.reservedText3.indexOf(","));
	    		 				informacion.reservedText9 = informacion.reservedText3.substring(informacion.reservedText3.indexOf(",")+1,informacion.reservedText3.length());
	    		 				// Each half needs a "%" that is not its first character and at
	    		 				// least one character past the three that begin at the "%"; those
	    		 				// three characters are dropped.
	    		 				if(informacion.reservedText8.contains("%") && informacion.reservedText8.indexOf("%") > 0 && informacion.reservedText9.contains("%") && informacion.reservedText9.indexOf("%") > 0 && informacion.reservedText8.indexOf("%")+3 < informacion.reservedText8.length() && informacion.reservedText9.indexOf("%")+3 < informacion.reservedText9.length())
	    		 				{
	    			    	       // Each value is rebuilt as the text before "%" plus a space
	    			    	       // plus the text from three characters after it; for a half of
	    			    	       // "4%XY5" that gives "4 5".
	    			    	       informacion.reservedText10 = informacion.reservedText8.substring(0, informacion.reservedText8.indexOf("%"));
	    			    	       informacion.reservedText11 = informacion.reservedText9.substring(0, informacion.reservedText9.indexOf("%"));
	    			               informacion.reservedText12 = informacion.reservedText8.substring(informacion.reservedText8.indexOf("%")+3, informacion.reservedText8.length());
	    			               informacion.reservedText13 = informacion.reservedText9.substring(informacion.reservedText9.indexOf("%")+3, informacion.reservedText9.length());
	    			               informacion.latitude=informacion.reservedText10+" "+informacion.reservedText12;
	    			               informacion.longitude=informacion.reservedText11+" "+informacion.reservedText13;    
	    		 				}else{
	 	   		    		        informacion.latitude = "";
	 	   		    		        informacion.longitude = ""; 
	 	   		    		        informacion.dialogShown = true;
	 	   		    		        informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	 	   	    		            } 
	    		 			    }else{
	 	   		    		     informacion.latitude = "";
	 	   		    		     informacion.longitude = ""; 
	 	   		    		     informacion.dialogShown = true;
	 	   		    		     informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	 	   	    		        } 
	 	   		    		    // Speed runs from four characters after "Vel" through the end of
	 	   		    		    // "Km", so the unit stays in the value: for "Vel 40Km" starting at
	 	   		    		    // index 0 the slice is substring(4, 8), giving "40Km".
	 	   		    		    if(informacion.messageBody.contains("Km") && informacion.messageBody.indexOf("Vel")+4 < informacion.messageBody.indexOf("Km")+2){
	    			    		  informacion.speed = informacion.messageBody.substring(informacion.messageBody.indexOf("Vel")+4, informacion.messageBody.indexOf("Km")+2);   
	 	   		    		    }else{
	 	   		    		      informacion.speed = "";
	 	   		    		      informacion.dialogShown = true;  
	 	   		    		      informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	 	   	                    }
	    				        
	    				        // Altitude runs from four characters after "Alt" through the end
	    				        // of "Mts": for "Alt 12Mts" at index 0 that is substring(4, 9),
	    				        // giving "12Mts".
	    				        if(informacion.messageBody.contains("Alt") && informacion.messageBody.contains("Mts") && informacion.messageBody.indexOf("Alt")+4 < informacion.messageBody.indexOf("Mts")+3){ 
	    				    	  informacion.altitude = informacion.messageBody.substring(informacion.messageBody.indexOf("Alt")+4, informacion.messageBody.indexOf("Mts")+3);
	    					    }else{
	    					      informacion.altitude = ""; 
	    					      informacion.dialogShown = true;
	    					      informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	    					    }
	    				        
	    				        // The date is everything from four characters after "Mts" to the
	    				        // end of the body, and must be non-empty to be accepted.
	    				        if(informacion.messageBody.contains("Mts") && informacion.messageBody.indexOf("Mts")+4 < informacion.messageBody.length() ){
	    				    	 informacion.coordinates = informacion.messageBody.substring(informacion.messageBody.indexOf("Mts")+4, informacion.messageBody.length());
	    				    	 // When that tail holds a line break, only the text after the
	    				    	 // first one is kept.
	    				    	 if(informacion.coordinates.contains("\n") && informacion.coordinates.indexOf("\n") < informacion.coordinates.length()){
	    				    	   informacion.coordinates = informacion.coordinates.substring(informacion.coordinates.indexOf("\n")+1,informacion.coordinates.length());
	    				    	 }	 
	    				        }else{
	    				         informacion.coordinates = "";
	    				         informacion.dialogShown = true;
	    				         informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");	                         					        			      
	    				        }
					        		    
	    				     // The map dialog is built even when some fields were blanked above,
	    				     // so a partial message still shows what was parsed, after any
	    				     // warnings already requested.
	    				     informacion.showMapDialog("CONTACTOS", "Los contactos registrados con éxito por la alarma son: "+informacion.reservedText4+"\n\n"+"Coordenadas "+"\n"+"Latitud: "+informacion.latitude+"\n"+"Longitud: "+informacion.longitude+"\n"+"Velocidad: "+informacion.speed+"\n"+"Altura: "+informacion.altitude+"\n"+"Fecha: "+informacion.coordinates);
	    				     informacion.mapBuilder.create().show();
                
	    				     // Contact messages carry no status, so dato_estado is cleared; commit
	    				     // writes all seven keys synchronously before onReceive returns.
	    				     editorPrefsMessage.putString("dato_estado","");
	    				     editorPrefsMessage.putString("dato_velocidad",informacion.speed);
	    				     editorPrefsMessage.putString("dato_altura",informacion.altitude);
	    				     editorPrefsMessage.putString("dato_latitud",informacion.latitude);
	    				     editorPrefsMessage.putString("dato_longitud",informacion.longitude);
	    				     editorPrefsMessage.putString("dato_fecha",informacion.coordinates);
	    				     editorPrefsMessage.putString("dato_coordenadas",informacion.coordinatesCopy);
					         editorPrefsMessage.commit();     
	    			    }else{
	   	       	           // Without coordinates the contacts are shown alone and nothing is
	   	       	           // stored, so the map buttons keep opening the last location saved.
	   	       	           informacion.dialogShown = true;
	   	       	           informacion.showMessageDialog("CONTACTOS", "Los contactos registrados con éxito por la alarma son: "+informacion.reservedText4);
	    			    }
	    		    }else if(informacion.messageBody.contains("#") && informacion.messageBody.contains("Coord") && informacion.messageBody.indexOf("#")+2 < informacion.messageBody.indexOf("Coord")){
	    		    	 informacion.reservedText4 = informacion.messageBody.substring(informacion.messageBody.indexOf("#")+2,informacion.messageBody.indexOf("Coord"));
	    			    // Coordinates are the text from six characters after the start of "Coord"
	    			    // up to "Vel"; "Vel" has to lie beyond that point or only contacts are
	    			    // shown.
	    			    if(informacion.messageBody.contains("Vel") && informacion.messageBody.indexOf("Vel") > informacion.messageBody.indexOf("Coord")+6){   			    	
	    			    	 informacion.reservedText3 = informacion.messageBody.substring(informacion.messageBody.indexOf("Coord")+6, informacion.messageBody.indexOf("Vel"));
	    			    	 // This form has no link of its own, so a Google Maps query link is
	    			    	 // built from the raw coordinate text and stored as dato_coordenadas
	    			    	 // for the map buttons.
	    			    	 informacion.coordinatesCopy = "https://maps.google.com/maps?f=q&hl=en&q="+informacion.reservedText3;
	    			    	 if(informacion.reservedText3.contains(",") && informacion.reservedText3.indexOf(",") > 0){    		      	       
	    			    	   // Here the halves are used as they are, with no "%" handling:
	    			    	   // "1.5,-2.5" gives latitude "1.5" and longitude "-2.5".
	    			    	   informacion.latitude = informacion.reservedText3.substring(0, informacion.reservedText3.indexOf(","));
	    			    	   informacion.longitude = informacion.reservedText3.substring(informacion.reservedText3.indexOf(",")+1, informacion.reservedText3.length());
	    			    	 }else{
	    			    	       informacion.latitude = "";
	    			    	       informacion.longitude = "";
	    			    	       informacion.dialogShown = true;
			    	               informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	    				      
	    			    	 }
	    			    	   // Same speed, altitude and date slicing as the link-based contacts
	    			    	   // form above.
	    			    	   if(informacion.messageBody.contains("Km") && informacion.messageBody.indexOf("Vel")+4 < informacion.messageBody.indexOf("Km")+2){
	    			    		  informacion.speed = informacion.messageBody.substring(informacion.messageBody.indexOf("Vel")+4, informacion.messageBody.indexOf("Km")+2);   
	    			    	   }else{
	    			    		  informacion.speed = "";
	    			    		  informacion.dialogShown = true;  
	    			    		  informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	    				      
	    			    	   }
	    				   
	    				       if(informacion.messageBody.contains("Alt") && informacion.messageBody.contains("Mts") && informacion.messageBody.indexOf("Alt")+4 < informacion.messageBody.indexOf("Mts")+3){ 
	    				    	  informacion.altitude = informacion.messageBody.substring(informacion.messageBody.indexOf("Alt")+4, informacion.messageBody.indexOf("Mts")+3);
	    					   }else{
	    						  informacion.altitude = ""; 
	    						  informacion.dialogShown = true;
	    						  informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	    				   }
	    				   
	    				   if(informacion.messageBody.contains("Mts") && informacion.messageBody.indexOf("Mts")+4 < informacion.messageBody.length() ){
	    				    	informacion.coordinates = informacion.messageBody.substring(informacion.messageBody.indexOf("Mts")+4, informacion.messageBody.length());
	    				      if(informacion.coordinates.contains("\n") && informacion.coordinates.indexOf("\n") < informacion.coordinates.length()){
	    				    	  informacion.coordinates = informacion.coordinates.substring(informacion.coordinates.indexOf("\n")+1,informacion.coordinates.length());
	    					  }}else{
	    					      informacion.coordinates = "";
	    					      informacion.dialogShown = true;
	    					      informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	   					   
	    				       }
					              
	    				       informacion.showMapDialog("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: "+informacion.reservedText4+"\n\n"+"Coordenadas "+"\n"+"Latitud: "+informacion.latitude+"\n"+"Longitud: "+informacion.longitude+"\n"+"Velocidad: "+informacion.speed+"\n"+"Altura: "+informacion.altitude+"\n"+"Fecha: "+informacion.coordinates);
	    				       informacion.mapBuilder.create().show();
		                
	    				       // Stores the same seven keys as the other location branches, again
	    				       // with an empty status.
	    				       editorPrefsMessage.putString("dato_estado","");
	    				       editorPrefsMessage.putString("dato_velocidad",informacion.speed);
	    				       editorPrefsMessage.putString("dato_altura",informacion.altitude);
	    				       editorPrefsMessage.putString("dato_latitud",informacion.latitude);
	    				       editorPrefsMessage.putString("dato_longitud",informacion.longitude);
	    				       editorPrefsMessage.putString("dato_fecha",informacion.coordinates);
	    				       editorPrefsMessage.putString("dato_coordenadas",informacion.coordinatesCopy);
						           editorPrefsMessage.commit();
	    			   }else{
	    		    		  // As with the first contacts form, no coordinates means nothing is
	    		    		  // committed and the previously stored location stays.
	    		    		  informacion.dialogShown = true;
	   	       	              informacion.showMessageDialog("CONTACTOS", "Los contactos registrados exitosamente por la alarma son: "+informacion.reservedText4);
	    			   }	    			   	    			     		    			
	    		   }else if(informacion.messageBody.contains("https") && informacion.messageBody.indexOf("https")>0){
	    			         informacion.status = informacion.messageBody.substring(0,informacion.messageBody.indexOf("https"));
	    			         // Uses the same 41-character offset after "https" and the same "%"
	    			         // splitting as the first contacts form.
	    			         if(informacion.messageBody.contains("Vel") && informacion.messageBody.indexOf("https")+41 < informacion.messageBody.indexOf("Vel")){   			    
	    			    	  informacion.reservedText3 = informacion.messageBody.substring(informacion.messageBody.indexOf("https")+41,informacion.messageBody.indexOf("Vel"));
	    			    	  informacion.coordinatesCopy = informacion.messageBody.substring(informacion.messageBody.indexOf("https"),informacion.messageBody.indexOf("Vel"));
		    			      if(informacion.reservedText3.contains(",") && informacion.reservedText3.indexOf(",") > 0){    		      	       
	    		    		    informacion.reservedText8 = informacion.reservedText3.substring(0, informacion.reservedText3.indexOf(","));
	    		 				informacion.reservedText9 = informacion.reservedText3.substring(informacion.reservedText3.indexOf(",")+1,informacion.reservedText3.length());
	    		 				if(informacion.reservedText8.contains("%") && informacion.reservedText8.indexOf("%") > 0 && informacion.reservedText9.contains("%") && informacion.reservedText9.indexOf("%") > 0 && informacion.reservedText8.indexOf("%")+3 < informacion.reservedText8.length() && informacion.reservedText9.indexOf("%")+3 < informacion.reservedText9.length())
	    		 				{
	    			    	       informacion.reservedText10 = informacion.reservedText8.substring(0, informacion.reservedText8.indexOf("%"));
	    			    	       informacion.reservedText11 = informacion.reservedText9.substring(0, informacion.reservedText9.indexOf("%"));
	    			               informacion.reservedText12 = informacion.reservedText8.substring(informacion.reservedText8.indexOf("%")+3, informacion.reservedText8.length());
	    			               informacion.reservedText13 = informacion.reservedText9.substring(informacion.reservedText9.indexOf("%")+3, informacion.reservedText9.length());
	    			               informacion.latitude=informacion.reservedText10+" "+informacion.reservedText12;
	    			               informacion.longitude=informacion.reservedText11+" "+informacion.reservedText13;
   	    		                 }else{
	 	   		    		        informacion.latitude = "";
	 	   		    		        informacion.longitude = ""; 
	 	   		    		        informacion.dialogShown = true;
	 	   		    		        informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	 	   	    		            } 
	    		 			    }else{
	 	   		    		     informacion.latitude = "";
	 	   		    		     informacion.longitude = ""; 
	 	   		    		     informacion.dialogShown = true;
	 	   		    		     informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	 	   	    		        }
	 	   		    		    if(informacion.messageBody.contains("Km") && informacion.messageBody.indexOf("Vel")+4 < informacion.messageBody.indexOf("Km")+2){
	    			    		  informacion.speed = informacion.messageBody.substring(informacion.messageBody.indexOf("Vel")+4, informacion.messageBody.indexOf("Km")+2);   
	 	   		    		    }else{
	 	   		    		      informacion.speed = "";
	 	   		    		      informacion.dialogShown = true;  
	 	   		    		      informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	 	   	                    }
	    				
	    				      if(informacion.messageBody.contains("Alt") && informacion.messageBody.contains("Mts") && informacion.messageBody.indexOf("Alt")+4 < informacion.messageBody.indexOf("Mts")+3){ 
	    				    	informacion.altitude = informacion.messageBody.substring(informacion.messageBody.indexOf("Alt")+4, informacion.messageBody.indexOf("Mts")+3);
	    				      }else{
	    				        informacion.altitude = "";
	    				        informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
	   				   
	    				      }				    	
	                    		     				    											   	    					     
	    				       if(informacion.messageBody.contains("Mts") && informacion.messageBody.indexOf("Mts")+4 < informacion.messageBody.length() ){
	    				    	  informacion.coordinates = informacion.messageBody.substring(informacion.messageBody.indexOf("Mts")+4, informacion.messageBody.length());
	    				    	  if(informacion.coordinates.contains("\n") && informacion.coordinates.indexOf("\n") < informacion.coordinates.length()){
	    				    	    informacion.coordinates = informacion.coordinates.substring(informacion.coordinates.indexOf("\n")+1,informacion.coordinates.length());
	    					      } 
	    					    }else{
	    					      informacion.coordinates = "";
	    					      informacion.dialogShown = true;
	    					      informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");	                         					        			      
	    				     }
	
	    		             // The status leads the map dialog text in place of the contacts list.
	    		             informacion.showMapDialog("INFORMACIÓN RECIBIDA DESDE LA ALARMA", "Estado: "+informacion.status+"\n"+"Coordenadas "+"\n"+"Latitud: "+informacion.latitude+"\n"+"Longitud: "+informacion.longitude+"\n"+"Velocidad: "+informacion.speed+"\n"+"Altura: "+informacion.altitude+"\n"+"Fecha: "+informacion.coordinates);
	    		             informacion.mapBuilder.create().show();
	        
	    				     // Unlike the contacts forms, this path stores the parsed status in
	    				     // dato_estado alongside the location.
	    				     editorPrefsMessage.putString("dato_estado",informacion.status);
	    				     editorPrefsMessage.putString("dato_velocidad",informacion.speed);
	    				     editorPrefsMessage.putString("dato_altura",informacion.altitude);
	    				     editorPrefsMessage.putString("dato_latitud",informacion.latitude);
	    				     editorPrefsMessage.putString("dato_longitud",informacion.longitude);
	    				     editorPrefsMessage.putString("dato_fecha",informacion.coordinates);
	    				     editorPrefsMessage.putString("dato_coordenadas",informacion.coordinatesCopy);
			                 editorPrefsMessage.commit();	    						    				    													 					            						                   
	    		         }else{
	    		    	      // Without usable coordinates the in-memory location fields are
	    		    	      // blanked, but preferences are not touched, so the map listeners
	    		    	      // still open the last stored link; the warning repeats the status
	    		    	      // text.
	    		    	      informacion.reservedText3 = "";
	    		    	      informacion.coordinatesCopy ="";
	    		    	      informacion.latitude = "";
	    		    	      informacion.longitude = "";
	    		    	      informacion.dialogShown = true;
	    		    	      informacion.showMessageDialog("ADVERTENCIA","La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \nESTADO: "+informacion.status);
	    		         }					        	
	    		   }else if(informacion.messageBody.contains("Coord") && informacion.messageBody.indexOf("Coord") > 0){
	    			          informacion.status = informacion.messageBody.substring(0,informacion.messageBody.indexOf("Coord"));
	    				      if(informacion.messageBody.contains("Vel") && informacion.messageBody.indexOf("Vel") > informacion.messageBody.indexOf("Coord")+6){    			    
			    			    	informacion.reservedText3 = informacion.messageBody.substring(informacion.messageBody.indexOf("Coord")+6,informacion.messageBody.indexOf("Vel"));
			    			        // As in the second contacts form, the map link is built from
			    			        // the raw coordinate text.
			    			        informacion.coordinatesCopy="https://maps.google.com/maps?f=q&hl=en&q="+informacion.reservedText3;
			    			      if(informacion.reservedText3.contains(",") && informacion.reservedText3.indexOf(",") > 0 && informacion.reservedText3.indexOf(",") < informacion.reservedText3.length() ){
			    			    	   informacion.latitude = informacion.reservedText3.substring(0, informacion.reservedText3.indexOf(","));
			    			    	   informacion.longitude = informacion.reservedText3.substring(informacion.reservedText3.indexOf(",")+1, informacion.reservedText3.length());
			    			    }else{
			       	    		      informacion.latitude = "";
			       	    		      informacion.longitude = "";
			       	    		      informacion.dialogShown = true;
			       	    		      informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");

			    			    }			    				   			    
			    				 if(informacion.messageBody.contains("Km") && informacion.messageBody.indexOf("Vel")+4 < informacion.messageBody.indexOf("Km")+2){
			    				    	  informacion.speed = informacion.messageBody.substring(informacion.messageBody.indexOf("Vel")+4, informacion.messageBody.indexOf("Km")+2);   
			    		             }else{
			    			  	        informacion.speed = "";
			    		    	        informacion.dialogShown = true;  
			    		    	        informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");

			    		            }			
			    		            if(informacion.messageBody.contains("Alt") && informacion.messageBody.contains("Mts") && informacion.messageBody.indexOf("Alt")+4 < informacion.messageBody.indexOf("Mts")+3){ 
				    				    	   informacion.altitude = informacion.messageBody.substring(informacion.messageBody.indexOf("Alt")+4, informacion.messageBody.indexOf("Mts")+3);
			    					}else{
			    					   informacion.altitude = ""; 
			    					   informacion.dialogShown = true;
			    					   informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
			    				    }				    	
			                     		     				    											   	    					     
			    			    	  // In this form the date is the full rest of the body after
			    			    	  // "Mts" plus four characters; unlike the other forms it is
			    			    	  // not cut at a line break.
			    			    	  if(informacion.messageBody.contains("Mts") && informacion.messageBody.indexOf("Mts")+4 < informacion.messageBody.length() ){
			    			    		informacion.coordinates = informacion.messageBody.substring(informacion.messageBody.indexOf("Mts")+4, informacion.messageBody.length());
			    					   }else{
			    					      informacion.coordinates = "";
			    					      informacion.dialogShown = true;
			    					      informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje incompleto.");
			    				      }			
			    				      
			    					  informacion.showMapDialog("INFORMACIÓN RECIBIDA DESDE LA ALARMA", "Estado: "+informacion.status+"\n"+"Coordenadas "+"\n"+"Latitud: "+informacion.latitude+"\n"+"Longitud: "+informacion.longitude+"\n"+"Velocidad: "+informacion.speed+"\n"+"Altura: "+informacion.altitude+"\n"+"Fecha: "+informacion.coordinates);
					                  informacion.mapBuilder.create().show();
			                
			                          // Commits status and location just as the link-based status
			                          // form does.
			                          editorPrefsMessage.putString("dato_estado",informacion.status);
			                          editorPrefsMessage.putString("dato_velocidad",informacion.speed);
			                          editorPrefsMessage.putString("dato_altura",informacion.altitude);
			                          editorPrefsMessage.putString("dato_latitud",informacion.latitude);
			                          editorPrefsMessage.putString("dato_longitud",informacion.longitude);
			                          editorPrefsMessage.putString("dato_fecha",informacion.coordinates);
			                          editorPrefsMessage.putString("dato_coordenadas",informacion.coordinatesCopy);
			                          editorPrefsMessage.commit();	    						    				    													 					            						                   
			    		          }else{
			    	    	          // Same outcome as the link-based status form when
			    	    	          // coordinates are missing: fields blanked, preferences
			    	    	          // untouched, status shown in the warning.
			    	    	          informacion.reservedText3 = "";
			    	    	          informacion.coordinatesCopy ="";
		       	    		          informacion.latitude = "";
		       	    		          informacion.longitude = "";
		    	    	    	      informacion.dialogShown = true;
		    	    		          informacion.showMessageDialog("ADVERTENCIA","La alarma no ha enviado coordenadas válidas, debes ubicar mejor la antena. \nESTADO: "+informacion.status);
		    	                  }
	    			       }else{
			    		            // Any body from the alarm number that matches no keyword or
			    		            // form ends here; status is set to a fixed label and nothing
			    		            // is stored.
			    		            informacion.dialogShown = true;
			    		            informacion.showMessageDialog("ADVERTENCIA","La alarma ha enviado un mensaje desconocido.");
			    		            informacion.status = "Mensaje desconocido";			    				       	    
			    		            
	    			        }	
    }else{
    	// Reached when the sender equals the stored number but that number is not 10 characters
    	// long.
    	informacion.showMessageDialog("ADVERTENCIA","Debe ingresar el número de la alarma (10 dígitos) en la parte de configuración.");
    }    
  }else{
    	// Any sender other than the stored alarm number only gets this toast; its body is still
    	// left in messageBody.
    	Toast.makeText(informacion.getBaseContext(), "El mensaje recibido corresponde a un celular diferente de la alarma.", Toast.LENGTH_LONG).show(); 
  }
 }
}
}
