/*
 * Drives the configuration screen. It saves the alarm's name and number, and builds the contact
 * list, messaging flags, APN and IP/port commands. Each command goes to the saved number after a
 * confirmation, and the values sent are checked in the datos_usuario preferences. It also checks
 * the input warnings that block a send, a spinner ended by sent or delivery results or by the wait
 * running out, and how a position reply is stored and opened on the map. confirmAndExpect reports
 * a sent result after each send, so that send's wait ends before the next step.
 */
package com.mivator.gpscaralarmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactosTest extends ScreenTestBase {

	private Contactos open() {
		return Robolectric.buildActivity(Contactos.class).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Preferences where the screen keeps the sent contacts, messaging flags, format, APN and port.
	 */
	private SharedPreferences userPrefs() {
		return context.getSharedPreferences("datos_usuario", 0);
	}

	/** Confirms the command in the latest dialog and checks what went out. */
	private void confirmAndExpect(String command) throws Exception {
		// Takes the dialog the tap just opened. Its message is passed as the assertion text, so a
		// wrong dialog shows what it said.
		AlertDialog confirm = latestDialog();
		assertTrue(message(confirm), message(confirm).startsWith("¿Estás seguro"));
		press(confirm, AlertDialog.BUTTON_POSITIVE);
		assertSent(command);
		// Ending the wait here keeps a test that sends several times from overlapping its waits.
		reportResult("SMS_SENT", Activity.RESULT_OK);
	}

	@Test
	public void saveStoresNameAndNumber() {
		Contactos screen = open();
		type(screen, R.id.identificador, "Carro");
		type(screen, R.id.alarma, ALARM);
		// The number is stored in the alarma preferences and the name in identificador, each file
		// holding a key of the same name.
		tap(screen, R.id.guardar_datos_alarma);
		assertEquals(ALARM, context.getSharedPreferences("alarma", 0).getString("alarma", null));
		assertEquals("Carro", context.getSharedPreferences("identificador", 0).getString("identificador", null));
	}

	@Test
	public void saveRejectsAnEmptyNameAndABadNumber() {
		Contactos screen = open();
		type(screen, R.id.alarma, ALARM);
		// With no name, the save is refused and no number is stored.
		tap(screen, R.id.guardar_datos_alarma);
		assertEquals("ESPACIO VACIO", title(latestDialog()));
		assertNull(context.getSharedPreferences("alarma", 0).getString("alarma", null));

		type(screen, R.id.identificador, "Carro");
		type(screen, R.id.alarma, "12");
		tap(screen, R.id.guardar_datos_alarma);
		// The name is saved even though the two-digit number is refused and not stored.
		assertEquals("ADVERTENCIA", title(latestDialog()));
		assertEquals("Carro", context.getSharedPreferences("identificador", 0).getString("identificador", null));
		assertNull(context.getSharedPreferences("alarma", 0).getString("alarma", null));
	}

	@Test
	public void contactsAreSentAsN1WithTheFilledNumbers() throws Exception {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		type(screen, R.id.contacto1, "3001112233");
		tap(screen, R.id.enviar_contactos);
		// One filled contact gives N1 followed by that number, with no comma.
		confirmAndExpect("N13001112233");

		type(screen, R.id.contacto3, "3007778899");
		tap(screen, R.id.enviar_contactos);
		// Empty fields are skipped. With the first and third fields filled, only those two numbers
		// are joined by a comma.
		confirmAndExpect("N13001112233,3007778899");

		type(screen, R.id.contacto2, "3004445566");
		tap(screen, R.id.enviar_contactos);
		// The order follows the fields, not the order of typing: the second contact lands between
		// the first and the third.
		confirmAndExpect("N13001112233,3004445566,3007778899");
		assertEquals("3004445566", userPrefs().getString("contacto_b", null));
	}

	@Test
	public void contactsWarnWhenEmptyOrTooShort() {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		tap(screen, R.id.enviar_contactos);
		assertEquals("LISTA DE CONTACTOS VACÍA", title(latestDialog()));

		// A too-short number is rejected, with its own dialog, even when it is the only field
		// filled.
		type(screen, R.id.contacto2, "12");
		tap(screen, R.id.enviar_contactos);
		assertEquals("CONTACTO INCORRECTO", title(latestDialog()));
		assertNull(lastSent());
	}

	@Test
	public void messagingFunctionsCarryTheFormatAndBoxFlags() throws Exception {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		Spinner formato = (Spinner) screen.findViewById(R.id.formato);
		// idle runs the main-looper work the selection posted before any button is used.
		formato.setSelection(0);
		idle();
		// The two taps flip the messaging flag off and web tracking on, as the stored booleans
		// below show.
		tap(screen, R.id.mensajeria);
		tap(screen, R.id.rastreo_web);
		tap(screen, R.id.enviar_funciones);
		// With format 0, messaging off and tracking on, the command is MSGSNS. Switching only the
		// format to 1 below changes the fourth character, giving MSGNNS.
		confirmAndExpect("MSGSNS");
		// The format is stored as the selected position, in text form.
		assertEquals("0", userPrefs().getString("formato", null));
		assertFalse(userPrefs().getBoolean("mensajeria", true));
		assertTrue(userPrefs().getBoolean("rastreo", false));

		formato.setSelection(1);
		idle();
		tap(screen, R.id.enviar_funciones);
		confirmAndExpect("MSGNNS");
		assertEquals("1", userPrefs().getString("formato", null));
	}

	@Test
	public void apnIsPickedFromTheOperatorListAndSent() throws Exception {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		tap(screen, R.id.buscar_apn);
		// Picking the first operator in the list dialog fills the APN field. idle runs the click
		// before the field is read.
		shadowOf(latestDialog()).clickOnItem(0);
		idle();
		assertEquals("internet.movistar.com.co", ((EditText) screen.findViewById(R.id.APN)).getText().toString());
		tap(screen, R.id.configurar_APN);
		// The APN is sent in double quotes after APN:.
		confirmAndExpect("APN:\"internet.movistar.com.co\"");
		assertEquals("internet.movistar.com.co", userPrefs().getString("APN", null));
	}

	@Test
	public void apnWarnsWhenEmptyOrWithoutSavedNumber() {
		Contactos screen = open();
		// Without a saved number, the APN button warns before it looks at the empty field.
		tap(screen, R.id.configurar_APN);
		assertEquals("ADVERTENCIA", title(latestDialog()));

		saveAlarmNumber(ALARM);
		tap(screen, R.id.configurar_APN);
		// Once a number is saved, the same empty field gives the empty-field dialog.
		assertEquals("ESPACIO VACÍO", title(latestDialog()));
		assertNull(lastSent());
	}

	@Test
	public void ipAndPortAreSent() throws Exception {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		type(screen, R.id.IP1, "127");
		type(screen, R.id.IP2, "0");
		type(screen, R.id.IP3, "0");
		type(screen, R.id.IP4, "1");
		type(screen, R.id.puerto, "17001");
		tap(screen, R.id.configurar_IP);
		// The four octets are joined with dots and sent with the port. Each is in double quotes,
		// and the two are separated by a comma.
		confirmAndExpect("IP:\"127.0.0.1\",\"17001\"");
		assertEquals("17001", userPrefs().getString("puerto", null));
	}

	@Test
	public void ipWarnsOnEmptyOctetMissingPortAndTooLongFields() {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		type(screen, R.id.IP1, "127");
		type(screen, R.id.IP2, "");
		tap(screen, R.id.configurar_IP);
		// An empty octet is reported before the port is looked at. These titles end with a space.
		assertEquals("CAMPO IP VACÍO ", title(latestDialog()));

		type(screen, R.id.IP2, "0");
		type(screen, R.id.puerto, "");
		tap(screen, R.id.configurar_IP);
		assertEquals("CAMPO PUERTO VACÍO ", title(latestDialog()));

		// Six port digits are too many.
		type(screen, R.id.puerto, "123456");
		tap(screen, R.id.configurar_IP);
		assertEquals("CAMPO PUERTO MUY LARGO ", title(latestDialog()));

		// The port still has six digits here, yet the four-digit octet is what gets reported, so
		// octet length is checked before port length.
		type(screen, R.id.IP1, "1270");
		tap(screen, R.id.configurar_IP);
		assertEquals("CAMPO IP MUY LARGO ", title(latestDialog()));
		assertNull(lastSent());
	}

	@Test
	public void waitEndsOnSentOrDeliveryResult() throws Exception {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		// The delivery case uses RESULT_CANCELED, which the screen reports with the not-delivered
		// toast.
		assertResultsEndTheWait(() -> tapAndConfirm(screen, R.id.enviar_funciones), () -> screen.progressDialog, Activity.RESULT_CANCELED, "Mensaje no entregado");
	}

	@Test
	public void waitThatRunsOutWarnsAndAceptarClearsTheAlert() throws Exception {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		AlertDialog warning = assertRunningOutWarns(() -> tapAndConfirm(screen, R.id.enviar_funciones), () -> screen.progressDialog);
		// alertShowing stays set while the not-confirmed warning is up. Its Aceptar button clears
		// the flag and closes the dialog.
		assertTrue(screen.alertShowing);
		press(warning, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(screen.alertShowing);
		assertFalse(warning.isShowing());
	}

	@Test
	public void positionReplyIsStoredAndOpensOnTheMap() {
		saveAlarmNumber(ALARM);
		Contactos screen = open();
		// A coordinate reply stores the signed latitude and longitude as given, the longitude with
		// its trailing space, and builds the map link from them.
		receive(ALARM, COORD_REPLY);
		assertEquals("4.60971", stored("dato_latitud"));
		assertEquals("-74.08175 ", stored("dato_longitud"));
		assertEquals("ESTADO OK ", stored("dato_estado"));
		// The positive button of the reply dialog opens the map at once.
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent map = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("https://maps.google.com/maps?f=q&hl=en&q=4.60971,-74.08175 ", map.getDataString());
		assertMapDialogOpensTheStoredLink(screen);
	}

	@Test
	public void replyFromAnotherNumberOnlyShowsTheToast() {
		saveAlarmNumber(ALARM);
		open();
		receive(OTHER, COORD_REPLY);
		assertEquals(DIFFERENT_PHONE, lastToast());
		assertNull(stored("dato_latitud"));
	}
}
