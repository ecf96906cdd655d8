/*
 * Main menu screen that builds a five-row list from three parallel arrays and opens a different
 * activity for each row by its position. onCreate reads the stored alarm number, device identifier
 * and last received vehicle data from shared preferences, then wires the list to MenuListAdapter
 * and this click handler. An SMS receiver is created and registered in onResume and unregistered
 * in onPause, so incoming messages reach it only while the screen is in the foreground. Two
 * helpers prepare dialogs whose button listeners all take this activity.
 */
package com.mivator.gpscaralarmg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * menuTitles, menuDescriptions and menuIcons are read by the same index in onCreate, with the
	 * loop bounded by menuTitles.length, so every array needs at least that many entries.
	 * onItemClick maps rows 0 to 4 by position, so reordering entries here changes which screen
	 * each row opens.
	 */
	public static final String[] menuTitles = {
		"Alarma",
		"Configuración",
		"Seguimiento",
		"Información",
		"Sobre Micromotores"
	};
	
	public static final String[] menuDescriptions = {
		"Manipulación de las funciones de la Alarma.",
		"Configuración de contactos, alarma, mensajes y TCP.",
		"Rastreo y visualización de la posición del vehículo.",
		"Sobre la Alarma GSM - GPS CAR ALARM.",
		"Empresa que desarrolló el producto."
	};
	
	public static final Integer[] menuIcons = {
		R.drawable.alarma,
		R.drawable.configuracion,
		R.drawable.seguimiento,
		R.drawable.informacion,
		R.drawable.motor
	};
	
	List menuItems;
	
	Context context = this;
	
	ListView menuListView;
	
	AlertDialog.Builder alarmDialogBuilder;
	AlertDialog.Builder messageDialogBuilder;
	
	SharedPreferences identifierPrefs;
	SharedPreferences alarmPrefs;
	SharedPreferences dataPrefs;
	
	BroadcastReceiver smsReceiver;
	
	String alarmNumber;
	String deviceId = "";
	String messageBody = "";
	String statusValue = "";
	String frequencyValue = "";
	String coordinatesCopy = "";
	String messageCountValue = "";
	String speedValue = "";
	String altitudeValue = "";
	String coordinatesValue = "";
	String lastSmsValue = "";
	String lastSpeedValue = "";
	String latitudeValue = "";
	String longitudeValue = "";
	String phoneValue = "";
	String nameValue = "";
	String lastLatitudeValue = "";
	String lastLongitudeValue = "";
	String tcpValue = "";
	String messageValue = "";
	String contactValue = "";
	String passwordValue = "";
	
	boolean alarmDialogShown = false;
	
	boolean alarmPaused;
	
	private int handlerDelay = 0;
	private Handler mainHandler = new Handler();
	
	String smsMessage = "";
	
	/**
	 * Sets alarmDialogShown and stores a non-cancelable builder in alarmDialogBuilder with a
	 * map-link button and a close button, both listeners holding this activity.
	 */
	public void showAlarmDialog ( String title, String message ){
  		
    	alarmDialogShown = true;
    	
    	alarmDialogBuilder = new AlertDialog.Builder(context);
	
		alarmDialogBuilder.setTitle(title);
		alarmDialogBuilder.setMessage(message)
		.setCancelable(false)
	    .setPositiveButton("Abrir Mapa",new MapLinkClickListener(this))
	    .setNegativeButton("Cerrar",new MainActivityMapCloseListener(this));
		
	}
	
	/**
	 * Builds and shows the dialog at once; because it is non-cancelable, only the single neutral
	 * button closes it.
	 */
	public void showMessageDialog ( String title, String message ){
		 
		messageDialogBuilder = new AlertDialog.Builder(context);
	
		messageDialogBuilder.setTitle(title);
		messageDialogBuilder.setMessage(message)
		.setCancelable(false)
	    .setNeutralButton("Aceptar",new CancelDialogOnClickListener(this));
		
		messageDialogBuilder.create().show();
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Each getString falls back to an empty string when the key was never saved, as on a first
		// run.
		alarmPrefs = getSharedPreferences("alarma", MODE_PRIVATE);
		alarmNumber = alarmPrefs.getString("alarma", "");
		
		identifierPrefs = getSharedPreferences("identificador", MODE_PRIVATE);
		deviceId = identifierPrefs.getString("identificador", "");
		
		dataPrefs = getSharedPreferences("datos_mensaje_entrada", MODE_PRIVATE);
		
		statusValue = dataPrefs.getString("dato_estado", "");
		speedValue = dataPrefs.getString("dato_velocidad", "");
		altitudeValue = dataPrefs.getString("dato_altura", "");
		coordinatesValue = dataPrefs.getString("dato_coordenadas", "");
		latitudeValue = dataPrefs.getString("dato_latitud", "");
		longitudeValue = dataPrefs.getString("dato_longitud", "");
		coordinatesCopy = dataPrefs.getString("dato_coordenadas", "");

		menuItems = new ArrayList();
		
		for (int i = 0; i < menuTitles.length; i++) {
		
			// One ListItem per index pairs the icon, title and description that share that
			// position.
			ListItem item = new ListItem (menuIcons[i],menuTitles[i],menuDescriptions[i]);
			
			menuItems.add(item);
		}
		
		menuListView = (ListView) findViewById(R.id.list);
		
		// Each row is inflated by the adapter from the list_item layout.
		MenuListAdapter adapter = new MenuListAdapter(this,R.layout.list_item,menuItems);
		
		menuListView.setAdapter(adapter);
		
		menuListView.setOnItemClickListener(this);
	
	}


	/**
	 * position is the zero-based row index; for example, tapping the second row gives 1 and opens
	 * Contactos, and any position outside 0 to 4 does nothing.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if(position == 0){
			startActivity(new Intent(this, Alarma.class));
		}
		
		else if(position == 1){
			startActivity(new Intent(this, Contactos.class));
		}
		
		else if(position == 2){
			startActivity(new Intent(this, Seguimiento.class));
		}
		
		else if(position == 3){
			startActivity(new Intent(this, Informacion.class));
		}
		
		else if(position == 4){
			startActivity(new Intent(this, Acerca.class));
		}
				
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		// Unregisters the receiver registered in onResume; Android calls onPause only after
		// onResume, so smsReceiver is set by now.
		unregisterReceiver(smsReceiver);
		
		alarmDialogShown = true;
		
		alarmPaused = false;
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// A new receiver holding this activity is made on every resume, matching the unregister in
		// onPause.
		smsReceiver = new MainActivitySmsReceiver(this);
		
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	
	}

}
