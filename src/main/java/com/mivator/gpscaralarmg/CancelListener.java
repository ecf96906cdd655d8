package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

/**
 * Connects dialog cancellation (back press or an outside touch) to stopping the countdown.
 */
class CancelListener implements DialogInterface.OnCancelListener {
final CountdownTask task; 
CancelListener(CountdownTask t){
task = t;
}

public void onCancel(DialogInterface d) {
// true interrupts the worker's sleep so that the loop exits promptly.
task.cancel(true);
}
}
