/*
 * Checks the withdrawal rules on the cash screen. One test runs three amounts that must be refused
 * and a user with no Alipay account. The other starts the screen against a dead endpoint. The open
 * helper waits for the rate to appear, so each test acts only after the screen's preview has
 * loaded.
 */
package com.elretro.share.activity;

import static com.elretro.share.activity.MyWealthActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The amount rules and the Alipay account; the granted case is in MyWealthActivityTest. */
public class ApplyMoneyActivityTest extends AppTestBase {

	@Test
	public void refusesAmountsOutsideTheRulesAndUsersWithoutAlipay() {
		loginAs("13800000001", "123456");
		Activity a = open();
		assertEquals("zhangsan@alipay.com", text(a, R.id.tv_aliaccount));
		// 100.0 follows from user 1's 1000 points divided by the rate of 10 that open waits for.
		assertEquals("100.0", text(a, R.id.tv_canget_cash));
		// 110 is above the 100.0 available; 15 and 0 fall within it but are still refused as
		// amounts that break the rules.
		String[][] cases = { { "110", "超出提现金额" }, { "15", "提现金额不符合规定" }, { "0", "提现金额不符合规定" } };
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.et_money)).setText(c[0]);
			a.findViewById(R.id.btn_getmoney).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(a.isFinishing());
		// None of the refused amounts reached the service, because the balance is still 1000.
		assertEquals(1000, service.points("1"));

		// The cached current-user preferences are cleared so the next login loads user 2's data
		// instead of reusing user 1's.
		PreferenceMap.currentUserPreferenceMap = null;
		loginAs("13800000002", "123456");
		a = open();
		((EditText) a.findViewById(R.id.et_money)).setText("10");
		a.findViewById(R.id.btn_getmoney).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您还未绑定支付宝", ((TextView) d.findViewById(R.id.title_text)).getText());
		// Confirming the dialog sends the user to the profile editor to enter an Alipay account.
		d.findViewById(R.id.confirm_button).performClick();
		assertEquals(ChangeInformationActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(50, service.points("2"));
	}

	@Test
	public void aTapAfterTheFailedPreviewShowsTheNetworkError() {
		loginAs("13800000001", "123456");
		// Port 1 on loopback has nothing listening, so every request fails with a connection
		// error.
		System.setProperty("share.endpoint", "http://127.0.0.1:1/Service.asmx"); // nothing listens
		try {
			final Activity a = Robolectric.buildActivity(ApplyMoneyActivity.class,
					new Intent(App.ctx, ApplyMoneyActivity.class)).setup().get();
			final String netError = a.getString(R.string.net_error);
			// The preview request made on open fails first and shows the network error toast.
			waitUntil(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
			// The toast is reset so the next assertion sees only what the tap produced.
			ShadowToast.reset();
			((EditText) a.findViewById(R.id.et_money)).setText("10");
			a.findViewById(R.id.btn_getmoney).performClick();
			assertEquals(netError, ShadowToast.getTextOfLatestToast());
		} finally {
			// The fake service endpoint is restored even after a failure, so later tests still
			// reach it.
			System.setProperty("share.endpoint", service.endpoint());
		}
	}

	private static Activity open() {
		final Activity a = Robolectric.buildActivity(ApplyMoneyActivity.class,
				new Intent(App.ctx, ApplyMoneyActivity.class)).setup().get();
		// The rate text appears once the preview has loaded, which marks the screen as ready for
		// input.
		waitUntil(() -> "10".equals(text(a, R.id.tv_rate)));
		return a;
	}
}
