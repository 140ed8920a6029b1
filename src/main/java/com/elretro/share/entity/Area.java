package com.elretro.share.entity;

/**
 * A province, city or district from CityDB: its code and its name.
 */
public class Area {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
