/*
 * Picks the first screen from two preference flags and finishes itself, so Back does not return
 * here.
 */
package com.elretro.share.activity;

import android.app.Activity;
import android.os.Bundle;

import com.elretro.share.db.PreferenceMap;
import com.elretro.share.utils.Utils;

/**
 * 启动页：首次安装进入引导页，未登录进入登录页，否则进入主页
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceMap preferenceMap = new PreferenceMap(this);
		// The first-run check runs first, so it wins even when a login flag is set.
		if (preferenceMap.isFirstLogin()) {
			Utils.goActivityAndFinish(this, WelcomeActivity.class);
		} else if (!preferenceMap.isLogin()) {
			Utils.goActivityAndFinish(this, LoginActivity.class);
		} else {
			Utils.goActivityAndFinish(this, MainActivity.class);
		}
	}
}
