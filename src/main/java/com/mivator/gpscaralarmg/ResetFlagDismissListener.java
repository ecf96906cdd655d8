/*
 * Dialog button handler that sets Alarma's alertShowing flag back to false and then cancels the
 * dialog whose button was pressed.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class ResetFlagDismissListener implements DialogInterface.OnClickListener {
	
	final Alarma alarm;
	
	ResetFlagDismissListener(Alarma alarm) {
		this.alarm = alarm;
	}
		
	@Override
	public void onClick(DialogInterface dialog,int id) {
		alarm.alertShowing = false;
		dialog.cancel();
	}
}
