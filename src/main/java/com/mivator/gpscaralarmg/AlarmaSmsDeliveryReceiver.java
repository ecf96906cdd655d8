/*
 * Broadcast receiver that reports the delivery outcome of an SMS sent from Alarma. It toasts a
 * delivered or not-delivered message and cancels Alarma's sendTask when one is set. Result codes
 * other than RESULT_OK and RESULT_CANCELED fall through the switch with no toast and leave
 * sendTask running.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class AlarmaSmsDeliveryReceiver extends BroadcastReceiver{                
	
	final Alarma alarm;
	
	AlarmaSmsDeliveryReceiver(Alarma alarm) {
		this.alarm = alarm;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{                        
		//---check the results to the sending message---
		switch (getResultCode()){                                                
	    	case Activity.RESULT_OK:                                
	    		// The toast uses the Alarma activity's base context rather than the context passed
	    		// to the receiver.
	    		Toast.makeText(alarm.getBaseContext(), "Mensaje entregado al operador", 
	    				Toast.LENGTH_LONG).show();
	            if (alarm.sendTask != null) alarm.sendTask.cancel(true);	    		
	    		break;                                
	    	case Activity.RESULT_CANCELED:                                
	    		Toast.makeText(alarm.getBaseContext(), "Mensaje no entregado", 
	    				Toast.LENGTH_LONG).show();
	            if (alarm.sendTask != null) alarm.sendTask.cancel(true);	    		
	    		break;                        
		}                
	}                
}
