/*
 * Goes from the splash screen to the login screen, as a user who has already seen the guide. A
 * registered user logs in, and the profile is stored in that user's preferences. An empty field, a
 * wrong password and a frozen account must each show a toast and leave the user logged out. The
 * login helper waits for either the screen to close or a new toast, so both outcomes end the wait.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the login screen. */
public class LoginActivityTest extends AppTestBase {

	/** The login screen as the launcher opens it for a user who has seen the guide. */
	private static Activity openLogin() {
		// With the first-login flag off, the splash screen goes straight to login instead of the
		// guide.
		new PreferenceMap(App.ctx).setIsFirstLogin(false);
		Intent next = SplashActivityTest.startSplash();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	/** Types phone and password, taps login and waits for the screen's answer. */
	private static void login(final Activity a, String phone, String password) {
		((EditText) a.findViewById(R.id.et_account)).setText(phone);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		// The toast count is taken before the tap, because a refusal can repeat the previous
		// toast's text and only the count shows that a new one appeared.
		final int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void registeredUserLogsInAndProfileIsStored() {
		Activity a = openLogin();
		a.findViewById(R.id.tv_register).performClick();
		assertEquals(RegisteActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login(a, "13800000001", "123456");
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Login sets the logged-in flag and the current id that Utils.getId reads.
		assertEquals(true, new PreferenceMap(App.ctx).isLogin());
		assertEquals("1", Utils.getId());
		PreferenceMap user = PreferenceMap.getCurUserPrefDao(App.ctx, "1");
		assertEquals("张三", user.getAccountName());
		assertEquals("北京市", user.getCity());
		assertEquals("zhangsan@alipay.com", user.getAliaccount());
	}

	@Test
	public void emptyFieldWrongPasswordAndFrozenAccountAreRefused() {
		Activity a = openLogin();
		login(a, "13800000001", "");
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		login(a, "13800000001", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// This number belongs to a frozen account, so the correct password is still refused.
		login(a, "13800000003", "123456");
		assertEquals("该帐号已被冻结", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(new PreferenceMap(App.ctx).isLogin());
	}
}
