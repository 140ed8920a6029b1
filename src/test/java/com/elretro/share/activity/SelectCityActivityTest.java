/*
 * Checks the city picker: its list sorted into letter sections, the side letter bar, the search
 * box filtering by Chinese text or by letters, and a pick that stores the city and its code and
 * returns to the main screen. A second test covers the located city, which the screen takes from a
 * system property; the @After method clears it so it cannot leak into other tests.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.City;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SelectCityActivityTest extends AppTestBase {

	@After
	public void noLocation() {
		System.clearProperty("share.location.city");
	}

	/** The rows below the list's header as "letter header? city" text, as the list shows them. */
	private static String rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		// Header views of the list are skipped, and only rows whose letter header is visible add
		// "letter:", so the text shows where each section starts.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (row.findViewById(R.id.layout).getVisibility() == View.VISIBLE)
				sb.append(((TextView) row.findViewById(R.id.alpha)).getText()).append(':');
			sb.append(((TextView) row.findViewById(R.id.tv_city_name)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	private static void assertReturnedWith(SelectCityActivity activity, String city, String code) {
		PreferenceMap pref = new PreferenceMap(activity);
		assertEquals(city, pref.getCURRENTCITY());
		assertEquals(code, pref.getCURRENTCITYCODE());
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sortedFilteredAndPicked() throws Exception {
		loginAs("13800000001", "123456");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The picker is opened from the main screen's city label, and the main screen is paused
		// and stopped so that it can later be restarted to show the picked city.
		main.get().findViewById(R.id.tv_city).performClick();
		Intent pick = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();
		SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_city);
		assertEquals("B:北京市 C:重庆市 成都市 G:广州市 H:杭州市 M:绵阳市 N:南京市 宁波市 "
				+ "S:上海市 深圳市 苏州市 W:无锡市 温州市 Z:珠海市", rows(list));

		// the letter bar jumps to the first city under the touched letter
		View bar = activity.findViewById(R.id.right_letter);
		// A down touch at 18.5/27 of the bar's height lands on the letter whose first city is 上海市;
		// the looper is idled so the scroll is applied before the first visible row is read.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
				bar.getHeight() * 18.5f / 27, 0));
		shadowOf(getMainLooper()).idle();
		assertEquals("上海市", ((City) list.getItemAtPosition(list.getFirstVisiblePosition())).getCity());

		EditText search = (EditText) activity.findViewById(R.id.et_serch_content);
		search.setText("州");
		assertEquals("G:广州市 H:杭州市 S:苏州市 W:温州市", rows(list));
		// The mixed-case query still finds two cities, so letters are matched without regard to
		// case, and the result keeps its section header.
		search.setText("sH");
		assertEquals("S:上海市 深圳市", rows(list));

		// Position 1 is the first filtered city, 上海市, as the following check confirms.
		list.performItemClick(null, 1, 0);
		assertReturnedWith(activity, "上海市", "2");
		// the pick returns to the main screen that was open, not a second one, and it shows the picked city
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager()
				.getActivityInfo(new ComponentName(activity, MainActivity.class), 0).launchMode);
		// MainActivity's single-task launch mode means the pick reaches the existing main screen,
		// so restarting it is enough to show the new city.
		main.restart().resume();
		assertEquals("上海市", ((TextView) main.get().findViewById(R.id.tv_city)).getText().toString());
	}

	@Test
	public void locatedCity() {
		SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		activity.findViewById(R.id.tv_location_city).performClick();
		// Before any location is known, a tap only shows a toast and starts nothing.
		assertEquals("定位尚未成功", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		System.setProperty("share.location.city", "重庆市");
		activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		TextView located = (TextView) activity.findViewById(R.id.tv_location_city);
		assertEquals("重庆市", located.getText().toString());
		located.performClick();
		assertReturnedWith(activity, "重庆市", "3");
	}
}
