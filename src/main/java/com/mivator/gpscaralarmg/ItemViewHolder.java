package com.mivator.gpscaralarmg;

import android.widget.ImageView;
import android.widget.TextView;

/* Caches the views of one list row. */
class ItemViewHolder {
	/**
	 * Keeps the owning adapter; set once by MenuListAdapter when the row is first inflated.
	 */
	final MenuListAdapter adapter;
	ImageView icon;
	TextView title;
	TextView description;
	
	 ItemViewHolder(MenuListAdapter adapter) {
		this.adapter = adapter;
	}
}
