// Stands in for cn.sharesdk.tencent.qzone.QZone (ShareSDK): the QQ Zone platform's name.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
