/*
 * Checks the message centre reached from the profile screen. After logging in as user 1, a click
 * on the profile's message row yields the intent that builds the message screen, whose list must
 * end up with two rows. Row 0 has the unread marker visible and row 1 has it gone, so both the
 * order and the marker are asserted.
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

/** The user's messages, newest first, only the unread one marked. */
public class MessageCentreActivityTest extends AppTestBase {

	@Test
	public void showsMessagesWithUnreadMarked() {
		loginAs("13800000001", "123456");
		Activity info = Robolectric.buildActivity(MyInformationActivity.class,
				new Intent(App.ctx, MyInformationActivity.class)).setup().get();
		info.findViewById(R.id.message_layout).performClick();
		// The message screen is built from the intent the click started, so the test follows the
		// same route a user would.
		Intent next = shadowOf(info).getNextStartedActivity();

		Activity a = Robolectric.buildActivity(MessageCentreActivity.class, next).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.message_listview);
		// Rows arrive after the screen is set up, so the count is awaited before any row is
		// inflated.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View unread = list.getAdapter().getView(0, null, list);
		assertEquals("新的商务广告已上线，快去分享吧", ((TextView) unread.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2024-05-20 09:00", ((TextView) unread.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_lable).getVisibility());
		View read = list.getAdapter().getView(1, null, list);
		assertEquals("您的提现申请已处理", ((TextView) read.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, read.findViewById(R.id.iv_lable).getVisibility());
	}
}
