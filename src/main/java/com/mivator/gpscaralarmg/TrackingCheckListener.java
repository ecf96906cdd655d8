/*
 * Keeps the tracking checkbox in step with rastreoFlag, the last letter of the MSG command. The
 * flag is S when checked and N otherwise, and the same choice is saved as the rastreo boolean in
 * userPrefs.
 */
package com.mivator.gpscaralarmg;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class TrackingCheckListener implements View.OnClickListener {
	final Contactos activity;

	TrackingCheckListener(Contactos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = activity.userPrefs.edit();
		// The view is cast to CheckBox, so this listener has to be attached to one.
		if (((CheckBox) v).isChecked()) {
			activity.rastreoFlag = "S";
			editor.putBoolean("rastreo", true);
			editor.commit();
		} else {
			activity.rastreoFlag = "N";
			editor.putBoolean("rastreo", false);
			editor.commit();
		}
	}
}
