// Stands in for cn.jpush.android.api.JPushInterface (JPush push service): no push service here, so stopping it does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void stopPush(Context context) {
	}
}
