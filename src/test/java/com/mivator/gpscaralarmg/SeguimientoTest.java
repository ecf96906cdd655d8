/*
 * Drives the tracking screen. Starting tracking sends RASTREO with the frequency and the message
 * count, each as two digits, and saves both. Stopping sends zeros after a Si and nothing after a
 * No. It also checks the input warnings, the spinner ended by results or by the wait running out,
 * the map button that needs a stored position, and the six views that show a parsed reply.
 */
package com.mivator.gpscaralarmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SeguimientoTest extends ScreenTestBase {

	private Seguimiento open() {
		return Robolectric.buildActivity(Seguimiento.class).setup().get();
	}

	/**
	 * Fills both fields and taps start. The confirmation or warning that follows is left to the
	 * caller.
	 */
	private static void startTracking(Seguimiento screen, String frequency, String count) {
		((EditText) screen.findViewById(R.id.frecuencia_envio)).setText(frequency);
		((EditText) screen.findViewById(R.id.numero_mensajes)).setText(count);
		tap(screen, R.id.comenzar_rastreo);
	}

	private static String shown(Seguimiento screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void startTrackingSendsFrequencyAndCountAndSavesThem() throws Exception {
		saveAlarmNumber(ALARM);
		Seguimiento screen = open();
		// A frequency of 5 is padded to 05 and the count 12 is kept, so the command is
		// RASTREO0512. Both padded values are saved.
		startTracking(screen, "5", "12");
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertSent("RASTREO0512");
		assertEquals("05", context.getSharedPreferences("frecuencia", 0).getString("frecuencia", null));
		assertEquals("12", context.getSharedPreferences("mensajes", 0).getString("mensajes", null));
		// Ends the wait started by the send.
		reportResult("SMS_SENT", Activity.RESULT_OK);
	}

	@Test
	public void startTrackingRejectsEmptyLongAndOutOfRangeValues() {
		saveAlarmNumber(ALARM);
		Seguimiento screen = open();
		startTracking(screen, "", "12");
		assertTrue(message(latestDialog()).startsWith("Debe ingresar una frecuencia"));
		// Three digits fail the two-digit check. An eleven-digit value, beyond int range, gets the
		// same message.
		startTracking(screen, "100", "12");
		assertEquals("Debes ingresar números de dos o menos dígitos.", message(latestDialog()));
		startTracking(screen, "99999999999", "12");
		assertEquals("Debes ingresar números de dos o menos dígitos.", message(latestDialog()));
		// -5 is two characters long, so it passes the length check, and the range check rejects it
		// instead.
		startTracking(screen, "-5", "12");
		assertEquals("Los números ingresados deben ser menores a 100.", message(latestDialog()));
		assertNull(lastSent());
		// No frequency is saved while the input is refused.
		assertNull(context.getSharedPreferences("frecuencia", 0).getString("frecuencia", null));
	}

	@Test
	public void stopTrackingSendsZerosAfterSiAndNothingAfterNo() throws Exception {
		saveAlarmNumber(ALARM);
		Seguimiento screen = open();
		tap(screen, R.id.terminar_rastreo);
		AlertDialog confirm = latestDialog();
		// No closes the confirmation without sending.
		press(confirm, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing());
		assertNull(lastSent());

		tapAndConfirm(screen, R.id.terminar_rastreo);
		// Stopping sends both fields as 00.
		assertSent("RASTREO0000");
		reportResult("SMS_SENT", Activity.RESULT_OK);
	}

	@Test
	public void waitEndsOnSentOrDeliveryResult() throws Exception {
		saveAlarmNumber(ALARM);
		Seguimiento screen = open();
		assertResultsEndTheWait(() -> tapAndConfirm(screen, R.id.terminar_rastreo), () -> screen.progressDialog, Activity.RESULT_OK, "Mensaje entregado al operador");
	}

	@Test
	public void waitThatRunsOutWarnsTheCommandWasNotConfirmed() throws Exception {
		saveAlarmNumber(ALARM);
		Seguimiento screen = open();
		assertRunningOutWarns(() -> tapAndConfirm(screen, R.id.terminar_rastreo), () -> screen.progressDialog);
	}

	@Test
	public void mapButtonOpensTheLinkOnceAPositionArrived() {
		saveAlarmNumber(ALARM);
		Seguimiento screen = open();
		// Before any position has arrived, the map button warns and starts nothing.
		tap(screen, R.id.abrir_maps);
		assertEquals("ADVERTENCIA", title(latestDialog()));
		assertNull(nextStarted(screen));

		receive(ALARM, COORD_REPLY);
		// A reply without a position, after a coordinate reply, leaves the stored link in place,
		// so the next tap opens the coordinate link.
		receive(ALARM, NO_POSITION_REPLY);
		tap(screen, R.id.abrir_maps);
		Intent map = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("https://maps.google.com/maps?f=q&hl=en&q=4.60971,-74.08175 ", map.getDataString());
		assertMapDialogOpensTheStoredLink(screen);
	}

	@Test
	public void repliesAreParsedAndShownInTheSixViews() {
		Seguimiento screen = open();
		// The helper saves the alarm number itself. Its last reply comes from another number and
		// changes nothing, so a new link reply is received to fill the views.
		assertRepliesAreParsed();
		receive(ALARM, LINK_REPLY);
		// Each view shows the stored field text as it is, trailing space included.
		assertEquals("ARMADA ", shown(screen, R.id.car_estado));
		assertEquals("12Km", shown(screen, R.id.velocidad));
		assertEquals("2600Mts", shown(screen, R.id.altura));
		assertEquals("N 4.60971", shown(screen, R.id.latitud));
		assertEquals("W 74.08175 ", shown(screen, R.id.longitud));
		assertEquals("12/12/2026 10:00", shown(screen, R.id.fecha));
	}
}
