package com.mivator.gpscaralarmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps for driving the screens as a user would: the alarm's number, incoming SMS built as
 * 3GPP SMS-DELIVER PDUs, the sent/delivered results, dialogs, and the wait tasks, which run on
 * threads of their own so a test can end them and see a thread that died.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	/**
	 * Ten digits, as the reply parser requires.
	 */
	static final String ALARM = "3001234567";
	static final String OTHER = "3109876543";
	/**
	 * Status, map link, speed, altitude, then the date on a second line; the parser stores each
	 * piece under its own dato_ key.
	 */
	static final String LINK_REPLY = "ARMADA https://maps.google.com/maps?f=q&hl=en&q=N%204.60971,W%2074.08175 Vel:12Km Alt:2600Mts\n12/12/2026 10:00";
	static final String COORD_REPLY = "ESTADO OK Coord:4.60971,-74.08175 Vel:0Km Alt:2600Mts\n12/12/2026 10:00";
	static final String CONTACTS_REPLY = "#:3001112233,3004445566 https://maps.google.com/maps?f=q&hl=en&q=N%204.60971,W%2074.08175 Vel:12Km Alt:2600Mts\n12/12/2026 10:00";
	/**
	 * A map link with an empty query, so the reply carries no position.
	 */
	static final String NO_POSITION_REPLY = "ARMADA https://maps.google.com/maps?f=q&hl=en&q=";
	static final String UNKNOWN_REPLY = "HOLA";
	static final String DIFFERENT_PHONE = "El mensaje recibido corresponde a un celular diferente de la alarma.";
	static final String NOT_CONFIRMED = "La alarma no ha confirmado la ultima acción, debes realizar la acción nuevamente.";

	final Context context = RuntimeEnvironment.getApplication();
	private final List<Thread> waitThreads = new ArrayList<>();
	private final List<Throwable> waitFailures = new ArrayList<>();

	@Before
	public void runWaitsOnOwnThreads() {
		// Cleared so that lastSent() stays null until this test sends something.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Every AsyncTask runs on a new thread that a test can interrupt, join or watch die.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(final Runnable task) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							task.run();
						} catch (Throwable t) {
							synchronized (waitFailures) {
								waitFailures.add(t);
							}
						}
					}
				});
				waitThreads.add(thread);
				thread.start();
			}
		});
	}

	@After
	public void noWaitDied() throws Exception {
		// Running waits are ended first, so none outlives the test and their failures are
		// recorded.
		endWaits();
		synchronized (waitFailures) {
			if (!waitFailures.isEmpty()) {
				// Only the first recorded failure is attached as the cause.
				throw new AssertionError("a wait task died in the background", waitFailures.get(0));
			}
		}
	}

	static void saveAlarmNumber(String number) {
		// commit() writes before returning, so the number is there when the screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("alarma", 0).edit().putString("alarma", number).commit();
	}

	static String stored(String key) {
		// The screens store the parsed parts of a reply in this preference file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("datos_mensaje_entrada", 0).getString(key, null);
	}

	static void idle() {
		// Runs every task pending on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delivers one SMS_RECEIVED broadcast whose parts all come from the given sender. */
	void receive(String from, String... parts) {
		// One PDU per part, all in a single broadcast, so the receiver has to join them.
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			pdus[i] = deliverPdu(from, parts[i]);
		}
		// The receivers read the PDUs from the "pdus" extra.
		context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
		idle();
	}

	/** The radio's answer to a send or a delivery, as an ordered broadcast with its result code. */
	void reportResult(String action, int resultCode) throws Exception {
		// The result code reaches the receivers only through an ordered broadcast.
		context.sendOrderedBroadcast(new Intent(action), null, null, null, resultCode, null, null);
		idle();
		// A sent or delivery result cancels the wait, so its thread is allowed to stop before
		// checks.
		settleWaits();
	}

	/** Waits for cancelled wait tasks to stop, then runs what they posted to the screen. */
	void settleWaits() throws Exception {
		for (Thread thread : waitThreads) {
			// Each join is capped at 15 seconds so a stuck wait cannot hang the suite; endWaits
			// still stops it at teardown.
			thread.join(15000);
		}
		idle();
	}

	/** Cuts every sleep of the running waits short until they finish, as a full wait would. */
	void endWaits() throws Exception {
		for (Thread thread : waitThreads) {
			// A wait may sleep many times and each interrupt cuts only one sleep, so interrupt
			// again until the thread ends.
			while (thread.isAlive()) {
				thread.interrupt();
				thread.join(5);
			}
		}
		// Runs what the finished waits posted, such as the warning dialog.
		idle();
	}

	/** Sends with the given step, then checks that a sent result and a delivery result close the spinner. */
	void assertResultsEndTheWait(Runnable send, Supplier<Dialog> spinner, int deliveryCode, String deliveryToast) throws Exception {
		send.run();
		assertTrue(spinner.get().isShowing());
		reportResult("SMS_SENT", Activity.RESULT_OK);
		assertFalse(spinner.get().isShowing());
		assertEquals("Mensaje enviado", lastToast());

		// The second send shows the spinner again, and the delivery result alone has to close it.
		send.run();
		reportResult("SMS_DELIVERED", deliveryCode);
		assertFalse(spinner.get().isShowing());
		assertEquals(deliveryToast, lastToast());
	}

	/** Sends with the given step and lets the wait run out; returns the warning it ends in. */
	AlertDialog assertRunningOutWarns(Runnable send, Supplier<Dialog> spinner) throws Exception {
		send.run();
		// The wait must be running, or ending it would prove nothing.
		assertTrue(waitRunning());
		endWaits();
		assertFalse(spinner.get().isShowing());
		assertEquals(NOT_CONFIRMED, message(latestDialog()));
		return latestDialog();
	}

	boolean waitRunning() {
		for (Thread thread : waitThreads) {
			if (thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	static ShadowSmsManager.TextSmsParams lastSent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static void assertSent(String text) {
		ShadowSmsManager.TextSmsParams sent = lastSent();
		assertNotNull("nothing was sent", sent);
		// Every command must go to the saved alarm number.
		assertEquals(ALARM, sent.getDestinationAddress());
		assertEquals(text, sent.getText());
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(AlertDialog dialog) {
		// String.valueOf turns a missing title into "null" instead of throwing.
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/** Taps a button that asks for confirmation and answers "Si". */
	static void tapAndConfirm(Activity activity, int id) {
		tap(activity, id);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Sends the screen in front each kind of reply the alarm gives and checks the dialog it shows
	 * and what it stores; the link reply comes split over two PDUs.
	 */
	void assertRepliesAreParsed() {
		saveAlarmNumber(ALARM);
		// Split at 60 characters so the parser must join both parts to see the whole link.
		receive(ALARM, LINK_REPLY.substring(0, 60), LINK_REPLY.substring(60));
		assertEquals("INFORMACIÓN RECIBIDA DESDE LA ALARMA", title(latestDialog()));
		assertEquals("ARMADA ", stored("dato_estado"));
		assertEquals("N 4.60971", stored("dato_latitud"));
		assertEquals("W 74.08175 ", stored("dato_longitud"));
		assertEquals("12Km", stored("dato_velocidad"));
		assertEquals("2600Mts", stored("dato_altura"));
		assertEquals("12/12/2026 10:00", stored("dato_fecha"));
		assertEquals("https://maps.google.com/maps?f=q&hl=en&q=N%204.60971,W%2074.08175 ", stored("dato_coordenadas"));

		receive(ALARM, COORD_REPLY);
		assertEquals("INFORMACIÓN RECIBIDA DESDE LA ALARMA", title(latestDialog()));
		assertEquals("ESTADO OK ", stored("dato_estado"));
		assertEquals("4.60971", stored("dato_latitud"));
		assertEquals("-74.08175 ", stored("dato_longitud"));
		assertEquals("0Km", stored("dato_velocidad"));
		assertEquals("https://maps.google.com/maps?f=q&hl=en&q=4.60971,-74.08175 ", stored("dato_coordenadas"));

		receive(ALARM, CONTACTS_REPLY);
		assertEquals("CONTACTOS", title(latestDialog()));
		assertTrue(message(latestDialog()).contains("3001112233,3004445566"));
		// The contacts reply clears the stored status but keeps the latitude from the earlier
		// reply.
		assertEquals("", stored("dato_estado"));
		assertEquals("N 4.60971", stored("dato_latitud"));

		receive(ALARM, "ALARMA GOLPE");
		assertEquals("¡PELIGRO!", title(latestDialog()));
		assertEquals("Su vehículo está siendo golpeado.", message(latestDialog()));

		receive(ALARM, NO_POSITION_REPLY);
		assertTrue(message(latestDialog()).contains("coordenadas válidas"));
		// A reply without a position clears the stored status.
		assertEquals("", stored("dato_estado"));

		receive(ALARM, UNKNOWN_REPLY);
		assertEquals("La alarma ha enviado un mensaje desconocido.", message(latestDialog()));

		AlertDialog last = latestDialog();
		receive(OTHER, LINK_REPLY);
		assertEquals(DIFFERENT_PHONE, lastToast());
		// No new dialog appears for another sender.
		assertEquals(last, latestDialog());
		assertEquals("", stored("dato_estado"));
	}

	/**
	 * Keeps the map dialog of a position reply open while a reply without a position arrives, then
	 * presses its "Abrir Mapa": the stored position was checked, so its stored link opens.
	 */
	void assertMapDialogOpensTheStoredLink(Activity screen) {
		saveAlarmNumber(ALARM);
		receive(ALARM, LINK_REPLY);
		AlertDialog map = latestDialog();
		receive(ALARM, NO_POSITION_REPLY);
		// The map dialog must stay open while a reply without a position arrives.
		assertTrue(map.isShowing());
		press(map, AlertDialog.BUTTON_POSITIVE);
		assertEquals("https://maps.google.com/maps?f=q&hl=en&q=N%204.60971,W%2074.08175 ", nextStarted(screen).getDataString());
	}

	/** A 3GPP SMS-DELIVER PDU in the GSM 7-bit alphabet (ASCII letters, digits and punctuation). */
	static byte[] deliverPdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		// The address length counts digits, not bytes.
		pdu.write(from.length());
		pdu.write(0x81); // national number
		// Two digits per byte with the first in the low nibble; an odd count pads the last high
		// nibble with F. "3001234567" gives 03 10 32 54 76.
		for (int i = 0; i < from.length(); i += 2) {
			// Only digits are expected in the number.
			int low = from.charAt(i) - '0';
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
			pdu.write((high << 4) | low);
		}
		pdu.write(0x00); // protocol id
		pdu.write(0x00); // GSM 7-bit
		// The seven-byte service centre time stamp; no test checks it.
		byte[] stamp = { 0x62, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00 };
		pdu.write(stamp, 0, stamp.length);
		// The length counts septets, that is characters, not bytes; one PDU holds at most 160, so
		// longer text must be split into parts.
		pdu.write(body.length());
		int bits = 0;
		int carry = 0;
		// Each character's 7 bits go above the bits still pending, and full bytes are written low
		// first. "HO" packs to C8 27.
		for (int i = 0; i < body.length(); i++) {
			// The mask keeps 7 bits, so only characters within 7 bits can be encoded.
			carry |= (body.charAt(i) & 0x7F) << bits;
			bits += 7;
			while (bits >= 8) {
				pdu.write(carry & 0xFF);
				carry >>= 8;
				bits -= 8;
			}
		}
		// Flushes the leftover bits as the last byte.
		if (bits > 0) {
			pdu.write(carry & 0xFF);
		}
		return pdu.toByteArray();
	}
}
