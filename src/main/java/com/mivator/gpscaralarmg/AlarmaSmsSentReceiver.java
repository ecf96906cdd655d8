/*
 * Broadcast receiver that reports whether an SMS from Alarma left the phone, mapping the result
 * code to a Spanish toast. Each handled code, the success code or any of four SmsManager errors,
 * also cancels Alarma's sendTask when it is not null, so any of these reports ends that pending
 * task. Codes not listed produce no toast and leave sendTask untouched.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

class AlarmaSmsSentReceiver extends BroadcastReceiver{
	
	final Alarma alarm;

	AlarmaSmsSentReceiver(Alarma alarm) {
		this.alarm = alarm;
	}
		        	
   @Override
   public void onReceive(Context context, Intent intent) {
	   //---check the results to the sending message---
	   switch (getResultCode()){                       
		   case Activity.RESULT_OK:
			   Toast.makeText(alarm.getBaseContext(), "Mensaje enviado", 
					   Toast.LENGTH_LONG).show();
		       // The null check is repeated in every branch because a result may arrive when no
		       // task is pending.
		       if (alarm.sendTask != null) alarm.sendTask.cancel(true);			   
			   break;			   
		   // A generic failure is presented to the user as a possible lack of text-message credit
		   // on the phone.
		   case SmsManager.RESULT_ERROR_GENERIC_FAILURE:								                        
			   Toast.makeText(alarm.getBaseContext(), "Fallo en el envio del Mensaje: es posible que su celular no tenga saldo(para mensajes de texto).", 
					   Toast.LENGTH_LONG).show();
		       if (alarm.sendTask != null) alarm.sendTask.cancel(true);			   
			   break;                        
		   case SmsManager.RESULT_ERROR_RADIO_OFF:                        
			   Toast.makeText(alarm.getBaseContext(), "Radio apagado", 
					   Toast.LENGTH_LONG).show();
		       if (alarm.sendTask != null) alarm.sendTask.cancel(true);
		       break;                        
		   case SmsManager.RESULT_ERROR_NULL_PDU:                        
			   Toast.makeText(alarm.getBaseContext(), "Error: No fue proporcionado el PDU", 
					   Toast.LENGTH_LONG).show();
		       if (alarm.sendTask != null) alarm.sendTask.cancel(true);			   
			   break;                        
		   case SmsManager.RESULT_ERROR_NO_SERVICE:                        
			   Toast.makeText(alarm.getBaseContext(), "No hay servicio", 
					   Toast.LENGTH_LONG).show();
		       if (alarm.sendTask != null) alarm.sendTask.cancel(true);			   
			   break;                        
	   }
   }                

}
