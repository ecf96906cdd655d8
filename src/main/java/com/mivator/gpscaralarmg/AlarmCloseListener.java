/*
 * Dialog button handler for the Alarma screen that closes its dialog by cancelling it and does
 * nothing else.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class AlarmCloseListener implements DialogInterface.OnClickListener {
	
	final Alarma alarm;
	
	AlarmCloseListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id){
		dialog.cancel();
	}
}
