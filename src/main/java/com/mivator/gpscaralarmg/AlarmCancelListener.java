/*
 * Dialog button handler for the Alarma screen that closes the dialog by cancelling it, without
 * sending anything.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class AlarmCancelListener implements DialogInterface.OnClickListener {
	
	final Alarma alarm;
	
	AlarmCancelListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int id){
		//cancelling the dialog box
		dialog.cancel();
	}
}
