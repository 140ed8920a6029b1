/*
 * Feeds three contacts through RowsProvider under the contacts authority. It reaches the contact
 * list from the recommend screen's header button and checks the rows and their order. Inviting
 * with nothing checked must be refused. Inviting with the first and third contacts checked must
 * open an SMS intent that lists their numbers and carries the download link.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.RowsProvider;
import com.elretro.share.base.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The phone's contacts; the checked ones get the invitation through the SMS app. */
public class ContactListActivityTest extends AppTestBase {

	@Test
	public void invitesTheCheckedContactsBySms() {
		// RowsProvider answers any query with these static columns and rows, so they must be set
		// before the provider is registered and the screen queries it.
		RowsProvider.columns = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };
		RowsProvider.rows = new Object[][] { { "王小明", "13900000011" }, { "赵丽", "13900000022" },
				{ "孙强", "13900000033" } };
		// Registering under ContactsContract.AUTHORITY makes the activity's contact query reach
		// the test rows.
		Robolectric.setupContentProvider(RowsProvider.class, ContactsContract.AUTHORITY);
		loginAs("13800000001", "123456");
		Activity share = Robolectric.buildActivity(RecommendActivity.class,
				new Intent(App.ctx, RecommendActivity.class)).setup().get();
		share.findViewById(R.id.textBtn).performClick();
		Intent next = shadowOf(share).getNextStartedActivity();

		Activity a = Robolectric.buildActivity(ContactListActivity.class, next).setup().get();
		ListView list = (ListView) a.findViewById(R.id.contactlist);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 shows the second provider row, so the list keeps the provider's order.
		assertEquals("赵丽", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_contact_name)).getText().toString());
		assertEquals("13900000022", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_contact_phone)).getText().toString());

		a.findViewById(R.id.textBtn).performClick();
		assertEquals("请选择要邀请的联系人", ShadowToast.getTextOfLatestToast());
		// No intent is started when nothing is checked.
		assertNull(shadowOf(a).getNextStartedActivity());

		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(2);
		// A row click toggles that row's checkbox.
		assertTrue(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.cb_selected)).isChecked());
		a.findViewById(R.id.textBtn).performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The checked numbers are joined with ";" after "smsto:" in list order, skipping the
		// unchecked middle contact.
		assertEquals("smsto:13900000011;13900000033", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").contains("http://203.0.113.10/appdownload.html"));
	}
}
