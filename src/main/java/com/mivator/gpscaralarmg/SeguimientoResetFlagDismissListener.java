package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

// Listener para cerrar la alerta y marcarla como no mostrada.
class SeguimientoResetFlagDismissListener implements DialogInterface.OnClickListener 
{
	final Seguimiento tracking;
	
	SeguimientoResetFlagDismissListener(Seguimiento tracking)
	{
		super();
		
		this.tracking = tracking;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		// Clearing the flag before cancelling lets the next alert show again.
		tracking.alertDialogShown = false;
		// Any cancel listener set on the dialog runs here and already sees the flag cleared.
		dialog.cancel();
	}
}
