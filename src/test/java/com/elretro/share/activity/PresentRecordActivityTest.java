/*
 * Adds a pending cash request of 20 for user 1 straight through the service, then opens the cash
 * record list and checks its two rows. The new request comes first, unprocessed and with its
 * background selected, and the older processed one of 10 sits below it, not selected.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.https.WebService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The cash records, newest first, with their states. */
public class PresentRecordActivityTest extends AppTestBase {

	@Test
	public void listsTheCashRecordsWithTheirStates() {
		loginAs("13800000001", "123456");
		Map<String, String> param = new HashMap<String, String>();
		param.put("userID", "1");
		param.put("money", "20");
		// The request goes through WebService rather than the UI, so the list screen is the only
		// screen under test.
		new WebService("Cash_applyCash", param).getReturnInfo();

		PresentRecordActivity a = Robolectric.buildActivity(PresentRecordActivity.class,
				new Intent(App.ctx, PresentRecordActivity.class)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.cash_history_listview);
		// Rows come after setup, so the test waits for both before building any.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View pending = list.getAdapter().getView(0, null, list);
		assertEquals("提现20元", text(pending, R.id.tv_cash));
		assertEquals("未处理", text(pending, R.id.tv_status));
		assertEquals(true, pending.findViewById(R.id.iv_bg).isSelected());
		View done = list.getAdapter().getView(1, null, list);
		assertEquals("提现10元", text(done, R.id.tv_cash));
		assertEquals("2024-05-10 10:00", text(done, R.id.tv_time));
		assertEquals("已处理", text(done, R.id.tv_status));
		assertEquals(false, done.findViewById(R.id.iv_bg).isSelected());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
