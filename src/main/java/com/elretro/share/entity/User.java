/*
 * Holds one user's profile as plain mutable fields, each with a getter and a setter; nothing is
 * validated or derived. Even the id, type, sex and birthday are Strings, so their format is
 * whatever the caller sets. Places come in pairs, a name and an id for province, city and
 * district. The setters keep no link inside a pair, so a caller that changes one half should also
 * set the other.
 */
package com.elretro.share.entity;

/**
 * The logged-in user as getLoginResult reads it and PreferenceMap.setUser stores it. The house and
 * car flags start as false, so an empty User (log out) stores false for them.
 */
public class User {
	private String id;
	private String type;
	private String name;
	private String sex;
	private String avatar;
	private String province;
	private String provinceId;
	private String city;
	private String cityId;
	private String district;
	private String districtId;
	private String address;
	private String birthday;
	private String workposition;
	/**
	 * Only these two fields start non-null; every other field is null until it is set.
	 */
	private Boolean hashouse = false;
	private Boolean hascar = false;
	private String aliaccount;
	private String QQaccount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWorkposition() {
		return workposition;
	}

	public void setWorkposition(String workposition) {
		this.workposition = workposition;
	}

	/**
	 * Returns a boxed Boolean, so after setHashouse(null) it returns null, and unboxing that into
	 * a boolean throws NullPointerException. isHascar behaves the same way.
	 */
	public Boolean isHashouse() {
		return hashouse;
	}

	public void setHashouse(Boolean hashouse) {
		this.hashouse = hashouse;
	}

	public Boolean isHascar() {
		return hascar;
	}

	public void setHascar(Boolean hascar) {
		this.hascar = hascar;
	}

	public String getAliaccount() {
		return aliaccount;
	}

	public void setAliaccount(String aliaccount) {
		this.aliaccount = aliaccount;
	}

	public String getQQaccount() {
		return QQaccount;
	}

	public void setQQaccount(String QQaccount) {
		this.QQaccount = QQaccount;
	}
}
