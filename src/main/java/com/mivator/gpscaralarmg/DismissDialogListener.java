/*
 * Dialog button handler that cancels the clicked dialog, keeping a reference to the Seguimiento
 * activity it was created for.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

// Listener para cerrar el AlertDialog.
class DismissDialogListener implements DialogInterface.OnClickListener 
{
	final Seguimiento tracking;
	
	DismissDialogListener(Seguimiento tracking)
	{
		super();
		
		this.tracking = tracking;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	   dialog.cancel();
	}
}
