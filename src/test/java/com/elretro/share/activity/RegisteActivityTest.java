/*
 * Drives the four-step registration screen: phone and SMS code in step one, name, password and
 * inviter in step two, sex and age group in step three, work and location in step four.
 * openAndSendCode, type and pick are the shared moves, and pick taps a position in the picker
 * dialog a row opens. After finishing, the new account logs in and its stored profile is checked,
 * and a wrong code must leave the screen on step one.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering through the four steps. */
public class RegisteActivityTest extends AppTestBase {
	private static final String PHONE = "13900000009";

	/** Opens the screen as the login screen does and asks the service for an SMS code. */
	private Activity openAndSendCode() {
		final Activity a = Robolectric.buildActivity(RegisteActivity.class,
				new Intent(App.ctx, RegisteActivity.class)).setup().get();
		type(a, R.id.et_phone, PHONE);
		a.findViewById(R.id.getcode_layout).performClick();
		// Selection of the get-code row is taken as the sign that the service has answered, so the
		// code can be read afterwards.
		waitUntil(() -> a.findViewById(R.id.getcode_layout).isSelected());
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens a picker row and taps the item at position in the dialog it shows. */
	private static void pick(Activity a, int row, int position) {
		a.findViewById(row).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_listview);
		// performItemClick with a null view still calls the list's item click listener, so no row
		// has to be laid out.
		list.performItemClick(null, position, 0);
	}

	@Test
	public void registersWithTheSentCodeAndTheNewAccountLogsIn() {
		final Activity a = openAndSendCode();
		String code = service.lastCode(PHONE);
		assertNotNull(code);
		type(a, R.id.et_code, code);
		a.findViewById(R.id.btn_check).performClick();
		waitUntil(() -> a.findViewById(R.id.step_two).getVisibility() == View.VISIBLE);

		type(a, R.id.et_name, "赵六");
		type(a, R.id.et_password, "abc123");
		type(a, R.id.et_confirm_password, "abc123");
		type(a, R.id.et_invitecode, "13800000001");
		a.findViewById(R.id.btn_gothree).performClick();
		a.findViewById(R.id.female).performClick();
		pick(a, R.id.birthday_layout, 3); // 80后
		a.findViewById(R.id.btn_gofour).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.step_four).getVisibility());

		pick(a, R.id.work_layout, 2); // 公司职员
		pick(a, R.id.province_layout, 3); // 广东省
		pick(a, R.id.city_layout, 1); // 深圳市
		pick(a, R.id.district_layout, 1); // 南山区
		pick(a, R.id.province_layout, 1); // a change of mind: the city and district are picked again
		// Finishing right after the change is refused with the location toast, so the earlier city
		// and district no longer count.
		a.findViewById(R.id.btn_finish_register).performClick();
		assertEquals("请选择您的所在地区", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.province_layout, 1); // 上海市
		pick(a, R.id.city_layout, 0); // 上海市
		pick(a, R.id.district_layout, 2); // 浦东新区
		a.findViewById(R.id.hasCar).performClick();
		a.findViewById(R.id.btn_finish_register).performClick();
		waitUntil(a::isFinishing);

		// Logging in with the new password shows the account was stored; the stored profile then
		// reflects each choice made above.
		loginAs(PHONE, "abc123");
		PreferenceMap pf = PreferenceMap.getCurUserPrefDao(App.ctx, Utils.getId());
		assertEquals("赵六", pf.getAccountName());
		assertEquals("女", pf.getSex());
		assertEquals("5", pf.getBirthday());
		assertEquals("公司职员", pf.getWorkPosition());
		assertEquals("浦东新区", pf.getDistrict());
		// The three ids are joined into one string so that a single assertion covers them.
		assertEquals("2 2 203", pf.getProvinceID() + " " + pf.getCityID() + " " + pf.getDistrictID());
		assertTrue(pf.getHasCar() && !pf.getHasHouse());
	}

	@Test
	public void aWrongCodeStaysAtStepOne() {
		final Activity a = openAndSendCode();
		// The wrong code is whichever of two values differs from the sent one, so it never matches
		// by chance.
		String wrong = service.lastCode(PHONE).equals("1234") ? "4321" : "1234";
		type(a, R.id.et_code, wrong);
		a.findViewById(R.id.btn_check).performClick();
		final String netError = a.getString(R.string.net_error);
		// A rejected code shows the general network error text, and the test waits for that toast
		// before checking the steps.
		waitUntil(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.step_one).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.step_two).getVisibility());
	}
}
