package com.mivator.gpscaralarmg;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Fills the APN field from the operator list. The indices follow the order of the items shown in
 * operatorDialog.
 */
class ApnSelectListener implements DialogInterface.OnClickListener{

	final Contactos contactosApnSelectListener;

	ApnSelectListener(Contactos contactos) {
		contactosApnSelectListener = contactos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// An index outside 0 to 4 leaves the field unchanged, but the dialog is still dismissed.
		switch (which){

		case 0:

			contactosApnSelectListener.apnField.setText("internet.movistar.com.co");
			Toast.makeText(contactosApnSelectListener.getBaseContext(), "internet.movistar.com.co", Toast.LENGTH_SHORT).show();

			break;

		case 1:

			contactosApnSelectListener.apnField.setText("internet.comcel.com.co");
			Toast.makeText(contactosApnSelectListener.getBaseContext(), "internet.comcel.com.co", Toast.LENGTH_SHORT).show();

			break;

		case 2:


			contactosApnSelectListener.apnField.setText("web.uffmovil.com");
			Toast.makeText(contactosApnSelectListener.getBaseContext(), "web.uffmovil.com", Toast.LENGTH_SHORT).show();

			break;

		case 3:

			contactosApnSelectListener.apnField.setText("web.vmc.net.co");
			Toast.makeText(contactosApnSelectListener.getBaseContext(), "web.vmc.net.co", Toast.LENGTH_SHORT).show();

			break;

		case 4:

			contactosApnSelectListener.apnField.setText("web.colombiamovil.com.co");
			Toast.makeText(contactosApnSelectListener.getBaseContext(), "web.colombiamovil.com.co", Toast.LENGTH_SHORT).show();

			break;

		default:

			break;

		}

		// The stored operatorDialog is dismissed rather than the dialog argument, so this assumes
		// it is the one that was clicked.
		contactosApnSelectListener.operatorDialog.dismiss();

	}

}
