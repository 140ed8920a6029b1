/*
 * Opens the share page for user 1, checks the name, province, city and that the sex icon was
 * created from the male drawable, then checks that its button starts the contact list. text is the
 * helper from MyWealthActivityTest.
 */
package com.elretro.share.activity;

import static com.elretro.share.activity.MyWealthActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The share page shows the user's name, place and sex; its button opens the contacts. */
public class RecommendActivityTest extends AppTestBase {

	@Test
	public void showsTheUserAndOpensTheContacts() {
		loginAs("13800000001", "123456");
		Activity a = Robolectric.buildActivity(RecommendActivity.class,
				new Intent(App.ctx, RecommendActivity.class)).setup().get();
		assertEquals("张三", text(a, R.id.tv_name));
		assertEquals("北京市", text(a, R.id.tv_province));
		assertEquals("北京市", text(a, R.id.tv_city));
		// The icon is compared by the resource it was created from, since the drawable itself
		// carries no readable id.
		assertEquals(R.drawable.icon_male,
				shadowOf(((ImageView) a.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.textBtn).performClick();
		assertEquals(ContactListActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
