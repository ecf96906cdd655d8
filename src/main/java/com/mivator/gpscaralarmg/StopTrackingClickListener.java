/*
 * Asks the user to confirm stopping tracking and, when an alarm number is configured, passes the
 * fixed command "RASTREO0000" to the shared confirmation dialog, the start command's layout with
 * frequency and count both zero.
 */
package com.mivator.gpscaralarmg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class StopTrackingClickListener implements View.OnClickListener {

    final Seguimiento tracking;

    StopTrackingClickListener(final Seguimiento tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onClick(View v) {
        tracking.alarmPrefs = tracking.getSharedPreferences(
                "alarma", Context.MODE_PRIVATE);
        tracking.alarmNumber = tracking.alarmPrefs.getString("alarma", "");
        tracking.statusValue = "RASTREO0000";
        // Same 3-to-20-character check as the start button; statusValue is set before it, so it
        // changes even when the warning is shown.
        if (tracking.alarmNumber.length() > 2
                && tracking.alarmNumber.length() < 21) {
            tracking.showConfirmDialog("Confirmación terminar Rastreo", "¿Estás seguro que deseas terminar de rastrear el vehículo usando mensajes de texto?", "RASTREO0000");

            final AlertDialog confirmDialogBuilderO = tracking.confirmDialogBuilder.create();
            confirmDialogBuilderO.show();
        } else {
            tracking.showInfoDialog("ADVERTENCIA",
                    "Debes ingresar el número SIM de la alarma en configuración.");
        }
    }
}
