/*
 * Runs a four-step phone registration form and submits the collected answers to a register web
 * service. Step one sends and checks an SMS code. Step two takes a nickname, password and invite
 * phone. Step three takes sex and an age bracket. Step four takes job, house and car flags, and a
 * province, city and district chosen from a local database. registerParam gathers values across
 * the steps until goRegister posts it. currentPosition records which step layout is visible and
 * drives both the "(n/4)" header label and back navigation.
 */
package com.elretro.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.SweetAlert.SweetAlertDialog;
import com.elretro.share.SweetAlert.SweetAlertDialog.OnSweetClickListener;
import com.elretro.share.adapter.BaseListAdapter;
import com.elretro.share.adapter.ViewHolder;
import com.elretro.share.base.Constant;
import com.elretro.share.db.CityDB;
import com.elretro.share.entity.Area;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.MD5;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册
 */
public class RegisteActivity extends BaseActivity {

	/**
	 * Visible step, from 1 to 4; every forward button, checkCode and back() update it together
	 * with step visibility and the header label.
	 */
	private int currentPosition = 1;
	private LinearLayout step_one, step_two, step_three, step_four;
	private Button btn_check, btn_gothree, btn_gofour, btn_finish_register;
	private TextView tv_getcode, tv_province, tv_city, tv_district, tv_work,
			tv_birthday;
	private RelativeLayout province_layout, city_layout, district_layout,
			work_layout, birthday_layout;
	private EditText et_phone, et_code, et_name, et_password,
			et_confirm_password, et_invitecode;
	/**
	 * Created only after a successful SMS request, so it stays null until then; onDestroy checks
	 * for that.
	 */
	private MyCountDownTimer mc;
	private CheckBox hasHouse, hasCar;
	private RadioButton male, female;
	private LinearLayout getcode_layout;

	// 省市区、职位、年龄自定义弹框

	private TextView note, jobnote, agenote;
	private Dialog cityab, jobab, ageab;
	private View content_view, job_content_view, age_content_view;
	private ListView content_listview, job_content_listview,
			age_content_listview;
	private ContentAdapter adapter;
	private JobAdapter jobadapter;
	private AgeAdapter ageadapter;
	/**
	 * Backing list of the single region dialog, shared by the province, city and district levels;
	 * it is cleared and refilled each time a level is opened.
	 */
	private List<Area> datas = new ArrayList<Area>();
	private List<Area> tempprovincedatas = new ArrayList<Area>();
	/**
	 * Cities of the chosen province; empty until a province is picked, which makes the city button
	 * refuse to open.
	 */
	private List<Area> tempcitydatas = new ArrayList<Area>();
	/**
	 * Districts of the chosen city; emptied whenever the province changes, so the district button
	 * refuses to open until a city is picked again.
	 */
	private List<Area> tempdistrictdatas = new ArrayList<Area>();
	private List<String> jobdatas = new ArrayList<String>();
	private List<String> agedatas = new ArrayList<String>();
	private CityDB cityDB;
	/**
	 * Region level the shared dialog is showing: 1 province, 2 city, 3 district. The item click
	 * handler uses it to decide which selection to store.
	 */
	private int areaLocation = 1;
	/**
	 * Age bracket code sent as "birthday". It is the list position plus 2, so "50后" at index 0
	 * stores 2 and "00后" at index 5 stores 7.
	 */
	private static int currentAge;
	/**
	 * Request body for goRegister. It is filled in piece by piece as each step passes validation.
	 */
	private Map<String, String> registerParam = new HashMap<String, String>();
	/**
	 * Region codes sent to the server. Each is "-1" until an item at that level is picked, and is
	 * reset to "-1" when a higher level changes.
	 */
	private String currentProvinceId = "-1", currentCityId = "-1",
			currentDistrictId = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		// 工作职位
		jobdatas.add("公司老板");
		jobdatas.add("公司主管");
		jobdatas.add("公司职员");
		jobdatas.add("自由工作者");
		jobdatas.add("摄影师");
		jobdatas.add("餐饮业服务员");
		jobdatas.add("个体户");
		jobdatas.add("建筑工");
		jobdatas.add("清洁工");

		// 年代选择
		agedatas.add("50后");
		agedatas.add("60后");
		agedatas.add("70后");
		agedatas.add("80后");
		agedatas.add("90后");
		agedatas.add("00后");

		// Every key is seeded with an empty string, so the register request carries all twelve
		// keys even if a step never wrote one.
		registerParam.put("invitephone", "");
		registerParam.put("phone", "");
		registerParam.put("nickname", "");
		registerParam.put("province", "");
		registerParam.put("city", "");
		registerParam.put("district", "");
		registerParam.put("password", "");
		registerParam.put("birthday", "");
		registerParam.put("industry", "");
		registerParam.put("sex", "");
		registerParam.put("ishousing", "");
		registerParam.put("isvehicle", "");

		// 省市区自定义弹框
		LayoutInflater content_inflater = LayoutInflater.from(ctx);
		// The three dialogs are built once here and reused. Their content views are attached again
		// on every open, just before show().
		content_view = content_inflater.inflate(R.layout.dialog_custom_content,
				null);
		cityab = new Dialog(this, R.style.dialog);
		note = (TextView) content_view.findViewById(R.id.title);
		content_listview = (ListView) content_view
				.findViewById(R.id.content_listview);
		adapter = new ContentAdapter(ctx, datas, R.layout.item_register);
		content_listview.setAdapter(adapter);

		// 工作职位弹框
		job_content_view = content_inflater.inflate(
				R.layout.dialog_custom_job, null);
		jobab = new Dialog(this, R.style.dialog);
		jobnote = (TextView) job_content_view.findViewById(R.id.title);
		job_content_listview = (ListView) job_content_view
				.findViewById(R.id.content_listview);
		jobadapter = new JobAdapter(ctx, jobdatas, R.layout.item_register);
		job_content_listview.setAdapter(jobadapter);

		// 年龄选择弹框
		age_content_view = content_inflater.inflate(
				R.layout.dialog_custom_job, null);
		ageab = new Dialog(this, R.style.dialog);
		agenote = (TextView) age_content_view.findViewById(R.id.title);
		age_content_listview = (ListView) age_content_view
				.findViewById(R.id.content_listview);
		ageadapter = new AgeAdapter(ctx, agedatas, R.layout.item_register);
		age_content_listview.setAdapter(ageadapter);

		// 数据库中的省市区数据
		cityDB = new CityDB(this);

		// initView must run before initAction, because initAction attaches listeners to the views
		// that initView looks up.
		initView();
		initData();
		initAction();
	}

	/**
	 * Builds year, month and day strings. Months and days are zero-padded to two characters.
	 */
	private void initData() {
		List<String> years = new ArrayList<String>();
		List<String> months = new ArrayList<String>();
		List<String> days = new ArrayList<String>();

		int i;
		for (i = 1900; i <= 2030; i++) {
			years.add(i + "");
		}

		for (i = 1; i <= 12; i++) {
			// Values below 10 get a leading zero, for example 7 becomes "07" while 12 stays "12".
			if (i < 10) {
				months.add("0" + i);
			} else {
				months.add("" + i);
			}
		}
		for (i = 1; i <= 31; i++) {
			if (i < 10) {
				days.add("0" + i);
			} else {
				days.add("" + i);
			}
		}
	}

	private void initView() {
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_district = (TextView) findViewById(R.id.tv_district);
		tv_work = (TextView) findViewById(R.id.tv_work);

		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);

		hasHouse = (CheckBox) findViewById(R.id.hasHouse);
		hasCar = (CheckBox) findViewById(R.id.hasCar);

		male = (RadioButton) findViewById(R.id.male);
		female = (RadioButton) findViewById(R.id.female);

		btn_check = (Button) findViewById(R.id.btn_check);
		btn_gothree = (Button) findViewById(R.id.btn_gothree);
		btn_gofour = (Button) findViewById(R.id.btn_gofour);
		btn_finish_register = (Button) findViewById(R.id.btn_finish_register);

		step_one = (LinearLayout) findViewById(R.id.step_one);
		step_two = (LinearLayout) findViewById(R.id.step_two);
		step_three = (LinearLayout) findViewById(R.id.step_three);
		step_four = (LinearLayout) findViewById(R.id.step_four);

		getcode_layout = (LinearLayout) findViewById(R.id.getcode_layout);

		birthday_layout = (RelativeLayout) findViewById(R.id.birthday_layout);

		province_layout = (RelativeLayout) findViewById(R.id.province_layout);
		city_layout = (RelativeLayout) findViewById(R.id.city_layout);
		district_layout = (RelativeLayout) findViewById(R.id.district_layout);
		work_layout = (RelativeLayout) findViewById(R.id.work_layout);

		// 手机号
		et_phone = (EditText) findViewById(R.id.et_phone);
		// 验证码
		et_code = (EditText) findViewById(R.id.et_code);
		// 名字
		et_name = (EditText) findViewById(R.id.et_name);
		// 密码
		et_password = (EditText) findViewById(R.id.et_password);
		// 重复密码
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		// 邀请码
		et_invitecode = (EditText) findViewById(R.id.et_invitecode);

		tv_birthday = (TextView) findViewById(R.id.tv_birthday);

		tv_getcode = (TextView) findViewById(R.id.tv_getcode);

		headerLayout.showTitle("注册");
		// Shows the step counter, "(1/4)" at start; later steps rewrite it with the new
		// currentPosition.
		headerLayout.showRightTextButton("(" + currentPosition + "/4)", null);
	}

	private void initAction() {
		headerLayout.showLeftBackButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back arrow and the hardware back key both go through back(), so they
				// behave the same at every step.
				back();
			}
		});

		btn_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideSoftInputView(RegisteActivity.this);

				String phone = et_phone.getEditableText().toString().trim();
				String code = et_code.getEditableText().toString().trim();

				// The code must be exactly four characters after trimming; it is checked before
				// the phone number, so a bad code is reported first.
				if (code.isEmpty() || code.length() != 4) {
					Utils.toast("请输入正确验证码");
				} else {
					if (!Utils.isMobileNum(phone)) {
						Utils.toast("请输入正确手机号");
					} else {
						checkCode(phone, code);
					}
				}
			}
		});

		btn_gothree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideSoftInputView(RegisteActivity.this);

				String name = et_name.getEditableText().toString();
				String password = et_password.getEditableText().toString();
				String confirm_password = et_confirm_password.getEditableText()
						.toString();

				String invitePhone = et_invitecode.getEditableText().toString();

				if (name.isEmpty() || password.isEmpty()
						|| confirm_password.isEmpty()) {
					Utils.toast("请填写完整注册信息");
				} else {
					if (!password.equals(confirm_password)) {
						Utils.toast("两次密码输入不一致");
					} else {
						registerParam.put("invitephone", invitePhone);
						registerParam.put("nickname", name);
						// Only the MD5 digest of the password is stored in registerParam; the
						// plain text is never put in the map.
						registerParam.put("password",
								MD5.getMD5(password.getBytes()));

						step_two.setVisibility(View.GONE);
						step_three.setVisibility(View.VISIBLE);

						// Moves from step two to three only after all three text fields are filled
						// and both passwords match exactly; the invite phone may be empty.
						currentPosition = 3;

						headerLayout.showRightTextButton("(" + currentPosition
								+ "/4)", null);
					}
				}
			}
		});

		btn_gofour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideSoftInputView(RegisteActivity.this);

				if (!male.isChecked() && !female.isChecked()) {
					Utils.toast("请选择您的性别");
				} else {
					// The age bracket is "unchosen" while tv_birthday still shows its placeholder
					// text. Picking an item in the age dialog replaces that text.
					if (tv_birthday.getText().toString().equals("选择您的年龄段")) {
						Utils.toast("选择您的年龄段");
					} else {
						// Sex is sent as "1" for male and "0" otherwise. The check above ensures
						// one radio button is set.
						registerParam.put("sex", male.isChecked() ? "1" : "0");
						registerParam.put("birthday", currentAge + "");

						step_three.setVisibility(View.GONE);
						step_four.setVisibility(View.VISIBLE);

						currentPosition = 4;

						headerLayout.showRightTextButton("(" + currentPosition
								+ "/4)", null);
					}
				}
			}
		});

		btn_finish_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideSoftInputView(RegisteActivity.this);

				// The job and district rows are validated by comparing their text with the
				// placeholder. A province or city change resets the district text, so a district
				// must be picked again after either change.
				if (tv_work.getText().toString()
						.equals("请选择您的工作职位")) {
					Utils.toast("请选择您的工作职位");
				} else if (tv_district.getText().toString().equals("选择区")) {
					Utils.toast("请选择您的所在地区");
				} else {
					registerParam.put("ishousing", hasHouse.isChecked() ? "1" : "0");
					registerParam.put("isvehicle", hasCar.isChecked() ? "1" : "0");
					registerParam.put("industry", tv_work.getText().toString());
					registerParam.put("province", currentProvinceId);
					registerParam.put("city", currentCityId);
					registerParam.put("district", currentDistrictId);
					goRegister();
				}
			}
		});

		male.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Mirrors the checked state into the selected state. Drawables keyed on the
				// selected state follow the check mark; the same is done for the other three
				// buttons.
				male.setSelected(isChecked);
			}
		});

		female.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				female.setSelected(isChecked);
			}
		});

		hasHouse.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				hasHouse.setSelected(isChecked);
			}
		});

		hasCar.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				hasCar.setSelected(isChecked);
			}
		});

		getcode_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = et_phone.getEditableText().toString().trim();
				// The SMS code is requested only for a number that passes Utils.isMobileNum;
				// otherwise a toast is shown and no request is made.
				if (Utils.isMobileNum(phone)) {
					getSMSCode(phone);
				} else {
					Utils.toast("手机号输入有误");
				}
			}
		});

		// 选择省份
		province_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				areaLocation = 1;
				// Reloads provinces from the database on every open. If the query returns null,
				// datas keeps whatever level it last held, but the title still says province.
				tempprovincedatas = cityDB.getProvince();

				if (tempprovincedatas != null) {
					datas.clear();
					datas.addAll(tempprovincedatas);
					adapter.notifyDataSetChanged();
				}

				note.setText("选择省份");
				cityab.setCanceledOnTouchOutside(true);
				cityab.setContentView(content_view);
				cityab.setCancelable(true);
				cityab.show();
			}
		});

		// 选择城市
		city_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaLocation = 2;
				// Closes the region dialog if it is already showing, before it is refilled and
				// shown again.
				if (cityab != null && cityab.isShowing()) {
					cityab.cancel();
				}
				if (tempcitydatas.size() == 0) {
					Utils.toast("请先选择省份");
				} else {
					if (tempcitydatas != null) {
						datas.clear();
						datas.addAll(tempcitydatas);
						adapter.notifyDataSetChanged();
					}
					note.setText("选择城市");
					cityab.setCanceledOnTouchOutside(true);
					cityab.setContentView(content_view);
					cityab.setCancelable(true);
					cityab.show();
				}

			}
		});

		// 选择区域
		district_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaLocation = 3;

				if (cityab != null && cityab.isShowing()) {
					cityab.cancel();
				}

				if (tempdistrictdatas.size() == 0) {
					Utils.toast("请先选择城市");
				} else {
					if (tempdistrictdatas != null) {
						datas.clear();
						datas.addAll(tempdistrictdatas);
						adapter.notifyDataSetChanged();
					}
					note.setText("选择县区");
					cityab.setCanceledOnTouchOutside(true);
					cityab.setContentView(content_view);
					cityab.setCancelable(true);
					cityab.show();
				}

			}
		});

		// 选择职业
		work_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jobab != null && jobab.isShowing()) {
					jobab.cancel();
				}

				jobnote.setText("选择工作职位");
				jobab.setCanceledOnTouchOutside(true);
				jobab.setContentView(job_content_view);
				jobab.setCancelable(true);
				jobab.show();
			}
		});

		// 点击item获取当前职位
		job_content_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (jobab != null && jobab.isShowing()) {
					jobab.cancel();
				}

				tv_work.setText(jobdatas.get(position));

			}
		});

		// 点击item获取当前年龄
		age_content_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (ageab != null && ageab.isShowing()) {
					ageab.cancel();
				}

				tv_birthday.setText(agedatas.get(position));
				// Derived from the list position rather than the label, so reordering agedatas
				// changes the codes sent (see currentAge).
				currentAge = (position + 2);

			}
		});

		// 点击item获取当前省市县
		content_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (cityab != null && cityab.isShowing()) {
					cityab.cancel();
				}

				// Reads the tapped Area from the adapter, whose data is whichever level datas was
				// last filled with.
				Area area = (Area) parent.getAdapter().getItem(position);
				switch (areaLocation) {
				case 1:
					currentProvinceId = area.getCode();
					tv_province.setText(area.getName());
					// Loads the cities of the new province. The city and district choices are then
					// reset so that no stale codes from another province are submitted.
					tempcitydatas = cityDB.getCity(area.getCode());
					// 换省后重新选择市和区
					currentCityId = "-1";
					tv_city.setText("选择市");
					tempdistrictdatas.clear();
					currentDistrictId = "-1";
					tv_district.setText("选择区");
					break;
				case 2:
					currentCityId = area.getCode();
					tv_city.setText(area.getName());
					// Loads the districts of the new city and resets only the district choice; the
					// province stays as chosen.
					tempdistrictdatas = cityDB.getDistrict(area.getCode());
					// 换市后重新选择区
					currentDistrictId = "-1";
					tv_district.setText("选择区");
					break;
				case 3:
					currentDistrictId = area.getCode();
					tv_district.setText(area.getName());
					break;
				}
			}
		});
		
		birthday_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ageab != null && ageab.isShowing()) {
					ageab.cancel();
				}

				agenote.setText("选择您的年龄段");
				ageab.setCanceledOnTouchOutside(true);
				ageab.setContentView(age_content_view);
				ageab.setCancelable(true);
				ageab.show();
			}
		});

	}

	/**
	 * 注册
	 */
	protected void goRegister() {
		// The task's doInBack fetches the server reply and stores its parsed outcome in flag,
		// which onSucceed reads. On success the activity closes; any other outcome shows the
		// network error toast and the form stays on step four.
		new SimpleNetTask(ctx, true) {
			boolean flag;

			@Override
			protected void onSucceed() {
				if (flag) {
					RegisteActivity.this.finish();
				} else {
					Utils.toast(R.string.net_error);
				}
			}

			@Override
			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.REGISTER,
						registerParam).getReturnInfo();
				flag = GetObjectFromService.getSimplyResult(jsonstr);
			}
		}.execute();
	}

	/**
	 * 验证码比较
	 * 
	 * @param code
	 */
	private void checkCode(final String phone, final String code) {
		// Phone is recorded in registerParam before the check is sent. It is written again when
		// the server confirms the code.
		registerParam.put("phone", phone);

		// param is cleared first so keys left over from an earlier request do not go out with this
		// one.
		param.clear();
		param.put("phone", phone);
		param.put("code", code);
		new SimpleNetTask(ctx, true) {
			boolean flag;

			@Override
			protected void onSucceed() {
				// A confirmed code moves the form from step one to step two and updates the header
				// to "(2/4)". A rejected code keeps step one and shows the network error toast.
				if (flag) {
					registerParam.put("phone", phone);
					step_one.setVisibility(View.GONE);
					step_two.setVisibility(View.VISIBLE);

					currentPosition = 2;

					headerLayout.showRightTextButton("(" + currentPosition
							+ "/4)", null);
				} else {
					Utils.toast(R.string.net_error);
				}
			}

			@Override
			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.CHECKSMSCODE, param)
						.getReturnInfo();
				flag = GetObjectFromService.getSimplyResult(jsonstr);
			}
		}.execute();
	}

	/**
	 * 获取短信验证码
	 */
	private void getSMSCode(final String phone) {
		Utils.hideSoftInputView(this);
		// Same shared param map as in checkCode, cleared and refilled with only the phone number.
		param.clear();
		param.put("phone", phone);

		new SimpleNetTask(ctx, true) {
			Map<String, Object> result;

			@Override
			protected void onSucceed() {
				// A null result means the reply could not be turned into a map. Otherwise the
				// "result" entry is cast to Boolean to decide success, and "errormsg" supplies the
				// dialog text on failure.
				if (result == null) {
					Utils.toast(R.string.net_error);
				} else {
					if ((Boolean) result.get("result")) {
						// Marks the code button as selected and unclickable so it cannot be tapped
						// again during the countdown; MyCountDownTimer.onFinish undoes both.
						getcode_layout.setSelected(true);
						getcode_layout.setClickable(false);
						// Runs for 90000 ms and ticks every 1000 ms, so the label counts down
						// roughly from 90 to 0 seconds.
						mc = new MyCountDownTimer(90000, 1000);
						mc.start();
					} else {
						new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
								.setTitleText("错误")
								.setContentText(result.get("errormsg") + "")
								.setConfirmText("确定")
								.setConfirmClickListener(
										new OnSweetClickListener() {
											public void onClick(
													SweetAlertDialog sDialog) {
												sDialog.dismiss();
											}
										}).show();
					}
				}
			}

			@Override
			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.GETREGISTERSMSCODE, param)
						.getReturnInfo();
				result = GetObjectFromService.getRegisterConfirm(jsonstr);
			}
		}.execute();
	}

	/**
	 * 获取验证码倒计时
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the code button and its label when the countdown ends, so another code can
			// be requested.
			getcode_layout.setSelected(false);
			getcode_layout.setClickable(true);
			tv_getcode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining time, for example 45300 ms left shows 45.
			tv_getcode.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
		}

	}

	/**
	 * 返回
	 */
	private void back() {
		// Step one leaves at once, and step two asks for confirmation before leaving. Steps three
		// and four go back one step, keeping the values already entered.
		switch (currentPosition) {
		case 1:
			finish();
			break;
		case 2:
			new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("退出注册").setContentText("确定退出本次注册？")
					.setCancelText("继续注册")
					.setCancelClickListener(new OnSweetClickListener() {
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					}).setConfirmText("确定退出")
					.setConfirmClickListener(new OnSweetClickListener() {
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							RegisteActivity.this.finish();
						}
					}).showCancelButton(true).show();
			break;
		case 3:
			step_two.setVisibility(View.VISIBLE);
			step_three.setVisibility(View.GONE);
			currentPosition = 2;
			headerLayout.showRightTextButton("(" + currentPosition + "/4)",
					null);
			break;
		case 4:
			step_three.setVisibility(View.VISIBLE);
			step_four.setVisibility(View.GONE);
			currentPosition = 3;
			headerLayout.showRightTextButton("(" + currentPosition + "/4)",
					null);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels a running countdown so that its ticks do not keep updating views after the
		// activity is destroyed.
		if (mc != null)
			mc.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key by returning true, so the default finish does not happen and
		// back() decides what to do.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows each Area's name in the shared region dialog, whatever the current level.
	 */
	class ContentAdapter extends BaseListAdapter<Area> {

		public ContentAdapter(Context ctx, List<Area> datas, int layoutId) {
			super(ctx, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, int position, Area t) {
			holder.setText(R.id.tv_content, t.getName());
		}

	}

	/**
	 * Renders the job titles from jobdatas, one string per row.
	 */
	class JobAdapter extends BaseListAdapter<String> {

		public JobAdapter(Context ctx, List<String> datas, int layoutId) {
			super(ctx, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, int position, String t) {
			holder.setText(R.id.tv_content, t);
		}

	}
	
	/**
	 * Renders the age bracket labels from agedatas; the row position is what the age click handler
	 * turns into currentAge.
	 */
	class AgeAdapter extends BaseListAdapter<String> {

		public AgeAdapter(Context ctx, List<String> datas, int layoutId) {
			super(ctx, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, int position, String t) {
			holder.setText(R.id.tv_content, t);
		}

	}
}
