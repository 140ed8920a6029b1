/*
 * Opens the main screen for logged-in user 1 through the splash screen. It waits for the banner
 * pages, hot ads and ranking from the service, checks the banner picture and the rows, then checks
 * where the city, profile and more entries lead and that the top hot ad opens its details page. A
 * second test shows the banner pages that were kept from a first opening when the service is
 * unreachable.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.Advertisement;
import com.elretro.share.entity.MarksOrder;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen of a logged-in user. */
public class MainActivityTest extends AppTestBase {

	/** The main screen as the launcher opens it for a logged-in user. */
	private static Activity openMain() {
		// With the guide already seen and a login stored, the splash screen sends the user to the
		// main screen.
		new PreferenceMap(App.ctx).setIsFirstLogin(false);
		loginAs("13800000001", "123456");
		Intent next = SplashActivityTest.startSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void showsPicturesHotAdsAndRankingAndHotAdOpensDetails() {
		// The city label is read from the stored current city.
		new PreferenceMap(App.ctx).setCURRENTCITY("北京市");
		Activity main = openMain();
		assertEquals("北京市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		final ViewPager pager = (ViewPager) main.findViewById(R.id.broadcastViewPager);
		final ListView news = (ListView) main.findViewById(R.id.news_list);
		final ListView marks = (ListView) main.findViewById(R.id.marks_list);
		// The three lists load separately, so the test waits until all of them have content.
		waitUntil(() -> pager.getAdapter() != null && news.getAdapter().getCount() > 0
				&& marks.getAdapter().getCount() > 0);
		assertEquals(3, pager.getAdapter().getCount());
		// the banner shows the service's picture (320 x 120), not the default one (160 x 60)
		final ImageView banner = (ImageView) pager.findViewById(R.id.ivViewPageItem);
		// The picture loads after the adapter is set, so the test waits until the bitmap's width
		// is 320.
		waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 320);
		assertEquals(5, news.getAdapter().getCount());
		Advertisement top = (Advertisement) news.getAdapter().getItem(0);
		assertEquals("三里屯健身房招募会员", top.getTitle());
		assertEquals("张三", ((MarksOrder) marks.getAdapter().getItem(0)).getName());

		int[] entries = { R.id.tv_city, R.id.myinfor_layout, R.id.more_layout };
		Class<?>[] screens = { SelectCityActivity.class, MyInformationActivity.class, ADListActivity.class };
		// Each entry is tapped in turn, and the activity it starts is compared with the screen at
		// the same index.
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		shadowOf(news).performItemClick(0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ADDetailsActivity.class.getName(), detail.getComponent().getClassName());
		Activity details = Robolectric.buildActivity(ADDetailsActivity.class, detail).setup().get();
		// The details page must load a URL ending in nid=3 for the top hot ad.
		assertTrue(shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl()
				.endsWith("nid=3"));
	}

	@Test
	public void keptPicturesShowWhenTheServiceIsUnreachable() {
		// The first opening, with the service reachable, stores the banner pictures that the
		// second opening then falls back on.
		final ViewPager first = (ViewPager) openMain().findViewById(R.id.broadcastViewPager);
		waitUntil(() -> first.getAdapter() != null);
		// The current endpoint is saved so the finally block can restore it.
		String endpoint = System.getProperty("share.endpoint");
		System.setProperty("share.endpoint", "http://127.0.0.1:1/Service.asmx");
		try {
			Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			ViewPager pager = (ViewPager) main.findViewById(R.id.broadcastViewPager);
			// The count is checked right after setup with no waiting, so the three pages come from
			// the kept copy and not from the failed request.
			assertEquals(3, pager.getAdapter().getCount());
		} finally {
			System.setProperty("share.endpoint", endpoint);
		}
	}
}
