/*
 * Shows a cancellable spinner dialog on the activity while a background thread counts down, and
 * warns the user if the countdown ends without being cancelled. onPreExecute creates
 * activity.progressDialog and ties its cancellation to this task; doInBackground publishes
 * progress 10 through 100, and either onPostExecute or onCancelled dismisses the dialog.
 */
package com.mivator.gpscaralarmg;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class AlarmaWaitTask extends AsyncTask<Void, Integer, Boolean> {
final Alarma activity;
AlarmaWaitTask(Alarma a) {
activity = a;
}

protected void onPreExecute() {
activity.progressDialog = new ProgressDialog(activity);
activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
activity.progressDialog.setTitle("Esperando respuesta de la alarma");
activity.progressDialog.setMessage("Por favor espera durante algunos segundos ...");
activity.progressDialog.setCancelable(true);
activity.progressDialog.setMax(100);
activity.progressDialog.setOnCancelListener(new AlarmaWaitCancelListener(this));
activity.progressDialog.setProgress(0);
activity.progressDialog.show();
}

protected void onPostExecute(Boolean timedOut) {
// countdown always returns true, so reaching this means all ten steps ran; a cancelled task gets
// onCancelled instead.
if (timedOut) {
activity.progressDialog.dismiss();
activity.showAlertDialog("ADVERTENCIA","La alarma no ha confirmado la ultima acción, debes realizar la acción nuevamente.");
}
}	
		
protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
}
	
protected void onCancelled() {
activity.progressDialog.dismiss();
}
	
protected Boolean doInBackground(Void... params) {
return countdown(params);
}

protected void updateProgress(Integer... values) {
int progress = values[0];
activity.progressDialog.setProgress(progress);
}

// Waits up to 70 seconds for the alarm's reply, reporting progress every 7 seconds
protected Boolean countdown(Void... params) {	
for (int i = 1; i <= 10; i++) {
	try {
	Thread.sleep(7000);
	} catch (InterruptedException e) { }
	publishProgress(i * 10);
	// cancel(true) interrupts the sleep, the loop still publishes once more, and then it exits
	// here.
	if (isCancelled()) break;
}
return true;
}
}
