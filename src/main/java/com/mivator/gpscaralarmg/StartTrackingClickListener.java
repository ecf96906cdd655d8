/*
 * Validates the two numbers typed on the tracking screen, saves them padded to two characters in
 * their preference stores, and builds the start command handed to the confirmation dialog. Values
 * are written into fields of the shared Seguimiento, where its dialog callback can read them
 * later. The alarm SIM number is re-read from the "alarma" preferences on every click, so a number
 * changed in settings is picked up without reopening the screen. Each failed check shows an info
 * dialog and returns before anything is saved.
 */
package com.mivator.gpscaralarmg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class StartTrackingClickListener implements View.OnClickListener {

    final Seguimiento tracking;
    private final EditText frequencyInput;
    private final EditText messageCountInput;
    /**
     * Separate stores for the two values; onClick writes under the keys "frecuencia" and
     * "mensajes" respectively.
     */
    private final SharedPreferences frequencyPrefs;
    private final SharedPreferences messageCountPrefs;

    StartTrackingClickListener(final Seguimiento tracking, final EditText frequencyInput, final EditText messageCountInput, final SharedPreferences frequencyPrefs, final SharedPreferences messageCountPrefs) {
        this.tracking = tracking;
        this.frequencyInput = frequencyInput;
        this.messageCountInput = messageCountInput;
        this.frequencyPrefs = frequencyPrefs;
        this.messageCountPrefs = messageCountPrefs;
    }

    @Override
    public void onClick(View v) {
        tracking.alarmPrefs = tracking.getSharedPreferences(
                "alarma", Context.MODE_PRIVATE);
        tracking.alarmNumber = tracking.alarmPrefs.getString("alarma", "");
        tracking.frequencyValue = frequencyInput.getText().toString();
        tracking.messageCountValue = messageCountInput
                .getText().toString();
        tracking.frequencyEditor = frequencyPrefs.edit();
        tracking.messageEditor = messageCountPrefs.edit();
        // Empty fields are caught first, so the parsing below never sees an empty string.
        if (tracking.frequencyValue.length() == 0
                || tracking.messageCountValue.length() == 0) {
            tracking.showInfoDialog("ADVERTENCIA", "Debe ingresar una frecuencia de envio de mensajes(1er campo de texto) y un número de mensajes(2° campo de texto).");
            return;
        }
        // The length check runs before parsing, so a value such as "100" is rejected as too long
        // rather than by the range check, and a long digit string never reaches Integer.valueOf.
        if (tracking.frequencyValue.length() > 2
                || tracking.messageCountValue.length() > 2) {
            tracking.showInfoDialog(
                    "FRECUENCIA DE ENVIO Y No. MENSAJES MUY LARGOS",
                    "Debes ingresar números de dos o menos dígitos.");
            return;
        }
        final Integer frequencyNumber = Integer
                .valueOf(frequencyInput
                        .getText().toString());
        final Integer messageCountNumber = Integer
                .valueOf(messageCountInput
                        .getText().toString());
        // Digit-only input of at most two characters is already below 100, so this mostly rejects
        // a sign: "-5" passes the length check, parses to -5 and is stopped here.
        if (frequencyNumber < 0
                || frequencyNumber >= 100
                || messageCountNumber < 0
                || messageCountNumber >= 100) {
            tracking.showInfoDialog(
                    "FRECUENCIA DE ENVIO Y No. MENSAJES MUY LARGOS",
                    "Los números ingresados deben ser menores a 100.");
            return;
        } else {

            // corregir valores para que aparesca 01 02 03
            // etc

            if (frequencyNumber < 10
                    && tracking.frequencyValue.length() == 1) {
                tracking.frequencyValue = "0" + tracking.frequencyValue;
            }
            if (messageCountNumber < 10
                    && tracking.messageCountValue.length() == 1) {
                tracking.messageCountValue = "0"
                        + tracking.messageCountValue;
            }

            // guardar valores de frec y mensajes

            tracking.frequencyEditor.putString("frecuencia",
                    tracking.frequencyValue);
            // commit() writes synchronously, so the values are stored before the toast reports
            // them as saved.
            tracking.frequencyEditor.commit();
            tracking.messageEditor.putString("mensajes",
                    tracking.messageCountValue);
            tracking.messageEditor.commit();
            Toast.makeText(
                    tracking.getBaseContext(),
                    "Guardado \nNúmero de mensajes: "
                            + tracking.messageCountValue
                            + "\nFrecuencia de envio de mensajes: "
                            + tracking.frequencyValue,
                    Toast.LENGTH_LONG).show();

            // Command layout is RASTREO, then the two-character frequency, then the two-character
            // count; frequency 5 and 10 messages give "RASTREO0510".
            tracking.dateValue = "RASTREO"
                    + tracking.frequencyValue
                    + tracking.messageCountValue;
            // An alarm number of 3 to 20 characters is accepted; the empty default returned when
            // none is configured fails and shows the warning.
            if (tracking.alarmNumber.length() > 2
                    && tracking.alarmNumber.length() < 21) {
                //dateValue viene al callback
                tracking.showConfirmDialog("Confirmación función Rastreo", "¿Estás seguro que deseas comenzar el rastreo del vehículo usando mensajes de texto? ", tracking.dateValue);
                // The dialog is created from tracking.confirmDialogBuilder right after
                // showConfirmDialog receives the command, so a new AlertDialog is built on every
                // click.
                final AlertDialog confirmDialogBuilderO = tracking.confirmDialogBuilder.create();
                confirmDialogBuilderO.show();
            } else {
                tracking.showInfoDialog("ADVERTENCIA",
                        "Debes ingresar el número SIM de la alarma en configuración.");
            }
        }
    }
}
