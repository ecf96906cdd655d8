/*
 * Activity with the informacion layout. On creation it copies the stored alarm SIM number, the
 * identifier and the message fields kept under datos_mensaje_entrada from three SharedPreferences
 * files into fields. While in the foreground it keeps an InformacionSmsReceiver registered for
 * SMS_RECEIVED broadcasts, registering a new one on each resume, removing it on each pause and
 * logging each resume. showMapDialog sets dialogShown and prepares a non-cancelable map dialog,
 * while showMessageDialog builds and shows an 'Aceptar' dialog at once.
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
import android.util.Log;
import android.view.Window;

public class Informacion extends Activity {
	// Dialog for position info
	AlertDialog.Builder mapBuilder;
	AlertDialog.Builder infoBuilder;

	/**
	 * onPause sets resumed to false and dialogShown to true; showMapDialog also sets dialogShown
	 * to true.
	 */
	boolean resumed = false;
	boolean dialogShown = false;
	BroadcastReceiver smsReceiver;
	SharedPreferences alarmPrefs;
	SharedPreferences messagePrefs;
	SharedPreferences idPrefs;
	AlertDialog alertDialog;
	String status = "";

	String speed = "";
	String altitude = "";
	String coordinates = "";
	String latitude = "";
	String longitude = "";
	String coordinatesCopy = "";

	String identifier = "";
	String alarmNumber;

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
	 * Bound to the Looper of the constructing thread, which for an activity is the main thread.
	 */
	private Handler handler = new Handler();

	public void showMapDialog(String title, String text) {
		dialogShown = true;
		mapBuilder = new AlertDialog.Builder(context);
		mapBuilder.setTitle(title);
		// setCancelable(false) disables back-key dismissal, leaving the 'Abrir Mapa' and 'Cerrar'
		// buttons as the only exits.
		mapBuilder.setMessage(text).setCancelable(false)
				.setPositiveButton("Abrir Mapa", new InformacionMapClickListener(this))
				.setNegativeButton("Cerrar", new InformacionDismissListener(this));

	}

	public void showMessageDialog(String title, String text) {
		infoBuilder = new AlertDialog.Builder(context);
		infoBuilder.setTitle(title);
		infoBuilder.setMessage(text).setCancelable(false)
				.setNeutralButton("Aceptar", new InformacionCancelListener(this));
		infoBuilder.create().show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// To remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above must run before setContentView, or the platform throws an
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.informacion);

		alarmPrefs = getSharedPreferences("alarma", MODE_PRIVATE);
		alarmNumber = alarmPrefs.getString("alarma", "");

		idPrefs = getSharedPreferences("identificador", MODE_PRIVATE);
		identifier = idPrefs.getString("identificador", "");

		messagePrefs = getSharedPreferences("datos_mensaje_entrada",
				MODE_PRIVATE);
		// Each getString returns "" for an absent key, so these fields stay empty until values
		// have been stored under datos_mensaje_entrada.
		status = messagePrefs.getString("dato_estado", "");
		speed = messagePrefs.getString("dato_velocidad", "");
		altitude = messagePrefs.getString("dato_altura", "");
		coordinates = messagePrefs.getString("dato_coordenadas", "");
		latitude = messagePrefs.getString("dato_latitud", "");
		longitude = messagePrefs.getString("dato_longitud", "");
		coordinatesCopy = messagePrefs.getString("dato_coordenadas", "");


		
		

	}// End of onCreate method


	@Override
	protected void onPause() {
		// Removes the receiver created in onResume; unregisterReceiver throws
		// IllegalArgumentException when no matching registration exists.
		super.onPause();

		// Unregister SMS receiver
		unregisterReceiver(smsReceiver);

		dialogShown = true;
		resumed = false;


	}

	/**
	 * A new InformacionSmsReceiver is registered on every resume to pair with the unregister call in
	 * onPause.
	 */
	@Override
	protected void onResume() {


		super.onResume();
		
		Log.i("MAIN ACTIVITY", "ON RESUME.");

		smsReceiver = new InformacionSmsReceiver(this);
		// Register the SMS receiver
		registerReceiver(smsReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));
	
		

	}

}
