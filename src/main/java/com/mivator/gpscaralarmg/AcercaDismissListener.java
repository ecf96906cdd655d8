/*
 * Dialog button handler that cancels the pressed dialog and, only while the Acerca screen reports
 * itself resumed, also cancels that screen's alertDialog.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class AcercaDismissListener implements DialogInterface.OnClickListener {
	
	final Acerca about;
	
	AcercaDismissListener(Acerca about) {
		this.about = about;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (about.resumed)
		    about.alertDialog.cancel();
		dialog.cancel();
	}
}
