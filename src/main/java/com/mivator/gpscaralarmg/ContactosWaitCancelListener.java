/*
 * Links a dialog cancel to the wait task: when the progress dialog is cancelled, it calls
 * cancel(true) on the task it was built with.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class ContactosWaitCancelListener implements DialogInterface.OnCancelListener {
	final ContactosWaitTask task;

	ContactosWaitCancelListener(ContactosWaitTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.task.cancel(true);

	}

}
