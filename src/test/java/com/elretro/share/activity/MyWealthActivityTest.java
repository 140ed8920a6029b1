/*
 * Follows the profile screen into my wealth, then into the cash request screen, asks for 30, and
 * checks the service's points and the wealth screen after it resumes. follow and text are
 * package-visible so other tests can import them.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My wealth shows the points, and after a granted cash request what is left. */
public class MyWealthActivityTest extends AppTestBase {

	@Test
	public void showsThePointsAndWhatAGrantedCashRequestLeaves() {
		loginAs("13800000001", "123456");
		final Activity info = Robolectric.buildActivity(MyInformationActivity.class,
				new Intent(App.ctx, MyInformationActivity.class)).setup().get();
		// Waiting here means the wealth screen is opened only once the points have arrived on the
		// profile.
		waitUntil(() -> "1000".equals(text(info, R.id.tv_integral)));
		ActivityController<MyWealthActivity> wealth = follow(info, R.id.mywealth_layout, MyWealthActivity.class);
		assertEquals("张三", text(wealth.get(), R.id.tv_name));
		assertEquals("1000", text(wealth.get(), R.id.tv_marks));

		// The wealth screen is paused while the request screen is in front and resumed afterwards,
		// so the last check sees what resuming shows.
		wealth.pause();
		final Activity apply = follow(wealth.get(), R.id.apply_money_layout, ApplyMoneyActivity.class).get();
		waitUntil(() -> "1000".equals(text(apply, R.id.tv_current_score)));
		((EditText) apply.findViewById(R.id.et_money)).setText("30");
		apply.findViewById(R.id.btn_getmoney).performClick();
		waitUntil(apply::isFinishing);
		// Asking for 30 takes 1000 down to 700, so the request costs 300 points here.
		assertEquals(700, service.points("1"));
		wealth.resume();
		assertEquals("700", text(wealth.get(), R.id.tv_marks));
	}

	/**
	 * Clicks the row, asserts that the started intent targets the expected screen, and builds that
	 * screen from the same intent through setup.
	 */
	static <T extends Activity> ActivityController<T> follow(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
