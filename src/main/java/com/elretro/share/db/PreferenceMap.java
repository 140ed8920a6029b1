/*
 * Stores a user's profile fields and app flags as key/value pairs in one SharedPreferences file,
 * with a getter and a setter for each key constant. The one-argument constructor opens the app's
 * default preference file. The two-argument one opens a private file named by a uid, so each
 * account keeps its own values. A static field caches one instance for the current user. Every
 * setter writes through the instance's single editor and commits at once, and every getter falls
 * back to a default when its key is missing.
 */
package com.elretro.share.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elretro.share.entity.User;

public class PreferenceMap {
	/**
	 * These are the key names in the preference file; renaming one hides values already saved
	 * under the old name, and the getters then return their defaults.
	 */
	public static final String ID = "userId";
	public static final String ACCOUNT_PHONE = "phone";
	public static final String AVATAR = "avatar";
	public static final String ACCOUNT_NAME = "name";
	public static final String SEX = "sex";
	public static final String WORK_POSITION = "work";
	public static final String BIRTHDAY = "birthday";
	public static final String HAS_HOUSE = "hashouse";
	public static final String HAS_CAR = "hascar";
	public static final String PROVINCE = "province";
	public static final String PROVINCEID = "provinceid";
	public static final String CITY = "city";
	public static final String CITYID = "cityid";
	public static final String DISTRICT = "district";
	public static final String DISTRICTID = "districtid";
	public static final String ADDRESS = "address";
	public static final String ALIACCOUNT = "aliaccount";
	public static final String QQACCOUNT = "qqaccount";
	public static final String TYPE = "type";
	public static final String MYSCORES = "myscores";
	public static final String CURRENTCITY = "currentcity";
	public static final String CURRENTCITYCODE = "currentcitycode";
	public static final String TOPNEWS="topnews";
	
	/**
	 * ISFIRSTLOGIN defaults to true in its getter, while every other boolean key defaults to
	 * false.
	 */
	public static final String ISFIRSTLOGIN="isfirstlogin";
	
	public static final String ISLOGIN="islogin";	
	
	public static final String ISMARRAGE="ismarrage";
	
	public static final String EDUCATION="education";
	
	public static final String INCOME="income";
	
	/**
	 * The current user's cached instance, created by the first call to getCurUserPrefDao and
	 * dropped at log out, so the next account gets its own.
	 */
	public static PreferenceMap currentUserPreferenceMap;
	
	
	/**
	 * Both are created once per instance and every setter reuses the same editor, so each commit
	 * writes whatever that editor holds.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	// 当前上下文
	Context cxt;

	/**
	 * Values written through an instance built here go to the app-wide default file, which is not
	 * split per account.
	 */
	public PreferenceMap(Context ctx) {
		this.cxt = ctx;
		pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		editor = pref.edit();
	}

	/**
	 * Two instances built with the same uid read and write the same private file.
	 */
	public PreferenceMap(Context ctx, String uid) {
		this.cxt = ctx;
		pref = cxt.getSharedPreferences(uid, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * Only the first call's uidmark and ctx take effect until log out drops the instance. Later
	 * calls return the cached instance even when a different uid is passed.
	 */
	public static PreferenceMap getCurUserPrefDao(Context ctx, String uidmark) {
		// An instance is built only when none is cached; setting the field back to null is what
		// lets the next call open a different uid's file.
		if (currentUserPreferenceMap == null) {
			currentUserPreferenceMap = new PreferenceMap(ctx,uidmark);
		}
		return currentUserPreferenceMap;
	}
	
	public Boolean isLogin() {
	    return pref.getBoolean(ISLOGIN, false);
	}

	/**
	 * The Boolean argument is unboxed for putBoolean, so null throws NullPointerException before
	 * anything is stored; commit blocks until the write finishes, and its result is ignored.
	 */
	public void setIsLogin(Boolean isLogin) {
		editor.putBoolean(ISLOGIN, isLogin).commit();
	}
	
	public Boolean isMarrage() {
	    return pref.getBoolean(ISMARRAGE, false);
	}

	public void setIsMarrage(Boolean isMarrage) {
		editor.putBoolean(ISMARRAGE, isMarrage).commit();
	}

	/**
	 * A file with no stored value reports true until setIsFirstLogin(false) has been called.
	 */
	public Boolean isFirstLogin() {
	    return pref.getBoolean(ISFIRSTLOGIN, true);
	}
	
	public void setIsFirstLogin(Boolean isFirstLogin) {
		editor.putBoolean(ISFIRSTLOGIN, isFirstLogin).commit();
	}
	
	/**
	 * The String getters return an empty string for a missing key, so an unset field cannot be
	 * told apart from one saved as empty.
	 */
	public String getEducation() {
		return pref.getString(EDUCATION, "");
	}

	public void setEducation(String education) {
		editor.putString(EDUCATION, education).commit();
	}
	
	public String getIncome() {
		return pref.getString(INCOME, "");
	}

	public void setIncome(String income) {
		editor.putString(INCOME, income).commit();
	}

	
	public String getCURRENTCITY() {
		return pref.getString(CURRENTCITY, "");
	}

	public void setCURRENTCITY(String curCity) {
		editor.putString(CURRENTCITY, curCity).commit();
	}

	public String getTOPNEWS() {
		return pref.getString(TOPNEWS, "");
	}

	public void setTOPNEWS(String topNews) {
		editor.putString(TOPNEWS, topNews).commit();
	}
	
	public String getCURRENTCITYCODE() {
		return pref.getString(CURRENTCITYCODE, "");
	}

	public void setCURRENTCITYCODE(String curCityCode) {
		editor.putString(CURRENTCITYCODE, curCityCode).commit();
	}

	public String getAccountPhone() {
		return pref.getString(ACCOUNT_PHONE, "");
	}

	public void setAccountPhone(String phone) {
		editor.putString(ACCOUNT_PHONE, phone).commit();
	}

	public String getAvatar() {
		return pref.getString(AVATAR, "");
	}

	public void setAvatar(String avatar) {
		editor.putString(AVATAR, avatar).commit();

	}

	public String getAccountName() {
		return pref.getString(ACCOUNT_NAME, "");
	}

	public void setAccountName(String name) {
		editor.putString(ACCOUNT_NAME, name).commit();

	}

	public String getSex() {
		return pref.getString(SEX, "");
	}

	public void setSex(String sex) {
		editor.putString(SEX, sex).commit();
	}
	
	/**
	 * The default is "0" rather than empty, so on a fresh file Integer.parseInt(getScores())
	 * yields 0 instead of throwing.
	 */
	public String getScores() {
		return pref.getString(MYSCORES, "0");
	}

	/**
	 * Scores are stored as text, and nothing here checks that the value is numeric.
	 */
	public void setScores(String scores) {
		editor.putString(MYSCORES, scores).commit();
	}

	public String getBirthday() {
		return pref.getString(BIRTHDAY, "");
	}

	public void setBirthday(String birthday) {
		editor.putString(BIRTHDAY, birthday).commit();
	}

	public String getWorkPosition() {
		return pref.getString(WORK_POSITION, "");
	}

	public void setWorkPosition(String workPosition) {
		editor.putString(WORK_POSITION, workPosition).commit();
	}

	/**
	 * The return type is the Boolean wrapper, but the value comes from the primitive getBoolean,
	 * so it is false when the key is missing and never null.
	 */
	public Boolean getHasHouse() {
		return pref.getBoolean(HAS_HOUSE, false);
	}

	/**
	 * These two setters take a primitive boolean, so unlike setIsLogin they cannot receive null.
	 */
	public void setHasHouse(boolean has) {
		editor.putBoolean(HAS_HOUSE, has).commit();
	}

	public Boolean getHasCar() {
		return pref.getBoolean(HAS_CAR, false);
	}

	public void setHasCar(boolean has) {
		editor.putBoolean(HAS_CAR, has).commit();
	}

	public String getProvince() {
		return pref.getString(PROVINCE, "");
	}

	public void setProvince(String province) {
		editor.putString(PROVINCE, province).commit();
	}

	public String getProvinceID() {
		return pref.getString(PROVINCEID, "");
	}

	public void setProvinceID(String provinceID) {
		editor.putString(PROVINCEID, provinceID).commit();
	}

	public String getCity() {
		return pref.getString(CITY, "");
	}

	public void setCity(String city) {
		editor.putString(CITY, city).commit();
	}

	public String getCityID() {
		return pref.getString(CITYID, "");
	}

	public void setCityID(String cityID) {
		editor.putString(CITYID, cityID).commit();
	}

	public String getDistrict() {
		return pref.getString(DISTRICT, "");
	}

	public void setDistrict(String district) {
		editor.putString(DISTRICT, district).commit();
	}

	public String getDistrictID() {
		return pref.getString(DISTRICTID, "");
	}

	public void setDistrictID(String districtID) {
		editor.putString(DISTRICTID, districtID).commit();
	}

	public String getAddress() {
		return pref.getString(ADDRESS, "");
	}

	public void setAddress(String address) {
		editor.putString(ADDRESS, address).commit();
	}

	public String getAliaccount() {
		return pref.getString(ALIACCOUNT, "");
	}

	public void setAliaccount(String aliaccount) {
		editor.putString(ALIACCOUNT, aliaccount).commit();
	}

	public String getQqaccount() {
		return pref.getString(QQACCOUNT, "");
	}

	public void setQqaccount(String qqaccount) {
		editor.putString(QQACCOUNT, qqaccount).commit();
	}

	public String getType() {
		return pref.getString(TYPE, "");
	}

	public void setType(String type) {
		editor.putString(TYPE, type).commit();
	}
	
	public String getUserId() {
		return pref.getString(ID, "");
	}

	public void setUserId(String id) {
		editor.putString(ID, id).commit();
	}
	
	/**
	 * Copies eighteen fields from user, each through its own setter and therefore its own commit,
	 * so a failure partway leaves the earlier fields written. Phone, scores, the login and
	 * marriage flags, current city and code, top news, education and income are not touched and
	 * keep their old values. A null user throws on the first getter before anything is stored.
	 */
	public void setUser(User user){
		setUserId(user.getId());
		setAvatar(user.getAvatar());		
		setAccountName(user.getName());
		setAddress(user.getAddress());
		setAliaccount(user.getAliaccount());
		setBirthday(user.getBirthday());
		setCity(user.getCity());
		setDistrict(user.getDistrict());
		setHasHouse(user.isHashouse());
		setHasCar(user.isHascar());
		setProvince(user.getProvince());
		setProvinceID(user.getProvinceId());
		setCityID(user.getCityId());
		setDistrictID(user.getDistrictId());
		setQqaccount(user.getQQaccount());
		setSex(user.getSex());
		setType(user.getType());
		setWorkPosition(user.getWorkposition());
	}
}
