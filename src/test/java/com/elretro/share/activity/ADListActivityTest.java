package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.Advertisement;
import com.elretro.share.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The current city's ads, 20 a page; a pull refreshes, the footer loads the next page. */
public class ADListActivityTest extends AppTestBase {
	@Test
	public void listsTheCityAdsRefreshesAndLoadsTheNextPage() {
		loginAs("13800000001", "123456");
		new PreferenceMap(App.ctx).setCURRENTCITYCODE("1");
		ADListActivity activity = Robolectric.buildActivity(ADListActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.list_advertisement);
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
		final ListAdapter ads = wrapper.getWrappedAdapter();
		waitUntil(() -> ads.getCount() == 20);
		assertEquals("25", ((Advertisement) ads.getItem(0)).getId()); // city 1's newest first

		// pulling down at the top reloads the first page
		final Object first = ads.getItem(0);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		waitUntil(() -> ads.getItem(0) != first);
		assertEquals(20, ads.getCount());

		// a full page shows the footer; a tap on it loads page 2, the last 5 of city 1's 25 ads
		View footer = wrapper.getView(wrapper.getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		waitUntil(() -> ads.getCount() == 25);
		assertEquals(View.GONE, footer.getVisibility());
	}
}
