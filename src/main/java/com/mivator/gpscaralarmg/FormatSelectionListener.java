package com.mivator.gpscaralarmg;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Persists the message format chosen in the spinner and sets formatFlag, which
 * MessagingConfirmListener places in the "MSG" command.
 */
class FormatSelectionListener implements AdapterView.OnItemSelectedListener {
	final Contactos activity;

	FormatSelectionListener(Contactos activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String format = parent.getItemAtPosition(position).toString();
		SharedPreferences.Editor editor = activity.userPrefs.edit();
		// Only the exact item text "formato normal" maps to "S" and "0"; any other item maps to
		// "N" and "1".
		if (format.equals("formato normal")) {
			activity.formatFlag = "S";
			editor.putString("formato", "0");
			editor.commit();
		} else {
			activity.formatFlag = "N";
			editor.putString("formato", "1");
			editor.commit();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing
	}
}
