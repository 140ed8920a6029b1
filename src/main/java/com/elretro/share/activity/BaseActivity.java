package com.elretro.share.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.elretro.share.base.App;
import com.elretro.share.view.HeaderLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: the context, the request map the screens fill for WebService, the
 * header bar, and a listener that closes the screen.
 */
public class BaseActivity extends Activity {
	protected Context ctx;
	protected Map<String, String> param = new HashMap<String, String>();
	protected HeaderLayout headerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		App.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * 返回：关闭当前界面
	 */
	public class BackListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
