/*
 * Handles a dialog button by cancelling that dialog, which closes it without touching any state on
 * the activity.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class MainActivityMapCloseListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	MainActivityMapCloseListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
