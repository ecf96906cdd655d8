/*
 * Reacts to the SMS delivery report by showing the outcome in a toast and cancelling the shared
 * sendTask of the Seguimiento it was built with; codes other than RESULT_OK and RESULT_CANCELED
 * match no case and leave the task running.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SeguimientoSmsDeliveryReceiver extends BroadcastReceiver {

    final Seguimiento tracking;

    SeguimientoSmsDeliveryReceiver(final Seguimiento tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch ((getResultCode())) {
            case Activity.RESULT_OK:
                // ya se entrego con exito, cancelar la tarea de envio
                Toast.makeText(tracking.getBaseContext(), "Mensaje entregado al operador", Toast.LENGTH_LONG).show();
                // The null check covers a report arriving when no send task was assigned;
                // cancel(true) lets a running task be interrupted.
                if (tracking.sendTask != null) {
                    tracking.sendTask.cancel(true);
                }
                break;
            case Activity.RESULT_CANCELED:
                Toast.makeText(tracking.getBaseContext(), "Mensaje no entregado",
                        Toast.LENGTH_LONG).show();
                if (tracking.sendTask != null) {
                    tracking.sendTask.cancel(true);
                }
                break;
        }
    }
}
