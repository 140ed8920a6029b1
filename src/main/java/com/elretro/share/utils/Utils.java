/*
 * Static helpers for the current user id, toasts, starting screens, the keyboard, phone checks,
 * the version name and dp conversion. Most of them use the application context App.ctx.
 */
package com.elretro.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;

/**
 * Small helpers the screens share.
 */
public class Utils {

	/**
	 * 当前用户ID（登录时 getLoginResult 保存）
	 */
	public static String getId() {
		// Builds a new PreferenceMap on every call and reads the stored id; nothing is cached
		// here.
		return new PreferenceMap(App.ctx).getUserId();
	}

	public static void toast(String text) {
		// Uses the application context, so a toast can be shown without an Activity at hand.
		Toast.makeText(App.ctx, text, Toast.LENGTH_SHORT).show();
	}

	public static void toast(int resId) {
		Toast.makeText(App.ctx, resId, Toast.LENGTH_SHORT).show();
	}

	public static void goActivity(Context ctx, Class<?> cls) {
		ctx.startActivity(new Intent(ctx, cls));
	}

	public static void goActivityAndFinish(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		// Finishing after starting the new screen removes this one from the back stack, so Back
		// does not return to it.
		activity.finish();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInputView(Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (activity.getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNum(String phone) {
		// The second digit must be 3 to 9: "13800138000" passes, while "12800138000" and 10-digit
		// numbers fail. A null phone throws NullPointerException.
		return phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 当前版本名（清单的 versionName）
	 */
	public static String getVersion() {
		try {
			return App.ctx.getPackageManager().getPackageInfo(
					App.ctx.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// Returns an empty string instead of failing when the package info cannot be read.
			return "";
		}
	}

	public static int dip2px(Context ctx, float dipValue) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 光标移到文字末尾
	 */
	public static void setEditTextLastPosition(EditText editText) {
		Editable text = editText.getText();
		editText.setSelection(text.length());
	}
}
