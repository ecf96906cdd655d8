/*
 * When the wait dialog is cancelled, for example with the back key, cancels its AlarmaWaitTask
 * with interruption.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class AlarmaWaitCancelListener implements DialogInterface.OnCancelListener {
final AlarmaWaitTask task; 
AlarmaWaitCancelListener(AlarmaWaitTask t){
task = t;
}

public void onCancel(DialogInterface d) {
task.cancel(true);
}
}
