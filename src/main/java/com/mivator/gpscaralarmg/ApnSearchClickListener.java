/*
 * Opens the activity's operator dialog when the view is clicked; all the work happens in
 * showOperatorDialog.
 */
package com.mivator.gpscaralarmg;

import android.view.View;

class ApnSearchClickListener implements View.OnClickListener {
	final Contactos activity;

	ApnSearchClickListener(Contactos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showOperatorDialog();
	}
}
