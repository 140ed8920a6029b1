/*
 * String constants used across the app: three page addresses and a set of operation names, each a
 * bare string with no logic attached. The page addresses share one host and page and differ only
 * in their oid query value. The operation names mix plain camelCase words with ones that carry a
 * group prefix and an underscore.
 */
package com.elretro.share.base;

public class Constant {
	/**
	 * The three addresses are separate literals, so moving the host means editing all three lines.
	 */
	public static final String AboutUrl="http://203.0.113.10/m_option.aspx?oid=1";
	public static final String HelpUrl="http://203.0.113.10/m_option.aspx?oid=3";
	public static final String VIPUrl="http://203.0.113.10/m_option.aspx?oid=2";
	
	
	/**
	 * A constant's name does not always echo its value; for example GETSCORE holds
	 * Advert_shareAdvert and GETADDETAIL holds Advert_SharedState, so look up the value rather
	 * than guessing it from the name.
	 */
	public static final String LOGIN="userLogin";
	public static final String REGISTER="userRegistration";
	
	//获取验证码
	public static final String GETREGISTERSMSCODE="sendCodeSMS";
	public static final String CHECKSMSCODE="contrastCode";
	
	public static final String REWRITEPASSWORD="rewriteUserPassword";
	public static final String CHANGEPASSWORD="modifyUserPassword";
	public static final String MODIFYAVATAR="modifyUserPicture";
	public static final String APPLYCASH="Cash_applyCash";
	public static final String CASHLOG="Cash_logCash";
	public static final String CASHPREVIEW="Cash_previewCash";
	public static final String ADDOPINION="addOpinion";
	public static final String MODIFYINFOR="modifyUserInfo";
	public static final String CHECKUPDATE="getUpgradeFile";
	public static final String GETTOPNEWS="Continuous_ContinuousPictureList";
	public static final String USERMARKSTOPORDER="TOP_getInvitedTopUsersList";
	
	/**
	 * Values in this group carry the UL_, Cash_, TOP_ or Advert_ prefix before the underscore, and
	 * the text after it keeps its own mixed casing.
	 */
	public static final String GETMYPROFIT="UL_getMyProfit";
	public static final String GETRECOMMENDDETAIL="UL_getInvitedUsersList";
	public static final String GETMESSAGE="UL_getMyMessage";
	public static final String UPDATE_MESSAGE="UL_uodateMyMessageStatus";
	public static final String DELETE_MESSAGE="UL_deleteMyMessage";
	public static final String GETMYINTEGRAL="Cash_getMyIntegral";
	public static final String GETHOTNEWS="TOP_getTopAdvertList";
	public static final String GETADVERDATA="Advert_getAdvertList";	
	public static final String GETADDETAIL="Advert_SharedState";
	public static final String GETSCORE="Advert_shareAdvert";
	/**
	 * The forgot-password code request has its own operation name, separate from the value in
	 * GETREGISTERSMSCODE.
	 */
	public static final String GETFORGETPASSWORDSMSCODE = "sendCodeSMSForgetPassword";
	public static final String GET_VIP_INFOR = "getVipIntegral";
	public static final String GET_VIP_OF_SCORE = "upUserVipIntegral";
}
