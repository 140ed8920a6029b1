package com.elretro.share.entity;

/**
 * One message of the message centre: id, title, time and whether it has been read.
 */
public class SysMessage {
	private String id;
	private String title;
	private String time;
	private Boolean hasRead;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Boolean getHasRead() {
		return hasRead;
	}

	public void setHasRead(Boolean hasRead) {
		this.hasRead = hasRead;
	}
}
