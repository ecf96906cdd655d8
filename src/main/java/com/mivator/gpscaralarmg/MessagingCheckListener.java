/*
 * Keeps the messaging checkbox in step with mensajeriaFlag, the middle letter of the MSG command.
 * The flag is S when checked and N otherwise, and the same choice is saved as the mensajeria
 * boolean in userPrefs.
 */
package com.mivator.gpscaralarmg;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class MessagingCheckListener implements View.OnClickListener {
	final Contactos activity;

	MessagingCheckListener(Contactos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = activity.userPrefs.edit();
		// The view is cast to CheckBox, so this listener has to be attached to one.
		if (((CheckBox) v).isChecked()) {
			activity.mensajeriaFlag = "S";
			editor.putBoolean("mensajeria", true);
			editor.commit();
		} else {
			activity.mensajeriaFlag = "N";
			editor.putBoolean("mensajeria", false);
			editor.commit();
		}
	}
}
