package com.mivator.gpscaralarmg;

import android.widget.ImageView;
import android.widget.TextView;

/* Caches the views of one list row. */
class ItemViewHolder {
	/**
	 * Keeps the owning adapter; set once by ContactListAdapter when the row is first inflated.
	 */
	final ContactListAdapter adapter;
	ImageView icon;
	TextView title;
	TextView description;
	
	 ItemViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
