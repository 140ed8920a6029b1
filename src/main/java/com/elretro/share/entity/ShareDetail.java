/*
 * Holds, for each of four share targets, a flag saying whether sharing is allowed and a matching
 * reason string. The primitive flags start false and the reason strings start null until they are
 * set.
 */
package com.elretro.share.entity;

public class ShareDetail {
	private boolean canQzon;
	private boolean canWeibo;
	private boolean canWeixin;
	private boolean canTencent;
	/**
	 * The reason fields start with a capital letter, so their setters assign them without this;
	 * the lowercase parameter names keep the fields from being shadowed.
	 */
	private String QzonReason;
	private String WeiboReason;
	private String WeixinReason;
	private String TencentReason;
	public boolean isCanQzon() {
		return canQzon;
	}
	public void setCanQzon(boolean canQzon) {
		this.canQzon = canQzon;
	}
	public boolean isCanWeibo() {
		return canWeibo;
	}
	public void setCanWeibo(boolean canWeibo) {
		this.canWeibo = canWeibo;
	}
	public boolean isCanWeixin() {
		return canWeixin;
	}
	public void setCanWeixin(boolean canWeixin) {
		this.canWeixin = canWeixin;
	}
	public boolean isCanTencent() {
		return canTencent;
	}
	public void setCanTencent(boolean canTencent) {
		this.canTencent = canTencent;
	}
	public String getQzonReason() {
		return QzonReason;
	}
	public void setQzonReason(String qzonReason) {
		QzonReason = qzonReason;
	}
	public String getWeiboReason() {
		return WeiboReason;
	}
	public void setWeiboReason(String weiboReason) {
		WeiboReason = weiboReason;
	}
	public String getWeixinReason() {
		return WeixinReason;
	}
	public void setWeixinReason(String weixinReason) {
		WeixinReason = weixinReason;
	}
	public String getTencentReason() {
		return TencentReason;
	}
	public void setTencentReason(String tencentReason) {
		TencentReason = tencentReason;
	}
}
