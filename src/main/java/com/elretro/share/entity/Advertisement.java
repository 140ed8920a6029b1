/*
 * Serializable data holder for one advertisement, with its text, an image address, mark and count
 * figures kept as strings, whether it has been shared, an optional link, and one shared flag for
 * each of four targets. Every member is a plain getter or setter with no checks. The Boolean
 * fields are wrappers, so each starts as null and stays null until it is set.
 */
package com.elretro.share.entity;

import java.io.Serializable;

public class Advertisement implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized instances be read back after edits to the class as
	 * long as the fields stay compatible; changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 8085048100935017858L;

	private String id;
	private String title;
	private String des;
	private String imgurl;
	/**
	 * Marks and counts are strings, so any arithmetic needs parsing by the caller, and nothing
	 * here checks that they hold numbers.
	 */
	private String sharemark;
	private String totalmark;
	private String leftmark;
	private String viewcount;
	private String sharedcount;
	/**
	 * An unset wrapper is null rather than false, so unboxing it, as in if (ad.getHasshared()),
	 * throws NullPointerException.
	 */
	private Boolean hasshared;
	
	/**
	 * Nothing here requires linkaddress to be set when isLink is true.
	 */
	private Boolean isLink;
	private String linkaddress;
	
	
	/**
	 * These per-target flags are independent of hasshared, and nothing keeps them in step with it.
	 */
	private Boolean qzonshared;
	private Boolean weixinshared;
	private Boolean weiboshared;
	private Boolean tencentshared;
	
	
	
	
	public Boolean getIsLink() {
		return isLink;
	}

	public void setIsLink(Boolean isLink) {
		this.isLink = isLink;
	}
	
	public String getLinkaddress() {
		return linkaddress;
	}

	public void setLinkaddress(String link) {
		this.linkaddress = link;
	}
	
	public Boolean getWeixinshared() {
		return weixinshared;
	}

	public void setWeixinshared(Boolean weixinshared) {
		this.weixinshared = weixinshared;
	}
	
	public Boolean getWeiboshared() {
		return weiboshared;
	}

	public void setWeiboshared(Boolean weiboshared) {
		this.weiboshared = weiboshared;
	}
	
	
	public Boolean getQzonshared() {
		return qzonshared;
	}

	public void setQzonshared(Boolean qzonshared) {
		this.qzonshared = qzonshared;
	}
	
	public Boolean getTencentshared() {
		return tencentshared;
	}

	public void setTencentshared(Boolean tencentshared) {
		this.tencentshared = tencentshared;
	}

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
	
	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des =des;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getSharemark() {
		return sharemark;
	}

	public void setSharemark(String sharemark) {
		this.sharemark = sharemark;
	}
	
	public String getTotalmark() {
		return totalmark;
	}

	public void setTotalmark(String totalmark) {
		this.totalmark = totalmark;
	}	

	public String getLeftmark() {
		return leftmark;
	}

	public void setLeftmark(String leftmark) {
		this.leftmark = leftmark;
	}
	
	
	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}
	
	public String getSharedcount() {
		return sharedcount;
	}

	public void setSharedcount(String sharedcount) {
		this.sharedcount = sharedcount;
	}
	
	public Boolean getHasshared() {
		return hasshared;
	}

	public void setHasshared(Boolean hasshared) {
		this.hasshared = hasshared;
	}
}
