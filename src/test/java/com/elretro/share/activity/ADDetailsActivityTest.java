/*
 * Checks that sharing an ad on Sina Weibo from its details screen earns points only the first
 * time. The test logs in as user 1 in city 1, waits for the ad list, taps its second row and
 * builds the details screen from the intent that tap started. The first share must toast the ad's
 * sharemark, raise the points by that amount and leave the Weibo picture selected. A second share
 * must show a warning dialog and, once confirmed, a different toast, with the points unchanged.
 * The test calls finishTasks after each step that starts background work, so results are posted
 * before it asserts on them.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.SweetAlert.SweetAlertDialog;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.Advertisement;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A share through the pop-up earns the ad's points; sharing it there again warns and earns none. */
public class ADDetailsActivityTest extends AppTestBase {
	@Test
	public void aShareEarnsTheAdsPointsOncePerPlatform() {
		loginAs("13800000001", "123456");
		new PreferenceMap(App.ctx).setCURRENTCITYCODE("1");
		ADListActivity list = Robolectric.buildActivity(ADListActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.list_advertisement);
		// More than two rows must be present so that index 1 is a real ad and not a header or
		// footer row.
		waitUntil(() -> lv.getAdapter().getCount() > 2);
		Advertisement ad = (Advertisement) lv.getAdapter().getItem(1);
		// Position 1 is the same row the ad was read from, so the details screen opens for that
		// ad.
		lv.performItemClick(null, 1, 1);
		ADDetailsActivity details = Robolectric.buildActivity(ADDetailsActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		WebView web = (WebView) details.findViewById(R.id.webview);
		// Robolectric loads no page, so reporting progress 100 by hand stands in for the screen's
		// own load-finished handling.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the ad page has loaded
		finishTasks();

		final String earned = "分享成功，+" + ad.getSharemark() + "分";
		View weibo = shareOnWeibo(details);
		waitUntil(() -> earned.equals(ShadowToast.getTextOfLatestToast()));
		// 1000 is user 1's starting balance, so with a sharemark of "20" the service must now hold
		// 1020.
		assertEquals(1000 + Integer.parseInt(ad.getSharemark()), service.points("1"));
		// The selected state is checked only after the share's background work has run and posted
		// to the main thread.
		finishTasks();
		assertTrue(weibo.isSelected());

		shareOnWeibo(details);
		SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("本次分享不获取积分", ((TextView) warning.findViewById(R.id.title_text)).getText().toString());
		warning.findViewById(R.id.confirm_button).performClick();
		// The earned toast stays the latest toast until another one is shown, so the test waits
		// for a different text rather than for any text.
		waitUntil(() -> !earned.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
		assertEquals(1000 + Integer.parseInt(ad.getSharemark()), service.points("1"));
	}

	/** The header's 分享 opens the pop-up; its Sina Weibo picture shares there. */
	private static View shareOnWeibo(Activity details) {
		details.findViewById(R.id.textBtn).performClick();
		View weibo = shadowOf(details.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_weibo);
		weibo.performClick();
		return weibo;
	}

	/** Waits until the background tasks started so far have run and posted their results. */
	private static void finishTasks() {
		final AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it. The main looper is then idled so their posted results are
		// delivered.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitUntil(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
