/*
 * Dialog button handler that cancels the dialog whose button was pressed, and keeps a reference to
 * its Acerca screen.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class AcercaCancelListener implements DialogInterface.OnClickListener {
	
	final Acerca about;
	
	AcercaCancelListener(Acerca about) {
		this.about = about;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
