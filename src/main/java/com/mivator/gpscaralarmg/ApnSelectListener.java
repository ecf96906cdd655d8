/*
 * Puts a fixed APN string into the apnField of Contactos based on the item tapped in the operator
 * dialog, confirms the chosen value in a short toast, and then dismisses operatorDialog.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.widget.Toast;

class ApnSelectListener implements DialogInterface.OnClickListener{

	final Contactos contactos;

	ApnSelectListener(Contactos contactos) {
		this.contactos = contactos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// which is the zero-based position of the tapped item, so positions 0 to 4 map to the five
		// APN strings in list order; any other position leaves apnField unchanged.
		switch (which){

		case 0:

			contactos.apnField.setText("internet.movistar.com.co");
			Toast.makeText(contactos.getBaseContext(), "internet.movistar.com.co", Toast.LENGTH_SHORT).show();

			break;

		case 1:

			contactos.apnField.setText("internet.comcel.com.co");
			Toast.makeText(contactos.getBaseContext(), "internet.comcel.com.co", Toast.LENGTH_SHORT).show();

			break;

		case 2:


			contactos.apnField.setText("web.uffmovil.com");
			Toast.makeText(contactos.getBaseContext(), "web.uffmovil.com", Toast.LENGTH_SHORT).show();

			break;

		case 3:

			contactos.apnField.setText("web.vmc.net.co");
			Toast.makeText(contactos.getBaseContext(), "web.vmc.net.co", Toast.LENGTH_SHORT).show();

			break;

		case 4:

			contactos.apnField.setText("web.colombiamovil.com.co");
			Toast.makeText(contactos.getBaseContext(), "web.colombiamovil.com.co", Toast.LENGTH_SHORT).show();

			break;

		default:

			break;

		}

		// This runs after every case, including default, so operatorDialog closes even when
		// nothing was written to apnField.
		contactos.operatorDialog.dismiss();

	}

}
