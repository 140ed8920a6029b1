// Stands in for cn.sharesdk.framework.ShareSDK (ShareSDK): gives the platform of a name.
package cn.sharesdk.framework;

public class ShareSDK {
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
