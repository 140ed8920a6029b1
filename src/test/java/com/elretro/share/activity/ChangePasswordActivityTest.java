/*
 * Opens the password screen from settings. A wrong picture code is refused without closing the
 * screen. After a fresh code is drawn and typed, the change goes through and the new password
 * works for login.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.view.Code;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Changing the password behind the picture code, from the settings screen. */
public class ChangePasswordActivityTest extends AppTestBase {

	@Test
	public void pictureCodeCheckedThenNewPasswordLogsIn() {
		Activity settings = SettingActivityTest.openSettings();
		settings.findViewById(R.id.changepassword_layout).performClick();
		final Activity a = Robolectric.buildActivity(ChangePasswordActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) a.findViewById(R.id.et_oldpassword)).setText("123456");
		((EditText) a.findViewById(R.id.et_newpassword)).setText("654321");
		((EditText) a.findViewById(R.id.et_code)).setText("0000");
		a.findViewById(R.id.btn_change).performClick();
		// The code is checked before any request, so the screen stays open and the password is
		// unchanged.
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// a tap on the picture draws a new code
		a.findViewById(R.id.iv_showCode).performClick();
		((EditText) a.findViewById(R.id.et_code)).setText(Code.getInstance().getCode());
		a.findViewById(R.id.btn_change).performClick();
		waitUntil(a::isFinishing);
		// Logging in with the new password shows that the service stored it.
		loginAs("13800000001", "654321");
	}
}
