/*
 * Drives the alarm screen through Robolectric. Each command button sends its text to the saved
 * alarm number only after the user answers Si. A progress dialog then waits until a sent result, a
 * delivery result, a reply from the alarm or the wait running out ends it. Incoming replies fill
 * the screen, the stored message data and the position button. The send-and-wait tests report a
 * sent result after a send, so the wait thread started by ScreenTestBase ends before the next
 * step.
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

public class AlarmaTest extends ScreenTestBase {

	private Alarma open() {
		return Robolectric.buildActivity(Alarma.class).setup().get();
	}

	@Test
	public void eachCommandIsSentToTheAlarmAfterSi() throws Exception {
		saveAlarmNumber(ALARM);
		Alarma screen = open();
		// The two arrays are paired by index: buttons[i] must send commands[i], so a new button
		// needs its command at the same position.
		int[] buttons = { R.id.armar, R.id.valet, R.id.bloqueo, R.id.panico, R.id.desactivada, R.id.estado };
		String[] commands = { "ARMADA", "VALET", "BLOQUEO", "PANICO", "DESACTIVADA", "ESTADO" };
		for (int i = 0; i < buttons.length; i++) {
			tapAndConfirm(screen, buttons[i]);
			assertSent(commands[i]);
			assertEquals("Mensaje: " + commands[i], lastToast());
			// The sent result closes this command's spinner, and settleWaits joins its wait thread
			// before the next tap, so waits do not pile up across the loop.
			reportResult("SMS_SENT", Activity.RESULT_OK);
		}
	}

	@Test
	public void withoutSavedNumberCommandsWarnAndSendNothing() {
		Alarma screen = open();
		tap(screen, R.id.armar);
		assertEquals("ADVERTENCIA", title(latestDialog()));
		// The balance query also checks for a saved number first, and warns instead of opening its
		// number prompt.
		tap(screen, R.id.consultar_saldo);
		assertEquals("ADVERTENCIA", title(latestDialog()));
		assertNull(lastSent());
	}

	@Test
	public void waitEndsOnSentResultDeliveryOrReply() throws Exception {
		saveAlarmNumber(ALARM);
		Alarma screen = open();
		// The first two sends check that a sent OK and a delivery OK each close the spinner, the
		// delivery with the operator-delivered toast.
		assertResultsEndTheWait(() -> tapAndConfirm(screen, R.id.estado), () -> screen.progressDialog, Activity.RESULT_OK, "Mensaje entregado al operador");

		// The third send is ended by a reply from the alarm instead of a radio result. settleWaits
		// joins the cancelled wait thread and runs what it posted before the spinner is checked.
		tapAndConfirm(screen, R.id.estado);
		receive(ALARM, "RTA OK");
		settleWaits();
		assertFalse(screen.progressDialog.isShowing());
		assertEquals("RESPUESTA A SU SOLICITUD", title(latestDialog()));
	}

	@Test
	public void waitThatRunsOutWarnsTheCommandWasNotConfirmed() throws Exception {
		saveAlarmNumber(ALARM);
		Alarma screen = open();
		// The warning left after the wait runs out carries the ADVERTENCIA title as well as the
		// not-confirmed message.
		assertEquals("ADVERTENCIA", title(assertRunningOutWarns(() -> tapAndConfirm(screen, R.id.armar), () -> screen.progressDialog)));
	}

	@Test
	public void balanceQuerySendsMarcarWithTheTypedNumber() {
		saveAlarmNumber(ALARM);
		Alarma screen = open();

		tap(screen, R.id.consultar_saldo);
		// Accepting the prompt with its field left empty shows the empty-field dialog and sends
		// nothing.
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("ESPACIO VACÍO", title(latestDialog()));
		assertNull(lastSent());

		tap(screen, R.id.consultar_saldo);
		AlertDialog prompt = latestDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("611");
		press(prompt, AlertDialog.BUTTON_POSITIVE);
		// The first press accepts the prompt holding 611, and the second confirms the send, giving
		// MARCAR:611.
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertSent("MARCAR:611");
	}

	@Test
	public void positionOpensTheStoredLinkOnceOneArrived() {
		saveAlarmNumber(ALARM);
		Alarma screen = open();
		// With no position received yet, the position button warns and starts no activity.
		tap(screen, R.id.posicion);
		assertEquals("ADVERTENCIA", title(latestDialog()));
		assertNull(nextStarted(screen));

		// The helper itself receives a link reply and then a reply without a position, which
		// leaves a stored link.
		assertMapDialogOpensTheStoredLink(screen);
		receive(ALARM, LINK_REPLY);
		// A balance reply after the link reply does not clear the stored link: the next tap still
		// opens it.
		receive(ALARM, "RTA SALDO 5000");
		tap(screen, R.id.posicion);
		Intent map = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("https://maps.google.com/maps?f=q&hl=en&q=N%204.60971,W%2074.08175 ", map.getDataString());
		// Opening the map also finishes the alarm screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void replyFromAlarmFillsTheScreenAndStoresThePosition() {
		saveAlarmNumber(ALARM);
		Alarma screen = open();
		// A link reply is split into state, latitude, longitude, speed, altitude and date. The
		// state keeps its trailing space.
		receive(ALARM, LINK_REPLY);
		AlertDialog info = latestDialog();
		assertEquals("INFORMACIÓN RECIBIDA DESDE LA ALARMA", title(info));
		assertTrue(message(info).contains("Latitud: N 4.60971\nLongitud: W 74.08175"));
		assertEquals("ARMADA ", ((TextView) screen.findViewById(R.id.mensaje_recibido)).getText().toString());
		assertEquals("ARMADA ", stored("dato_estado"));
		assertEquals("N 4.60971", stored("dato_latitud"));
		assertEquals("12Km", stored("dato_velocidad"));
		assertEquals("2600Mts", stored("dato_altura"));
		assertEquals("12/12/2026 10:00", stored("dato_fecha"));
	}

	@Test
	public void replyFromAnotherNumberOnlyShowsTheToast() {
		saveAlarmNumber(ALARM);
		open();
		// A reply whose sender differs from the saved number only raises a toast: no dialog is
		// shown and nothing is stored.
		receive(OTHER, LINK_REPLY);
		assertEquals(DIFFERENT_PHONE, lastToast());
		assertNull(latestDialog());
		assertNull(stored("dato_latitud"));
	}
}
