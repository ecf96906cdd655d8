/*
 * Drives the alarm-control screen. onCreate reads the alarm SIM number, the identifier and the
 * stored message fields from SharedPreferences, shows the identifier and status, and attaches one
 * click listener to each action button, passing it this activity. Commands leave through sendSms,
 * which checks the stored alarm number's length, registers sent and delivery receivers, hands the
 * text to SmsManager and starts an AlarmaWaitTask. Incoming SMS reach an AlarmaSmsReceiver that is
 * registered only between onResume and onPause. The alertShowing flag and the alertDialog field
 * link showAlertDialog to showMapAlert and showMessage, which cancel a flagged alert before
 * building their own dialog.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Alarma extends Activity {

	// Action buttons
	Button estadoButton;
	Button armButton;
	Button valetButton;
	Button bloqueoButton;
	Button panicoButton;
	Button desactivadaButton;
	Button posicionButton;

	Button saldoButton;

	TextView messageView;

	SharedPreferences messagePrefs;

	BroadcastReceiver smsReceiver;

	ProgressDialog progressDialog;

	/**
	 * Replaced by a new task on every successful sendSms, since an AsyncTask instance can be
	 * executed only once.
	 */
	AlarmaWaitTask sendTask;

	String status = "";
	String speed = "";
	String altitude = "";
	String coordinates = "";
	String latitude = "";
	String longitude = "";
	String coordinatesCopy = "";

	String identifier = "";
	String alarmNumber;
	SharedPreferences alarmPrefs;
	SharedPreferences idPrefs;

	AlertDialog.Builder mapBuilder;
	AlertDialog.Builder confirmBuilder;
	AlertDialog.Builder messageBuilder;
	AlertDialog.Builder alertBuilder;
	AlertDialog alertDialog;
	/**
	 * True while the dialog from showAlertDialog counts as open; showMapAlert, showMessage and
	 * onPause reset it to false.
	 */
	boolean alertShowing = false;

	boolean reservedFlag = false;

	String messageBody = "";
	String reservedText2 = "";

	String reservedText3 = "";

	String reservedText4 = "";

	String reservedText5 = "";

	String reservedText6 = "";

	String reservedText7 = "";

	String reservedText8 = "";

	String reservedText9 = "";

	String reservedText10 = "";

	String reservedText11 = "";

	String reservedText12 = "";

	String reservedText13 = "";

	Context context = this;

	private int reservedCounter = 0;
	/**
	 * Bound to the Looper of the thread that constructs the activity, which is the main thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Keeps the created dialog in alertDialog and raises alertShowing, so a later showMapAlert or
	 * showMessage can cancel it before building its own dialog.
	 */
	public void showAlertDialog(String title, String text) {
		alertShowing = true;
		alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(text).setCancelable(false)
				.setNeutralButton("Aceptar", new ResetFlagDismissListener(this));
		alertDialog = alertBuilder.create();
		alertDialog.show();
	}

	/**
	 * The command string is handed to the 'Si' listener, so one confirm builder serves every
	 * action with a different command; 'No' gets an AlarmDismissListener.
	 */
	public void showConfirmDialog(String title, String text, String command) {
		confirmBuilder = new AlertDialog.Builder(context);
		confirmBuilder.setTitle(title);
		confirmBuilder
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton("Si", new SendCommandListener(this, command))
				.setNegativeButton("No", new AlarmDismissListener(this));
	}

	public void showMapAlert(String title, String text) {
		// Checking the flag first keeps cancel from running on alertDialog while it is still null,
		// before showAlertDialog has ever run.
		if (alertShowing == true) {
			alertShowing = false;
			alertDialog.cancel();
		}
		mapBuilder = new AlertDialog.Builder(context);
		mapBuilder.setTitle(title);
		mapBuilder.setMessage(text).setCancelable(false)
				.setPositiveButton("Abrir Mapa", new ShowMapListener(this))
				.setNegativeButton("Cerrar", new AlarmCancelListener(this));

	}

	/**
	 * Builds and shows its dialog in one call, after clearing any flagged alert; back-key
	 * dismissal is off, so 'Aceptar' closes it.
	 */
	public void showMessage(String title, String text) {
		if (alertShowing == true) {
			alertShowing = false;
			alertDialog.cancel();
		}
		messageBuilder = new AlertDialog.Builder(context);
		messageBuilder.setTitle(title);
		messageBuilder.setMessage(text).setCancelable(false)
				.setNeutralButton("Aceptar", new AlarmCloseListener(this));
		messageBuilder.create().show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// To remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above must precede setContentView, or the platform throws an
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarma);

		alarmPrefs = getSharedPreferences("alarma", MODE_PRIVATE);
		alarmNumber = alarmPrefs.getString("alarma", "");
		idPrefs = getSharedPreferences("identificador", MODE_PRIVATE);
		identifier = idPrefs.getString("identificador", "");
		TextView t = (TextView) findViewById(R.id.nombre_alarma_a);
		// identifier is "" when none has been configured, which leaves the name view blank.
		t.setText(identifier);
		// Create toast to tell user to select alarm function
		Toast toast = Toast
				.makeText(getBaseContext(),
						"Pulsa la imagen correspondiente a la acción que deseas realizar.",
						Toast.LENGTH_LONG);
		toast.show();
		// Get a reference to the message display area
		messageView = (TextView) findViewById(R.id.mensaje_recibido);

		// Create a variable to store the message

		messagePrefs = getSharedPreferences("datos_mensaje_entrada",
				MODE_PRIVATE);

		// These are snapshots of the stored message fields taken at creation, each "" if its key
		// is absent; status is then shown in messageView.
		status = messagePrefs.getString("dato_estado", "");
		speed = messagePrefs.getString("dato_velocidad", "");
		altitude = messagePrefs.getString("dato_altura", "");
		coordinates = messagePrefs.getString("dato_coordenadas", "");
		latitude = messagePrefs.getString("dato_latitud", "");
		longitude = messagePrefs.getString("dato_longitud", "");
		coordinatesCopy = messagePrefs.getString("dato_coordenadas", "");
		// Set the message view text to the status message
		messageView.setText(status);

		// Create listener for arm button
		armButton = (Button) findViewById(R.id.armar);
		armButton.setOnClickListener(new ArmarClickListener(this));

		// Create listener for arm with valet button
		valetButton = (Button) findViewById(R.id.valet);
		valetButton.setOnClickListener(new ValetClickListener(this));

		// Create listener for block engine button
		bloqueoButton = (Button) findViewById(R.id.bloqueo);
		bloqueoButton.setOnClickListener(new BlockClickListener(this));

		// Create listener for panic button
		panicoButton = (Button) findViewById(R.id.panico);
		panicoButton.setOnClickListener(new PanicClickListener(this));

		// Create listener for disarm button
		desactivadaButton = (Button) findViewById(R.id.desactivada);
		desactivadaButton.setOnClickListener(new DeactivateClickListener(this));

		// Create listener for status button
		estadoButton = (Button) findViewById(R.id.estado);
		estadoButton.setOnClickListener(new StatusClickListener(this));

		// Create listener for position button
		posicionButton = (Button) findViewById(R.id.posicion);

		posicionButton.setOnClickListener(new MapClickListener(this));

		// Create listener for consultar-saldo button
		saldoButton = (Button) findViewById(R.id.consultar_saldo);

		saldoButton.setOnClickListener(new BalanceClickListener(this));


	}// End of onCreate method


	@Override
	protected void onPause() {
		
		// Resetting alertShowing after a pause means a dialog still on screen is no longer
		// cancelled by a later showMapAlert or showMessage.
		super.onPause();

		// Unregister SMS receiver
		unregisterReceiver(smsReceiver);

		// Set Alert Showing flag to false
			alertShowing = false;

	}

	/**
	 * A fresh AlarmaSmsReceiver is registered on each resume to match the unregister in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		smsReceiver = new AlarmaSmsReceiver(this);
		// Register the SMS receiver
		registerReceiver(smsReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));

	}

	public void sendSms(String toNumber, String smsMessage) {
		// Only alarmNumber's length is checked, not toNumber. Both bounds are exclusive, so
		// lengths 3 through 20 pass: "123" sends, while "12" or an unset "" number shows the
		// warning dialog instead.
		if ((alarmNumber.length() > 2) && (alarmNumber.length() < 21)) {
			// With request code 0 and no flags, repeated calls for the same action return the same
			// PendingIntent, so every send reports through the same SMS_SENT and SMS_DELIVERED
			// actions.
			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
					new Intent("SMS_SENT"), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
					new Intent("SMS_DELIVERED"), 0);

			// ---when the SMS has been sent---
			registerReceiver(new AlarmaSmsSentReceiver(this), new IntentFilter(
					"SMS_SENT"));

			// ---when the SMS has been delivered---
			registerReceiver(new AlarmaSmsDeliveryReceiver(this), new IntentFilter(
					"SMS_DELIVERED"));

			// The receivers are registered before sendTextMessage, so a listener already exists
			// when the sent or delivered broadcast fires.
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(toNumber, null, smsMessage, sentPI, deliveredPI);
			// The wait task starts only after the message has been handed to SmsManager.
			sendTask = new AlarmaWaitTask(this);
			sendTask.execute();
		} else {
			showMessage("ADVERTENCIA",
					"Debes ingresar el número SIM de la alarma en configuración.");
		}
	}

}
