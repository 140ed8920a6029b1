package com.elretro.share.entity;

/**
 * One row of the inviters' ranking: user id, name, avatar and total points.
 */
public class MarksOrder {
	private String id;
	private String name;
	private String avatar;
	private String marks;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMarks() {
		return marks;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}
}
