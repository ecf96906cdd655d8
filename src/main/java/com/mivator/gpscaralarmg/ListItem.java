package com.mivator.gpscaralarmg;

/**
 * One row of the start menu: an icon, a title and a description.
 */
class ListItem {
	/**
	 * Fields are final and have no setters, so a row never changes once it is built.
	 */
	private final int imageId;
	private final String title;
	private final String description;

	ListItem(int imageId, String title, String description) {
		this.imageId = imageId;
		this.title = title;
		this.description = description;
	}

	int getImageId() {
		return imageId;
	}

	String getTitle() {
		return title;
	}

	String getDescription() {
		return description;
	}
}
