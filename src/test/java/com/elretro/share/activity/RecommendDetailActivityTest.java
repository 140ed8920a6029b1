/*
 * Registers a second invitee of user 1 through the service, then opens the invited users list and
 * checks that it shows two expanded groups, each with one user. Today's group, holding the new
 * user, comes before an earlier day, and each phone shows its first three and last five digits
 * with asterisks between, as 13912345678 becomes 139***45678.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The invited users grouped by the day they joined, newest first, phones masked. */
public class RecommendDetailActivityTest extends AppTestBase {

	@Test
	public void groupsTheInvitedUsersByDayWithPhonesMasked() {
		// a second invitee of user 1, registered today
		Map<String, String> p = new HashMap<String, String>();
		p.put("phone", "13912345678");
		// Registration follows the service's order: send a code, check it, then register with the
		// same map, which by then holds the phone, code, password hash, nickname and inviter.
		new WebService("sendCodeSMS", p).getReturnInfo();
		p.put("code", service.lastCode("13912345678"));
		new WebService("contrastCode", p).getReturnInfo();
		p.put("password", MD5.getMD5("123456".getBytes()));
		p.put("nickname", "赵六");
		p.put("invitephone", "13800000001");
		new WebService("userRegistration", p).getReturnInfo();

		loginAs("13800000001", "123456");
		RecommendDetailActivity a = Robolectric.buildActivity(RecommendDetailActivity.class,
				new Intent(App.ctx, RecommendDetailActivity.class)).setup().get();
		final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.user_expandablelistview);
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		waitUntil(() -> adapter.getGroupCount() == 2);
		// Today is formatted at run time because the new user is registered today, so a fixed date
		// would fail on any other day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[][] groups = { { today, "139***45678" }, { "2024-05-01", "138***00002" } };
		for (int g = 0; g < groups.length; g++) {
			assertEquals(true, list.isGroupExpanded(g));
			assertEquals(groups[g][0], text(adapter.getGroupView(g, true, null, list), R.id.tv_date));
			assertEquals(1, adapter.getChildrenCount(g));
			assertEquals(groups[g][1], text(adapter.getChildView(g, 0, true, null, list), R.id.tv_phone));
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
