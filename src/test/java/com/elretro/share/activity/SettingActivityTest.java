/*
 * Checks the settings screen for user 1. The update row offers the service's newer version, and
 * its confirm opens a view intent for the apk. Log out, done after a suggestion screen has been
 * opened, clears the login and the user's stored id and name and finishes both screens.
 * openSettings is shared with SuggestionActivityTest.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.SweetAlert.SweetAlertDialog;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen (the app is 1.0, the service's newest version 1.1). */
public class SettingActivityTest extends AppTestBase {

	/** Opens the settings as the profile screen does. */
	static Activity openSettings() {
		loginAs("13800000001", "123456");
		return Robolectric.buildActivity(SettingActivity.class,
				new Intent(App.ctx, SettingActivity.class)).setup().get();
	}

	@Test
	public void updateCheckOffersTheServicesNewestVersion() {
		Activity a = openSettings();
		assertEquals("当前版本：1.0", ((TextView) a.findViewById(R.id.tv_current_version)).getText().toString());
		a.findViewById(R.id.update_layout).performClick();
		// The check answers later, so the test waits until the newest dialog is the alert before
		// reading it.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("有新版本:1.1啦", ((TextView) alert.findViewById(R.id.title_text)).getText().toString());
		alert.findViewById(R.id.confirm_button).performClick();
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/apk/share-1.1.apk"));
	}

	@Test
	public void logOutClearsTheUserAndClosesTheApp() {
		Activity a = openSettings();
		a.findViewById(R.id.suggestion_layout).performClick();
		// The suggestion screen is opened first so that log out is seen to finish every open
		// screen, not only the settings.
		Activity suggestion = Robolectric.buildActivity(SuggestionActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		a.findViewById(R.id.logout_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertFalse(new PreferenceMap(App.ctx).isLogin());
		PreferenceMap user = PreferenceMap.getCurUserPrefDao(App.ctx, "1");
		// After log out the per-user store for id "1" reads back empty strings instead of the old
		// values.
		assertEquals("", user.getUserId());
		assertEquals("", user.getAccountName());
		assertTrue(a.isFinishing() && suggestion.isFinishing());
	}
}
