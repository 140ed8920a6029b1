/*
 * Opens the VIP screen for a given user once the service's points show, then taps the points
 * upgrade and confirms it. User 1, with 1000, becomes vip on the service and on screen and drops
 * to 500, and a second tap shows a toast that no upgrade is needed. User 2, with 50, gets a
 * not-enough alert and keeps the same type and points.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Upgrading to VIP with points (500 needed; user 1 has 1000, user 2 has 50). */
public class VipActivityTest extends AppTestBase {

	/** Opens the VIP screen as the profile screen does, once the service's points are shown. */
	private static Activity open(String phone, final String points) {
		loginAs(phone, "123456");
		final Activity a = Robolectric.buildActivity(VipActivity.class,
				new Intent(App.ctx, VipActivity.class)).setup().get();
		// Points arrive from the service after setup, so the screen is returned only once they
		// show the expected value.
		waitUntil(() -> points.equals(text(a, R.id.tv_marks)));
		return a;
	}

	/** Taps the points upgrade and confirms it; returns the alert. */
	private static Dialog confirmUpgrade(Activity a) {
		a.findViewById(R.id.score_forvip_layout).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		alert.findViewById(R.id.confirm_button).performClick();
		return alert;
	}

	@Test
	public void enoughPointsMakeTheUserVip() {
		Activity a = open("13800000001", "1000");
		final Dialog alert = confirmUpgrade(a);
		// The same alert turns into the success message, so its title is awaited rather than a new
		// dialog.
		waitUntil(() -> "升级成功".equals(text(alert, R.id.title_text)));
		assertEquals("vip", service.field("1", "type"));
		assertEquals(500, service.points("1"));
		// The stored type and the screen's type and points are checked only after the success
		// alert is confirmed.
		alert.findViewById(R.id.confirm_button).performClick();
		assertEquals("vip", PreferenceMap.getCurUserPrefDao(App.ctx, "1").getType());
		assertEquals("VIP用户", text(a, R.id.tv_type));
		assertEquals("500", text(a, R.id.tv_marks));

		a.findViewById(R.id.score_forvip_layout).performClick();
		assertEquals("您无需升级", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tooFewPointsWarn() {
		Dialog alert = confirmUpgrade(open("13800000002", "50"));
		assertEquals("您的积分不够", text(alert, R.id.title_text));
		assertEquals("需要积分500", text(alert, R.id.content_text));
		assertEquals("commonly", service.field("2", "type"));
		assertEquals(50, service.points("2"));
	}

	/**
	 * Reads a TextView from either an activity or a dialog, the two places these tests look for
	 * text.
	 */
	private static String text(Object in, int id) {
		return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id)
				: ((Dialog) in).findViewById(id))).getText().toString();
	}
}
