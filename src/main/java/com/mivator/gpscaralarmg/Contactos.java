/*
 * Backs the configuration screen. onCreate fills edit fields, checkboxes and a format spinner from
 * the datos_usuario, alarma and identificador preferences, and wires each button or checkbox to a
 * listener that receives this activity and, for some, the views it works on. The checkbox states
 * are also mirrored into mensajeriaFlag and rastreoFlag as "S" or "N". Configuration SMS go out
 * through sendSms, which checks the stored alarm number, registers sent and delivery receivers,
 * calls SmsManager and starts a ContactosWaitTask. The dialog helpers share the alertShowing flag,
 * and a ContactosSmsReceiver is registered only between onResume and onPause.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public class Contactos extends Activity {

	/**
	 * Loaded in onCreate from the alarma preference; sendSms tests this value's length before
	 * anything is sent.
	 */
	String alarmNumber;
	SharedPreferences alarmPrefs;
	SharedPreferences idPrefs;

	boolean alertShowing = false;

	boolean reservedFlag = false;

	String identifier = "";

	// User settings preferences
	SharedPreferences userPrefs;

	SharedPreferences messagePrefs;

	// Dialog for message confirmation
	AlertDialog.Builder confirmBuilder;
	AlertDialog.Builder mapBuilder;
	AlertDialog.Builder operatorBuilder;
	AlertDialog.Builder messageBuilder;
	AlertDialog operatorDialog;
	AlertDialog.Builder alertBuilder;
	AlertDialog alertDialog;

	ProgressDialog progressDialog;

	ContactosWaitTask sendTask;

	/**
	 * Raw formato preference; a stored "0" selects the first spinner entry, and any other value,
	 * including the "" default, selects the second.
	 */
	String format;
	String status = "";
	String speed = "";
	String altitude = "";
	String coordinates = "";
	String latitude = "";
	String longitude = "";
	String coordinatesCopy = "";

	/**
	 * Held as a field rather than a local, so members other than onCreate can reach the APN text
	 * through the activity.
	 */
	EditText apnField;

	BroadcastReceiver smsReceiver;
	/**
	 * Set in onCreate to "S" or "N" from the messaging checkbox; rastreoFlag below does the same
	 * for web tracking.
	 */
	String mensajeriaFlag = "";
	String rastreoFlag = "";

	Context context = this;

	String messagingCommand = "";
	String formatFlag = "";
	String reservedText4 = "";

	String apnCommand = "";
	String ipCommand = "";
	String messageBody = "";
	String reservedText8 = "";
	String reservedText9 = "";
	String reservedText10 = "";
	String reservedText11 = "";
	String reservedText12 = "";
	String reservedText13 = "";
	String reservedText14 = "";
	String reservedText15 = "";
	String reservedText16 = "";
	String reservedText17;
	String reservedText18;
	String reservedText19;

	private int reservedCounter = 0;
	private Handler handler = new Handler();

	public void showOperatorDialog() {

		// setSingleChoiceItems reports the chosen item as its index into this array, so positions
		// 0 to 4 map to the entries in this order.
		CharSequence[] applicationList = new CharSequence[5];
		applicationList[0] = "Movistar";
		applicationList[1] = "Claro";
		applicationList[2] = "Uff";
		applicationList[3] = "Virgin";
		applicationList[4] = "Tigo";

		operatorBuilder = new AlertDialog.Builder(context);
		operatorBuilder.setTitle("Operador SIM Gps Car Alarm");
		// A checked index of -1 opens the list with no entry preselected.
		operatorBuilder.setSingleChoiceItems(applicationList, -1,
				new ApnSelectListener(this));

		// The created dialog is kept in operatorDialog instead of being shown straight from the
		// builder, leaving a handle to the open dialog.
		operatorDialog = operatorBuilder.create();
		operatorDialog.show();

	}

	/**
	 * Raises alertShowing and stores the dialog, so showMapAlert or showMessage can cancel it
	 * later.
	 */
	public void showAlertDialog(String title, String text) {
		alertShowing = true;
		alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(text).setCancelable(false)
				.setNeutralButton("Aceptar", new ContactosResetFlagDismissListener(this));
		alertDialog = alertBuilder.create();
		alertDialog.show();
	}

	/**
	 * The command travels with the MessageSendListener, so 'Si' acts on the command passed here;
	 * back-key dismissal is disabled.
	 */
	public void showConfirmDialog(String title, String text, String command) {
		confirmBuilder = new AlertDialog.Builder(context);
		confirmBuilder.setTitle(title);
		confirmBuilder
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton("Si",
						new MessageSendListener(this, command))
				.setNegativeButton("No", new CancelDialogListener(this));

	}

	public void showMapAlert(String title, String text) {
		// The flag guards the cancel call, since alertDialog stays null until showAlertDialog has
		// run.
		if (alertShowing == true) {
			alertShowing = false;
			alertDialog.cancel();
		}
		mapBuilder = new AlertDialog.Builder(context);
		mapBuilder.setTitle(title);
		mapBuilder.setMessage(text).setCancelable(false)
				.setPositiveButton("Abrir Mapa", new ShowLocationListener(this))
				.setNegativeButton("Cerrar", new ContactosMapCloseListener(this));

	}

	public void showMessage(String title, String text) {
		if (alertShowing == true) {
			alertShowing = false;
			alertDialog.cancel();
		}
		messageBuilder = new AlertDialog.Builder(context);
		messageBuilder.setTitle(title);
		messageBuilder.setMessage(text).setCancelable(false)
				.setNeutralButton("Aceptar", new CloseDialogListener(this));
		messageBuilder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// To remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, which otherwise return null.
		setContentView(R.layout.configuracion);

		// Hide keyboard until EditText is clicked
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Create a variable to store the message

		messagePrefs = getSharedPreferences("datos_mensaje_entrada",
				MODE_PRIVATE);

		// Stored message fields; each defaults to "" when its key is absent.
		status = messagePrefs.getString("dato_estado", "");
		speed = messagePrefs.getString("dato_velocidad", "");
		altitude = messagePrefs.getString("dato_altura", "");
		coordinates = messagePrefs.getString("dato_coordenadas", "");
		latitude = messagePrefs.getString("dato_latitud", "");
		longitude = messagePrefs.getString("dato_longitud", "");
		coordinatesCopy = messagePrefs.getString("dato_coordenadas", "");

		// Get reference to text views
		EditText contact1 = (EditText) findViewById(R.id.contacto1);
		EditText contact2 = (EditText) findViewById(R.id.contacto2);
		EditText contact3 = (EditText) findViewById(R.id.contacto3);
		final EditText alarma = (EditText) findViewById(R.id.alarma);
		final EditText identificador = (EditText) findViewById(R.id.identificador);
		apnField = (EditText) findViewById(R.id.APN);
		EditText ip1 = (EditText) findViewById(R.id.IP1);
		EditText ip2 = (EditText) findViewById(R.id.IP2);
		EditText ip3 = (EditText) findViewById(R.id.IP3);
		EditText ip4 = (EditText) findViewById(R.id.IP4);
		EditText port = (EditText) findViewById(R.id.puerto);
		final CheckBox mensajeria = (CheckBox) findViewById(R.id.mensajeria);
		final CheckBox rastreo_web = (CheckBox) findViewById(R.id.rastreo_web);

		Spinner formato = (Spinner) findViewById(R.id.formato);
		// Spinner entries come from the formatos array resource; the drop-down row layout is set
		// separately from the layout of the closed spinner.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.formatos, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formato.setAdapter(adapter);

		// Get a reference to the preferences
		userPrefs = getSharedPreferences("datos_usuario", MODE_PRIVATE);
		contact1.setText(userPrefs.getString("contacto_a", ""));
		contact2.setText(userPrefs.getString("contacto_b", ""));
		contact3.setText(userPrefs.getString("contacto_c", ""));
		// Absent IP and port keys fall back to fixed defaults, so those fields start filled while
		// the contact and APN fields start empty.
		ip1.setText(userPrefs.getString("IP1", "173"));
		ip2.setText(userPrefs.getString("IP2", "45"));
		ip3.setText(userPrefs.getString("IP3", "121"));
		ip4.setText(userPrefs.getString("IP4", "122"));
		port.setText(userPrefs.getString("puerto", "17001"));
		apnField.setText(userPrefs.getString("APN", ""));
		ip1.setText(userPrefs.getString("IP1", "173"));
		ip2.setText(userPrefs.getString("IP2", "45"));
		ip3.setText(userPrefs.getString("IP3", "121"));
		ip4.setText(userPrefs.getString("IP4", "122"));
		port.setText(userPrefs.getString("puerto", "17001"));
		apnField.setText(userPrefs.getString("APN", ""));
		// With nothing saved, messaging starts checked and web tracking unchecked.
		mensajeria.setChecked(userPrefs.getBoolean("mensajeria", true));
		rastreo_web.setChecked(userPrefs.getBoolean("rastreo", false));

		alarmPrefs = getSharedPreferences("alarma", MODE_PRIVATE);
		// The same stored value is kept in alarmNumber for sendSms and also shown in the editable
		// alarma field.
		alarmNumber = alarmPrefs.getString("alarma", "");
		alarma.setText(alarmPrefs.getString("alarma", ""));
		idPrefs = getSharedPreferences("identificador", MODE_PRIVATE);
		identificador.setText(idPrefs.getString("identificador", ""));

		format = userPrefs.getString("formato", "");
		// An absent formato key yields "", which is not "0", so a fresh install selects position
		// 1; only a stored "0" selects position 0.
		if (format.equals("0")) {
			formato.setSelection(0);
		} else {
			formato.setSelection(1);
		}

		// Example: with no saved preferences, mensajeria is checked and rastreo_web unchecked,
		// giving mensajeriaFlag "S" and rastreoFlag "N".
		if (mensajeria.isChecked() == true) {
			mensajeriaFlag = "S";
		} else {
			mensajeriaFlag = "N";
		}

		if (rastreo_web.isChecked() == true) {
			rastreoFlag = "S";
		} else {
			rastreoFlag = "N";
		}

		// Create listener for save preferences button
		Button save = (Button) findViewById(R.id.guardar_datos_alarma);
		save.setOnClickListener(new SaveClickListener(this, identificador,
				alarma));

		// Create listener for save contacts button
		Button saveContacts = (Button) findViewById(R.id.enviar_contactos);
		saveContacts.setOnClickListener(new ContactsSaveListener(this, contact1,
				contact2, contact3, alarma, identificador));

		// Attached after setSelection above; a spinner may still report its initial selection to
		// this listener once it is laid out.
		formato.setOnItemSelectedListener(new FormatSelectionListener(this));

		// Create listener for messaging checkbox
		mensajeria.setOnClickListener(new MessagingCheckListener(this));

		// Create listener for web tracking checkbox
		rastreo_web.setOnClickListener(new TrackingCheckListener(this));

		// Create listener for configure button
		Button configureFunctions = (Button) findViewById(R.id.enviar_funciones);
		configureFunctions.setOnClickListener(new MessagingConfirmListener(this));

		Button configureAPN = (Button) findViewById(R.id.configurar_APN);

		// Create listener for configure APN button
		configureAPN.setOnClickListener(new ApnSaveListener(this));

		Button configureIP = (Button) findViewById(R.id.configurar_IP);

		// Create listener for configure IP button
		configureIP.setOnClickListener(new IpSaveListener(this, ip1, ip2, ip3,
				ip4, port));

		Button loadApn = (Button) findViewById(R.id.buscar_apn);

		// Create listener for search APN button
		loadApn.setOnClickListener(new ApnSearchClickListener(this));

	}// End of onCreate method


	@Override
	protected void onPause() {

		// Paired with the registration in onResume; unregisterReceiver throws
		// IllegalArgumentException if no matching registration exists.
		super.onPause();

		// Unregister SMS receiver
		unregisterReceiver(smsReceiver);

		// Clearing the flag means a dialog left open across a pause is no longer cancelled by
		// showMapAlert or showMessage.
		if (alertShowing == true) {
			alertShowing = false;
		}

	}

	/**
	 * A new ContactosSmsReceiver is registered on each resume, paired with the unregister call in
	 * onPause.
	 */
	@Override
	protected void onResume() {

		super.onResume();


	
		smsReceiver = new ContactosSmsReceiver(this);
		// Register the SMS receiver
		registerReceiver(smsReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));

	}

	public void sendSms(String toNumber, String smsMessage) {

		// Both bounds are exclusive, so lengths 3 through 20 send; an unset "" number (length 0)
		// or one of 21 or more characters shows the warning dialog instead.
		if ((alarmNumber.length() > 2) && (alarmNumber.length() < 21)) {
			// Request code 0 and flags 0 make repeated calls return the same PendingIntent for
			// each action.
			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
					new Intent("SMS_SENT"), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
					new Intent("SMS_DELIVERED"), 0);

			// ---when the SMS has been sent---
			registerReceiver(new ContactosSmsSentReceiver(this), new IntentFilter(
					"SMS_SENT"));

			// ---when the SMS has been delivered---
			registerReceiver(new ContactosSmsDeliveryReceiver(this), new IntentFilter(
					"SMS_DELIVERED"));

			// The sent and delivery receivers are registered just above, before the send, so a
			// listener exists when their broadcasts fire.
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(toNumber, null, smsMessage, sentPI, deliveredPI);
			// ContactosWaitTask starts only after sendTextMessage has been called.
			sendTask = new ContactosWaitTask(this);
			sendTask.execute(new Void[0]);
		} else {
			showMessage("ADVERTENCIA",
					"Debes ingresar el número SIM de la alarma.");
		}

	}

}
