/*
 * Handles the SMS sent-status broadcast for the tracking screen: each recognised result code shows
 * its own toast and then cancels the shared sendTask of the Seguimiento passed to the constructor,
 * so sending stops whether the message left the phone or failed.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

class SeguimientoSmsSentReceiver extends BroadcastReceiver {

    final Seguimiento tracking;

    SeguimientoSmsSentReceiver(final Seguimiento tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only RESULT_OK and the four listed SmsManager error codes are handled; any other code
        // shows nothing and leaves sendTask running.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // ya se envio con exito, cancelar la tarea de envio
                Toast.makeText(tracking.getBaseContext(), "Mensaje enviado", Toast.LENGTH_LONG).show();
                // The null check covers a broadcast arriving when no send task has been assigned
                // yet.
                if (tracking.sendTask != null) {
                    tracking.sendTask.cancel(true);
                }
                break;
            // The toast blames missing SMS credit, but the generic failure code itself carries no
            // reason.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                Toast.makeText(tracking.getBaseContext(), "Fallo en el envio del Mensaje: es posible que su celular no tenga saldo(para mensajes de texto).",
                        Toast.LENGTH_LONG).show();
                if (tracking.sendTask != null) {
                    tracking.sendTask.cancel(true);
                }
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                Toast.makeText(tracking.getBaseContext(), "No hay servicio",
                        Toast.LENGTH_LONG).show();
                if (tracking.sendTask != null) {
                    tracking.sendTask.cancel(true);
                }
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                Toast.makeText(tracking.getBaseContext(), "Error: No fue proporcionado el PDU",
                        Toast.LENGTH_LONG).show();
                if (tracking.sendTask != null) {
                    tracking.sendTask.cancel(true);
                }
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                Toast.makeText(tracking.getBaseContext(), "Radio apagado", Toast.LENGTH_LONG)
                        .show();
                if (tracking.sendTask != null) {
                    tracking.sendTask.cancel(true);
                }
                break;
        }
    }
}
