/*
 * Dialog button handler that cancels the dialog whose button was pressed, closing it with no
 * further action.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class TrackingCancelListener implements DialogInterface.OnClickListener
{
	final Seguimiento tracking;
	
	TrackingCancelListener(Seguimiento seguimiento)
	{
		this.tracking = seguimiento;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
