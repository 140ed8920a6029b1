package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 9: editing the profile (user 1: 张三, 男, 北京市/北京市/东城区). */
public class ChangeInformationActivityTest extends AppTestBase {

	private Activity open() {
		loginAs("13800000001", "123456");
		return Robolectric.buildActivity(ChangeInformationActivity.class,
				new Intent(App.ctx, ChangeInformationActivity.class)).setup().get();
	}

	private static void pick(Activity a, int row, int position) {
		a.findViewById(row).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_listview);
		list.performItemClick(null, position, 0);
	}

	@Test
	public void savesNameSexPlaceAndAlipayToTheServiceAndThePreferences() {
		final Activity a = open();
		((EditText) a.findViewById(R.id.et_name)).setText("张三丰");
		// a change of mind: 男, then 女
		a.findViewById(R.id.male).performClick();
		a.findViewById(R.id.female).performClick();
		pick(a, R.id.province_layout, 3); // 广东省
		pick(a, R.id.city_layout, 1); // 深圳市
		pick(a, R.id.district_layout, 1); // 南山区
		((EditText) a.findViewById(R.id.et_aliaccount)).setText("zsf@alipay.com");
		a.findViewById(R.id.textBtn).performClick();
		waitUntil(a::isFinishing);

		assertEquals("张三丰", service.field("1", "nickName"));
		assertEquals("0", service.field("1", "sex"));
		assertEquals("4", service.field("1", "provinceID"));
		assertEquals("5", service.field("1", "cityID"));
		assertEquals("502", service.field("1", "districtID"));
		assertEquals("zsf@alipay.com", service.field("1", "paymentNO"));
		PreferenceMap pf = PreferenceMap.getCurUserPrefDao(App.ctx, "1");
		assertEquals("张三丰", pf.getAccountName());
		assertEquals("女", pf.getSex());
		assertEquals("广东省 深圳市 南山区 502",
				pf.getProvince() + " " + pf.getCity() + " " + pf.getDistrict() + " " + pf.getDistrictID());
		assertEquals("zsf@alipay.com", pf.getAliaccount());
	}

	@Test
	public void anEmptyNameIsRefused() {
		Activity a = open();
		((EditText) a.findViewById(R.id.et_name)).setText(" ");
		a.findViewById(R.id.textBtn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("张三", service.field("1", "nickName"));
	}
}
