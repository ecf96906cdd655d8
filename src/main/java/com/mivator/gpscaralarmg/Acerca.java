/*
 * Shows an informational screen whose four text views are filled with fixed contact text and made
 * tappable through Linkify. On creation it copies three kinds of stored values into fields: the
 * alarm SIM number, the identifier, and the message fields kept under datos_mensaje_entrada
 * (status, speed, altitude, coordinates, latitude, longitude). An AcercaSmsReceiver stays
 * registered for SMS_RECEIVED broadcasts only between onResume and onPause; it is created fresh on
 * each resume and removed on each pause. Two helpers build map and message dialogs from a title
 * and text, and their button handlers receive this activity.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.Window;
import android.widget.TextView;

public class Acerca extends Activity {

	String reservedText7 = "";
	/**
	 * Rebuilt on every showMapDialog call, so it holds only the most recent title and text.
	 */
	AlertDialog.Builder mapBuilder;
	AlertDialog.Builder infoBuilder;
	SharedPreferences alarmPrefs;
	SharedPreferences messagePrefs;
	SharedPreferences idPrefs;
	BroadcastReceiver smsReceiver;
	AlertDialog alertDialog;
	String status = "";
	String speed = "";
	String altitude = "";
	String coordinates = "";
	String latitude = "";
	String longitude = "";
	String reservedText6 = "";
	String coordinatesCopy = "";

	String identifier = "";
	String alarmNumber;
	/**
	 * onPause sets resumed to false and dialogShown to true; showMapDialog also sets dialogShown
	 * to true before building its dialog.
	 */
	boolean resumed = false;
	boolean dialogShown = false;

	String messageBody = "";
	String reservedText2 = "";

	String reservedText3 = "";

	String reservedText4 = "";

	String reservedText5 = "";

	String reservedText8 = "";

	String reservedText9 = "";

	String reservedText10 = "";

	String reservedText11 = "";

	String reservedText12 = "";

	String reservedText13 = "";

	/**
	 * The activity itself as a Context, captured at construction; the dialog builders use it only
	 * once the activity is running.
	 */
	Context context = this;

	private int reservedCounter = 0;
	/**
	 * Bound to the Looper of the thread that constructs the activity, which for an activity is the
	 * main thread.
	 */
	private Handler handler = new Handler();

	/**
	 * setCancelable(false) disables back-key dismissal, so only the 'Abrir Mapa' and 'Cerrar'
	 * buttons end this dialog.
	 */
	public void showMapDialog(String title, String text) {
		dialogShown = true;
		mapBuilder = new AlertDialog.Builder(context);
		mapBuilder.setTitle(title);
		mapBuilder.setMessage(text).setCancelable(false)
				.setPositiveButton("Abrir Mapa", new AcercaMapClickListener(this))
				.setNegativeButton("Cerrar", new AcercaDismissListener(this));

	}

	/**
	 * Unlike showMapDialog, this creates and shows its dialog in the same call; with back-key
	 * dismissal disabled, 'Aceptar' is the only way out.
	 */
	public void showMessageDialog(String title, String text) {
		infoBuilder = new AlertDialog.Builder(context);
		infoBuilder.setTitle(title);
		infoBuilder.setMessage(text).setCancelable(false)
				.setNeutralButton("Aceptar", new AcercaCancelListener(this));
		infoBuilder.create().show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// To remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above must come before setContentView, or the platform throws an
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.acerca_de);

		// getString returns the "" default when a key is absent, so on a fresh install each of
		// these fields is empty rather than null.
		alarmPrefs = getSharedPreferences("alarma", MODE_PRIVATE);
		alarmNumber = alarmPrefs.getString("alarma", "");

		idPrefs = getSharedPreferences("identificador", MODE_PRIVATE);
		identifier = idPrefs.getString("identificador", "");

		messagePrefs = getSharedPreferences("datos_mensaje_entrada",
				MODE_PRIVATE);

		status = messagePrefs.getString("dato_estado", "");
		speed = messagePrefs.getString("dato_velocidad", "");
		altitude = messagePrefs.getString("dato_altura", "");
		coordinates = messagePrefs.getString("dato_coordenadas", "");
		latitude = messagePrefs.getString("dato_latitud", "");
		longitude = messagePrefs.getString("dato_longitud", "");
		coordinatesCopy = messagePrefs.getString("dato_coordenadas", "");


		TextView url = (TextView) findViewById(R.id.url);
		TextView email = (TextView) findViewById(R.id.email);
		TextView telefono = (TextView) findViewById(R.id.telefono);
		TextView direccion = (TextView) findViewById(R.id.direccion);

		// Each setText must precede its Linkify.addLinks call, because addLinks scans the text
		// already in the view; the masks restrict matching to web URLs, email addresses, phone
		// numbers and map addresses respectively.
		url.setText("http://www.empresa.example");
		Linkify.addLinks(url, Linkify.WEB_URLS);

		email.setText("contacto@empresa.example");
		Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);

		telefono.setText("0300000000");
		Linkify.addLinks(telefono, Linkify.PHONE_NUMBERS);

		direccion.setText("Cl 1 No 1-01\nCiudad-País");
		Linkify.addLinks(direccion, Linkify.MAP_ADDRESSES);




	}// End of onCreate method


	@Override
	protected void onPause() {

		// Removes the receiver registered in onResume; unregisterReceiver throws
		// IllegalArgumentException if no matching registration exists.
		super.onPause();

		// Unregister SMS receiver
		unregisterReceiver(smsReceiver);

		dialogShown = true;
		resumed = false;


	}

	@Override
	protected void onResume() {


            super.onResume();
		
	
		// A new receiver on every resume keeps registration and the unregister in onPause paired
		// one-to-one across pause and resume cycles.
		smsReceiver = new AcercaSmsReceiver(this);
		// Register the SMS receiver
		registerReceiver(smsReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));
		
		
	

	}

}
