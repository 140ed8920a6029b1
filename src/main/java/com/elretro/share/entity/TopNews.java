package com.elretro.share.entity;

/**
 * One banner picture of the main screen: its id and picture address.
 */
public class TopNews {
	private String id;
	private String imageurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
