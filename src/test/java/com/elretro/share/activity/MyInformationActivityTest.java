/*
 * Checks the profile screen for user 1. The name and user type are read at once, while the points
 * appear only once the service answers, and the same value is then expected in that user's stored
 * preferences. It then taps each entry row and checks which screen each one starts.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile, the points from the service, and the entries. */
public class MyInformationActivityTest extends AppTestBase {

	@Test
	public void showsTheProfileAndPointsAndOpensItsEntries() {
		loginAs("13800000001", "123456");
		final Activity a = Robolectric.buildActivity(MyInformationActivity.class,
				new Intent(App.ctx, MyInformationActivity.class)).setup().get();
		assertEquals("张三", text(a, R.id.tv_name));
		assertEquals("(普通用户)", text(a, R.id.tv_type));
		// The points are awaited rather than read at once; the stored scores are checked only
		// after the screen has shown them.
		waitUntil(() -> "1000".equals(text(a, R.id.tv_integral)));
		assertEquals("1000", PreferenceMap.getCurUserPrefDao(App.ctx, "1").getScores());

		int[] entries = { R.id.textBtn, R.id.mywealth_layout, R.id.vip_layout, R.id.marks_layout,
				R.id.message_layout, R.id.setting_layout };
		Class<?>[] screens = { ChangeInformationActivity.class, MyWealthActivity.class, VipActivity.class,
				MarksDetailsActivity.class, MessageCentreActivity.class, SettingActivity.class };
		// entries and screens are parallel arrays, so index i of each must name the same row;
		// getNextStartedActivity takes one started intent per click.
		for (int i = 0; i < entries.length; i++) {
			a.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
