/*
 * Opens the points history from the wealth screen and waits for the three rows from the service.
 * For each row it checks the reason, the time and the signed score, newest first. Gains are shown
 * with a leading plus sign and losses with a minus sign.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The points history from the service, newest first, each with its sign. */
public class MarksDetailsActivityTest extends AppTestBase {

	@Test
	public void showsThePointsHistoryWithPlusAndMinus() {
		loginAs("13800000001", "123456");
		Activity wealth = Robolectric.buildActivity(MyWealthActivity.class,
				new Intent(App.ctx, MyWealthActivity.class)).setup().get();
		wealth.findViewById(R.id.tv_marksdetail).performClick();
		Intent next = shadowOf(wealth).getNextStartedActivity();
		assertEquals(MarksDetailsActivity.class.getName(), next.getComponent().getClassName());

		Activity a = Robolectric.buildActivity(MarksDetailsActivity.class, next).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.myscore_listview);
		// The history loads in the background, so the test waits for exactly three rows before
		// reading them.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		String[][] rows = { { "申请提现10元", "2024-05-10 10:00", "-100" },
				{ "邀请好友注册", "2024-05-01 10:00", "+10" }, { "活动奖励", "2024-03-01 09:00", "+1090" } };
		for (int i = 0; i < rows.length; i++) {
			// Each row view is built from the adapter, so the checks read the same text the list
			// would show.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], text(row, R.id.tv_reason));
			assertEquals(rows[i][1], text(row, R.id.tv_date));
			assertEquals(rows[i][2], text(row, R.id.tv_score));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
