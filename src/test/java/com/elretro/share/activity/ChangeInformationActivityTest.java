/*
 * Checks the profile editor. It saves fields to the fake service and to the user's preferences,
 * remembers stored values such as education and the house and car boxes, keeps each account
 * separate after logout, clears the city and district when the province changes, and refuses a
 * blank name. The open helper logs in as user 1 before building the screen. pick taps a row and
 * chooses an item from the dialog list that row opens. save taps the header button and waits until
 * the screen closes, which happens only after the save has been answered.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile (user 1: 张三, 男, 北京市/北京市/东城区). */
public class ChangeInformationActivityTest extends AppTestBase {

	private Activity open() {
		loginAs("13800000001", "123456");
		return Robolectric.buildActivity(ChangeInformationActivity.class,
				new Intent(App.ctx, ChangeInformationActivity.class)).setup().get();
	}

	private static void pick(Activity a, int row, int position) {
		a.findViewById(row).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_listview);
		// The item position is zero-based within the dialog's list.
		list.performItemClick(null, position, 0);
	}

	@Test
	public void savesNameSexPlaceAndAlipayToTheServiceAndThePreferences() {
		final Activity a = open();
		((EditText) a.findViewById(R.id.et_name)).setText("张三丰");
		// a change of mind: 男, then 女
		a.findViewById(R.id.male).performClick();
		a.findViewById(R.id.female).performClick();
		a.findViewById(R.id.has_marrage).performClick();
		a.findViewById(R.id.no_marrage).performClick();
		pick(a, R.id.province_layout, 3); // 广东省
		pick(a, R.id.city_layout, 1); // 深圳市
		pick(a, R.id.district_layout, 1); // 南山区
		((EditText) a.findViewById(R.id.et_aliaccount)).setText("zsf@alipay.com");
		save(a);

		assertEquals("张三丰", service.field("1", "nickName"));
		assertEquals("0 0", service.field("1", "sex") + " " + service.field("1", "isMarriage"));
		assertEquals("4", service.field("1", "provinceID"));
		assertEquals("5", service.field("1", "cityID"));
		assertEquals("502", service.field("1", "districtID"));
		assertEquals("zsf@alipay.com", service.field("1", "paymentNO"));
		// Preferences are kept per user id, so "1" reads back what this save wrote for user 1.
		PreferenceMap pf = PreferenceMap.getCurUserPrefDao(App.ctx, "1");
		assertEquals("张三丰", pf.getAccountName());
		assertEquals("女", pf.getSex());
		assertEquals("广东省 深圳市 南山区 502",
				pf.getProvince() + " " + pf.getCity() + " " + pf.getDistrict() + " " + pf.getDistrictID());
		assertEquals("zsf@alipay.com", pf.getAliaccount());
	}

	private static void save(Activity a) {
		a.findViewById(R.id.textBtn).performClick();
		waitUntil(a::isFinishing);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * User 1 starts with a house and no car. One tap on each box flips it, so the first save
	 * stores isHousing 0 and isVehicle 1. Reopening reads those values back, and a second tap on
	 * the car box returns it to 0. The first education choice is still stored after a save that
	 * did not pick it again.
	 */
	@Test
	public void keepsTheStoredEducationAndTogglesHouseAndCarInOneTap() {
		Activity a = open(); // a house, no car
		pick(a, R.id.education_layout, 1); // 硕士
		a.findViewById(R.id.hasHouse).performClick();
		a.findViewById(R.id.hasCar).performClick();
		save(a);
		assertEquals("硕士 0 1", service.field("1", "education") + " " + service.field("1", "isHousing") + " "
				+ service.field("1", "isVehicle"));

		// Opening the screen again loads the values saved above, not the fixture defaults.
		a = open();
		assertFalse(((CheckBox) a.findViewById(R.id.hasHouse)).isChecked());
		assertTrue(((CheckBox) a.findViewById(R.id.hasCar)).isChecked());
		((EditText) a.findViewById(R.id.et_QQaccount)).setText("20002");
		a.findViewById(R.id.hasCar).performClick();
		save(a);
		assertEquals("硕士 0 0 20002", service.field("1", "education") + " " + service.field("1", "isHousing")
				+ " " + service.field("1", "isVehicle") + " " + service.field("1", "QQ"));
	}

	@Test
	public void afterLogOutTheNextAccountEditsItsOwnProfile() {
		Activity a = open();
		pick(a, R.id.education_layout, 1); // 硕士
		((EditText) a.findViewById(R.id.et_income)).setText("8000");
		a.findViewById(R.id.has_marrage).performClick();
		save(a);
		// The logout goes through the settings screen and its confirm dialog, as a user would do
		// it.
		Activity settings = SettingActivityTest.openSettings();
		settings.findViewById(R.id.logout_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();

		loginAs("13800000002", "123456"); // 李四
		a = Robolectric.buildActivity(ChangeInformationActivity.class,
				new Intent(App.ctx, ChangeInformationActivity.class)).setup().get();
		// The second account's name, education and income must not show the values user 1 left in
		// the screen or its preferences.
		assertEquals("李四||", text(a, R.id.et_name) + "|" + text(a, R.id.tv_education) + "|" + text(a, R.id.et_income));
		((EditText) a.findViewById(R.id.et_QQaccount)).setText("20002");
		save(a);
		// User 2's save sends empty education and income and marriage 0, while user 1's stored
		// education stays as it was.
		assertEquals("||0", service.field("2", "education") + "|" + service.field("2", "income") + "|"
				+ service.field("2", "isMarriage"));
		assertEquals("硕士", service.field("1", "education"));
	}

	@Test
	public void aNewProvinceClearsTheCityAndDistrictPickedUnderTheOldOne() {
		Activity a = open(); // 北京市/北京市/东城区
		pick(a, R.id.province_layout, 3); // 广东省
		// Picking a province empties both the city and district labels, so no city from the old
		// province can be saved under the new one.
		assertEquals("|", text(a, R.id.tv_city) + "|" + text(a, R.id.tv_district));
		save(a);
		// The service stores the new province with empty city and district ids.
		assertEquals("4||", service.field("1", "provinceID") + "|" + service.field("1", "cityID") + "|"
				+ service.field("1", "districtID"));
	}

	@Test
	public void anEmptyNameIsRefused() {
		Activity a = open();
		((EditText) a.findViewById(R.id.et_name)).setText(" ");
		a.findViewById(R.id.textBtn).performClick();
		// The main looper is idled so the toast posted by the tap is shown before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The refusal sent nothing to the service, so the stored nickname is unchanged.
		assertEquals("张三", service.field("1", "nickName"));
	}
}
