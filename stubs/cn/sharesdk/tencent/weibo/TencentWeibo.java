// Stands in for cn.sharesdk.tencent.weibo.TencentWeibo (ShareSDK): the Tencent Weibo platform's name.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
