/*
 * Tracking screen that shows the stored alarm identifier and number plus the last received vehicle
 * status, speed, altitude, latitude, longitude and date read from preferences. It fills the
 * frequency and message-count fields from their own preference files, with defaults when none is
 * saved, and hands them to the start-tracking listener. sendSms sends an SMS with sent and
 * delivery broadcasts and starts SeguimientoWaitTask. The field alert and the flag
 * alertDialogShown let showMapDialog and showInfoDialog cancel an open alert before preparing
 * their own dialog. An SMS receiver is registered in onResume and unregistered in onPause.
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
import android.telephony.SmsManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Seguimiento extends Activity {

	Context context = this;
	
	AlertDialog.Builder alertDialogBuilder;
	AlertDialog.Builder confirmDialogBuilder;
	AlertDialog.Builder mapDialogBuilder;
	AlertDialog.Builder trackingDialogBuilder;
	
	AlertDialog alert;
	
	SharedPreferences alarmPrefs;
	SharedPreferences identifierPrefs;
	SharedPreferences dataPrefs;
	
	SharedPreferences.Editor frequencyEditor;
	SharedPreferences.Editor messageEditor;
	
	BroadcastReceiver smsReceiver;
	
	TextView statusView;
	TextView speedView;
	TextView altitudeView;
	TextView latitudeView;
	TextView longitudeView;
	TextView dateView;
	
	ProgressDialog progressDialog;
	
	SeguimientoWaitTask sendTask;
	
	String alarmNumber;
	String deviceId = "";
	String dateValue;
	String statusValue;
	String frequencyValue;
	String messageCountValue;
	String messageBody = "";
	String statusCopy = "";
	String altitudeValue = "";
	String coordinatesValue = "";
	String lastCoordinates = "";
	String speedCopy = "";
	String altitudeCopy = "";
	String dateCopy = "";
	String phoneValue = "";
	String nameValue = "";
	String latitudeCopy = "";
	String longitudeCopy = "";
	String tcpValue = "";
	String messageValue = "";
	String contactValue = "";
	String passwordValue = "";
	String lastSmsValue = "";
	String lastSpeedValue = "";
	String lastLatitudeValue = "";
	String lastLongitudeValue = "";
	
	/**
	 * Set by showAlertDialog and cleared when that dialog is cancelled or on pause; alert is null
	 * until showAlertDialog runs, so this flag guards every alert.cancel() call.
	 */
	boolean alertDialogShown = false;
	
	/**
	 * Keeps the created dialog in alert so showMapDialog or showInfoDialog can cancel it later.
	 */
	public void showAlertDialog ( String title, String message ){
	  		
		alertDialogShown = true;
    	
    	alertDialogBuilder = new AlertDialog.Builder(context);
	
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message)
		.setCancelable(false)
	    .setNeutralButton("Aceptar",new DismissDialogListener(this));
		
		alert = alertDialogBuilder.create();
		
		alert.show();

	}
	
	/**
	 * Stores a non-cancelable builder in confirmDialogBuilder; the "Si" listener receives
	 * trackingObject so it knows where to send.
	 */
	public void showConfirmDialog ( String title, String message, String trackingObject ){
			
		confirmDialogBuilder = new AlertDialog.Builder(context);
		
		confirmDialogBuilder.setTitle(title);
		confirmDialogBuilder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("Si",new SendMessageListener(this,trackingObject))
		.setNegativeButton("No",new SeguimientoResetFlagDismissListener(this));
		
	}
	
	public void showMapDialog ( String title, String message ){
		
		
		// Cancels an open alert first so it does not stay underneath the new dialog.
		if(alertDialogShown){
			
			alertDialogShown = false;
			alert.cancel();
			
		
		}
			
		trackingDialogBuilder = new AlertDialog.Builder(context);
		
		trackingDialogBuilder.setTitle(title);
		trackingDialogBuilder.setMessage(message)
		.setCancelable(false)
	    .setPositiveButton("Abrir Mapa",new SeguimientoMapClickListener(this))
	    .setNegativeButton("Cerrar",new SeguimientoMapCloseListener(this));
		
	}
	
	public void showInfoDialog ( String title, String message ){
		
		
		// Same cancel as in showMapDialog; unlike that method, this one creates and shows its
		// dialog immediately.
		if(alertDialogShown){
			
			alertDialogShown = false;
			alert.cancel();
			
		
		}
			
		mapDialogBuilder = new AlertDialog.Builder(context);
	
		mapDialogBuilder.setTitle(title);
		mapDialogBuilder.setMessage(message)
		.setCancelable(false)
	    .setNeutralButton("Aceptar",new TrackingCancelListener(this));
		
		mapDialogBuilder.create().show();
		
	}
	
	/**
	 * Sends message to trackingObject and starts SeguimientoWaitTask to wait for the reply. If the
	 * stored alarm number is not 3 to 20 characters long, it warns and sends nothing; an empty
	 * number from a first run lands here.
	 */
	public void sendSms(String trackingObject, String message){
		
		if(alarmNumber.length()>2 && alarmNumber.length()<21){
		
			// Broadcast PendingIntents with the actions SMS_SENT and SMS_DELIVERED fire when the
			// radio reports the send and delivery results; receivers for those actions are
			// registered before sending so they can catch them.
			PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
			
			PendingIntent deliverIntent = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);
			
			registerReceiver(new SeguimientoSmsSentReceiver(this),new IntentFilter("SMS_SENT"));
			
			registerReceiver(new SeguimientoSmsDeliveryReceiver(this),new IntentFilter("SMS_DELIVERED"));
			
			SmsManager smsManager = SmsManager.getDefault();
			
			// A null service-center address makes SmsManager use the default one.
			smsManager.sendTextMessage(trackingObject, null, message, sentIntent, deliverIntent);
			
			// An AsyncTask instance can execute only once, so each send creates a new
			// SeguimientoWaitTask.
			sendTask = new SeguimientoWaitTask(this);
			
			sendTask.execute();
		
		}else{
		
			showInfoDialog("ADVERTENCIA","Debes ingresar el número SIM de la alarma en configuración.");
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.seguimiento);
		
		// Keeps the soft keyboard hidden when the screen opens, even though it contains two
		// EditTexts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		alarmPrefs = getSharedPreferences("alarma", MODE_PRIVATE);
		alarmNumber = alarmPrefs.getString("alarma", "");
		
		identifierPrefs = getSharedPreferences("identificador", MODE_PRIVATE);
		
		deviceId = identifierPrefs.getString("identificador", "");
		
		// The name label shows the stored identifier and the number label shows the stored alarm
		// number, empty if never saved.
		TextView nameView = (TextView) findViewById(R.id.nombre_alarma_s);
		TextView numberView = (TextView) findViewById(R.id.numero_alarma_s);
		
		nameView.setText(deviceId);
		numberView.setText(alarmNumber);
		
		statusView = (TextView) findViewById(R.id.car_estado);
		speedView = (TextView) findViewById(R.id.velocidad);
		altitudeView = (TextView) findViewById(R.id.altura);
		latitudeView = (TextView) findViewById(R.id.latitud);
		longitudeView = (TextView) findViewById(R.id.longitud);
		dateView = (TextView) findViewById(R.id.fecha);
		
		final EditText freqEdit = (EditText) findViewById(R.id.frecuencia_envio);
		final EditText msgEdit = (EditText) findViewById(R.id.numero_mensajes);
		
		dataPrefs = getSharedPreferences("datos_mensaje_entrada", MODE_PRIVATE);
		
		statusView.setText(dataPrefs.getString("dato_estado", ""));
		speedView.setText(dataPrefs.getString("dato_velocidad", ""));
		altitudeView.setText(dataPrefs.getString("dato_altura", ""));
		latitudeView.setText(dataPrefs.getString("dato_latitud", ""));
		longitudeView.setText(dataPrefs.getString("dato_longitud", ""));
		dateView.setText(dataPrefs.getString("dato_fecha", ""));
		
		final SharedPreferences freqPrefs = getSharedPreferences("frecuencia", MODE_PRIVATE);
		
		// Falls back to "20" for frequency and "1" for message count when nothing is saved yet.
		freqEdit.setText(freqPrefs.getString("frecuencia", "20"));
		
		final SharedPreferences msgPrefs = getSharedPreferences("mensajes", MODE_PRIVATE);
		
		msgEdit.setText(msgPrefs.getString("mensajes", "1"));
		
		// These values capture the field text only at creation, so later edits are not reflected
		// here.
		frequencyValue = freqEdit.getText().toString();
		messageCountValue = msgEdit.getText().toString();
		
		// These copies hold the same preference values that were just shown in the TextViews, plus
		// the stored coordinates.
		statusCopy = dataPrefs.getString("dato_estado", "");
		speedCopy = dataPrefs.getString("dato_velocidad", "");
		altitudeCopy = dataPrefs.getString("dato_altura", "");
		dateCopy = dataPrefs.getString("dato_fecha", "");
		latitudeCopy = dataPrefs.getString("dato_latitud", "");
		longitudeCopy = dataPrefs.getString("dato_longitud", "");
		coordinatesValue = dataPrefs.getString("dato_coordenadas", "");
	
		Button mapButton = (Button) findViewById(R.id.abrir_maps);
		
		Button startTrackingButton = (Button) findViewById(R.id.comenzar_rastreo);
		
		Button stopTrackingButton = (Button) findViewById(R.id.terminar_rastreo);
		
		mapButton.setOnClickListener(new TrackingButtonListener(this));
			
		// The edit fields and both preference files are passed in, so the listener reads the
		// current input and can save it when the button is pressed.
		startTrackingButton.setOnClickListener(new StartTrackingClickListener(this,freqEdit,msgEdit,freqPrefs,msgPrefs));
		
		stopTrackingButton.setOnClickListener(new StopTrackingClickListener(this));
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		// Pairs with the registration in onResume, which always runs before onPause.
		unregisterReceiver(smsReceiver);
		
		// Clears the flag on pause so a later map or info dialog will not try to cancel the alert.
		alertDialogShown = false;
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		smsReceiver = new SeguimientoSmsReceiver(this);
		
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	
	}

}
