/*
 * Shows a cancellable progress dialog on the activity while a background thread waits up to 70
 * seconds, then warns that the alarm has not confirmed the last action. onPreExecute creates the
 * dialog, stores it in activity.progressDialog and ties its cancel listener to this task. The
 * background loop then publishes progress into that dialog. Cancellation ends in onCancelled, and
 * a full wait ends in onPostExecute; each path dismisses the dialog.
 */
package com.mivator.gpscaralarmg;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class ContactosWaitTask extends AsyncTask {
	final Contactos activity;

	ContactosWaitTask(Contactos activity) {
		this.activity = activity;
	}

	/**
	 * Always returns true, so reaching onPostExecute means the full wait ran out. A cancelled task
	 * never gets there, because AsyncTask calls onCancelled instead.
	 */
	protected Boolean waitForAlarmResponse(Void... params) {
		// Waits up to ten steps of 7 seconds, raising the progress by 10 each step.
		for (int i = 1; i <= 10; i++) {
			try {
				// cancel(true) interrupts this thread, so a sleep in progress ends in the catch
				// below, and the isCancelled check then leaves the loop without further waiting.
				Thread.sleep(7000);
			} catch (InterruptedException e) {
			}
			// Progress runs 10, 20 up to 100; after step 3, for example, 21 seconds have passed
			// and the value sent is 30.
			publishProgress(new Integer[] { Integer.valueOf(i * 10) });
			if (isCancelled())
				break;
		}
		return true;
	}

	/**
	 * Called from onPostExecute on the UI thread with true, so after the full 70 seconds the
	 * dialog is dismissed and the warning shown.
	 */
	protected void handleTimeout(Boolean timedOut) {
		if (timedOut.booleanValue()) {
			this.activity.progressDialog.dismiss();
			this.activity
					.showAlertDialog("ADVERTENCIA",
							"La alarma no ha confirmado la ultima acción, debes realizar la acción nuevamente.");
		}
	}

	protected void updateProgress(Integer... values) {
		int progress = values[0].intValue();
		this.activity.progressDialog.setProgress(progress);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return waitForAlarmResponse((Void[]) params);
	}

	@Override
	protected void onCancelled() {
		this.activity.progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleTimeout((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		this.activity.progressDialog = new ProgressDialog(this.activity);
		this.activity.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.activity.progressDialog.setTitle("Esperando respuesta de la alarma");
		this.activity.progressDialog
				.setMessage("Por favor espera durante algunos segundos ...");
		// Cancelling the dialog with the back button also cancels the task, through
		// ContactosWaitCancelListener.
		this.activity.progressDialog.setCancelable(true);
		this.activity.progressDialog.setMax(100);
		this.activity.progressDialog
				.setOnCancelListener(new ContactosWaitCancelListener(this));
		this.activity.progressDialog.setProgress(0);
		this.activity.progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}
}
