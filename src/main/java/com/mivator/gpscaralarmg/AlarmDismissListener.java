/*
 * Dialog button handler for the Alarma screen that dismisses the dialog by cancelling it, with no
 * other effect.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class AlarmDismissListener implements DialogInterface.OnClickListener {
	
	final Alarma alarm;
	
	AlarmDismissListener(Alarma alarm) {
		this.alarm = alarm;
	}
	
	public void onClick(DialogInterface dialog,int id) {
		//cancelling the dialog box
		dialog.cancel();
	}
}
