package com.elretro.share.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the application context for the static helpers, the open screens for
 * exit(), and sets up ImageLoader for every screen that shows a picture.
 */
public class App extends Application {
	public static Context ctx;
	// 打开的界面，BaseActivity 创建时加入、销毁时移除
	public static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 关闭程序：结束所有打开的界面
	 */
	public static void exit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
