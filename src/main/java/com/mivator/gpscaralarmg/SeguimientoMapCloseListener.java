/*
 * Dialog button handler that closes the dialog it is attached to by cancelling it, whatever button
 * index it receives.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

// Listener para cerrar el AlertDialog.
class SeguimientoMapCloseListener implements DialogInterface.OnClickListener 
{
	final Seguimiento tracking;
	
	SeguimientoMapCloseListener(Seguimiento tracking)
	{
		super();

		this.tracking = tracking;
	}
	
	public void onClick(DialogInterface dialog, int id) 
	{
		dialog.cancel();
	}
}
