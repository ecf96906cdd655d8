package com.mivator.gpscaralarmg;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

/* 
 * AsyncTask, tarea de segundo plano para esperar respuesta de la alarma.  
 */

class SeguimientoWaitTask extends AsyncTask<Void, Integer, Boolean> {
	
	/**
	 * Used as the dialog context and as the holder of progressDialog, so it must be the running
	 * activity.
	 */
	final Seguimiento tracking;

	SeguimientoWaitTask(Seguimiento tracking) {
		this.tracking = tracking;
	}
	
	/**
	 * Called on the background thread. 
	 */
	@Override
	protected Boolean doInBackground(Void... args) {
		
		Log.v("ALARMA", "progressbox doInBackground()"); 
		
		/*
		 * Update the progress indicator on the background thread using publish progress.
		 */
		for (int i = 1; i <= 10; i++) {
			
            // An interrupt is swallowed, so cancel(true) only cuts the current sleep short; the
            // isCancelled check below then ends the loop.
            try {
				// Ten 7-second steps, so an uncancelled wait lasts about 70 seconds before the
				// warning.
				Thread.sleep(7000);
			} catch (InterruptedException e) {
			}
            
			// Step i maps to i*10 percent, so progress runs 10, 20, ... 100 against the dialog max
			// of 100.
			int progress = i*10;
			publishProgress(progress);
			
			/*
			 * Stop early once the task has been cancelled.
			 */
			if (isCancelled()) break;
		}
		
		// Always true, so a wait that is not cancelled always ends in the warning that the alarm
		// did not confirm.
		return true;
	}
	
	/**
	 * Called in the foreground thread and passed the result of the background work.
	 */
    @Override
    protected void onPostExecute(Boolean result) {
        // Runs only when the task was not cancelled; a cancelled task goes to onCancelled instead.
        if (result){
        	// The spinner is dismissed before the alert so it does not stay over it.
        	tracking.progressDialog.dismiss();
        	tracking.showAlertDialog("ADVERTENCIA", "La alarma no ha confirmado la ultima acción, debes realizar la acción nuevamente.");
        }
    }
    
    /**
     * Initialize and configure the progress bar UI element.
     */
	@Override
    protected void onPreExecute() {
		// The dialog is stored on the activity so the other callbacks and the cancel listener
		// reach the same instance.
		tracking.progressDialog = new ProgressDialog(tracking);
		// In spinner style the percentage set by setMax and setProgress is not drawn, so the user
		// sees no progress count.
		tracking.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
		tracking.progressDialog.setTitle("Esperando respuesta de la alarma");
		tracking.progressDialog.setMessage("Por favor espera durante algunos segundos ...");
		// Cancelable so back or an outside tap fires the cancel listener, which stops the task.
		tracking.progressDialog.setCancelable(true);
		tracking.progressDialog.setMax(100);

        /*
         * Handle user cancel request.
         */
        tracking.progressDialog.setOnCancelListener(new SeguimientoWaitCancelListener(this));
		tracking.progressDialog.setProgress(0);
		tracking.progressDialog.show();
	}
	
	/**
	 * Update the progress bar UI element.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
        // Only the first value is read, since publishProgress is always called with one value.
        int progress = values[0];
		tracking.progressDialog.setProgress(progress);
	}
	
	/**
	 * Dismiss the progress bar.
	 */
	@Override
	protected void onCancelled() {
		// Reached after cancel, from the dialog or from an SMS result, and closes the spinner
		// without the warning.
		tracking.progressDialog.dismiss();
	}
}
