package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

/**
 * Ties a user cancel of the wait dialog to cancelling the SeguimientoWaitTask.
 */
class SeguimientoWaitCancelListener implements DialogInterface.OnCancelListener {
    /*
     * Handle user cancel request.
     */
    

	final SeguimientoWaitTask task;
	

	SeguimientoWaitCancelListener(SeguimientoWaitTask task) {
		this.task = task;
	}
	
	/**
	 * Fires only on a user cancel; the dismiss calls in the task do not reach this listener.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {		
	    // true interrupts the sleeping background thread, so the wait ends without running through
	    // the rest of the 7-second step.
	    task.cancel(true);
	}
}
