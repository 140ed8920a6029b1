/*
 * An Android screen that lets the signed-in user edit a profile and send it to a web service.
 * onCreate fills the fixed job, age-band and education lists and builds five dialogs with their
 * adapters. initView then loads stored values from the preference store into the widgets and seeds
 * the request map, and initAction wires listeners that each overwrite single map keys. The save
 * button copies the text fields into the map and calls changeInformation, which posts the map in
 * the background and, on success, writes the same values back to the preference store and closes
 * the screen.
 */
package com.elretro.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.elretro.share.adapter.BaseListAdapter;
import com.elretro.share.adapter.ViewHolder;
import com.elretro.share.base.Constant;
import com.elretro.share.db.CityDB;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.Area;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ctx and headerLayout are not declared here and come from BaseActivity; headerLayout is only
 * assigned in initView, so header buttons can be set up only after that call.
 */
public class ChangeInformationActivity extends BaseActivity {

	private RelativeLayout province_layout,city_layout,district_layout,work_layout,birthday_layout,education_layout;
	private TextView tv_province,tv_city,tv_district,tv_work,tv_birthday,agenote,education_title,tv_education;
	private CheckBox hasHouse,hasCar;
	private RadioButton male,female,has_marrage,no_marrage;
	private EditText et_name,et_address,et_aliaccount,et_QQaccount,et_income;
	/**
	 * Backing list of the single area dialog, shared by the province, city and district pickers;
	 * each picker clears and refills it before showing, so the dialog lists only the level being
	 * picked.
	 */
	private List<Area> datas = new ArrayList<Area>();
	private ListView content_listview,job_content_listview,age_content_listview,education_content_listview;
	private TextView note,jobnote;
	private Dialog cityab,jobab,ageab,noticeab,educationab;
	private View content_view,job_content_view,age_content_view,notice_content_view,education_content_view;
	private ContentAdapter adapter;
	private JobAdapter jobadapter,educationadapter;
	private AgeAdapter ageadapter;
	private CityDB cityDB;
	/**
	 * Province rows are re-read from CityDB on each province click; the city list is filled only
	 * when a province is picked, and the district list only when a city is picked. An empty list
	 * makes the lower picker refuse to open.
	 */
	private List<Area> tempprovincedatas = new ArrayList<Area>();
	private List<Area> tempcitydatas = new ArrayList<Area>();
	private List<Area> tempdistrictdatas = new ArrayList<Area>();
	private List<String> jobdatas = new ArrayList<String>();
	private List<String> educationdatas = new ArrayList<String>();
	/**
	 * Which level the shared area dialog is picking: 1 province, 2 city, 3 district. The layout
	 * click sets it before showing, and the item click handler reads it to decide which fields to
	 * update.
	 */
	private int areaLocation=1;
	private PreferenceMap pf;
	/**
	 * Request body keyed by server field names. It is seeded in initView, updated by listeners and
	 * the save button, sent by changeInformation, and read back on success to update the local
	 * store.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Display names of the current area picks, stored locally on success, while the map carries
	 * only the area codes.
	 */
	private String currentProvince,currentCity,currentDistrict;
	private List<String> agedatas = new ArrayList<String>();
	private LinearLayout base_layout,account_layout,custom_layout;
	private TextView notice_title,notice_content;
	/**
	 * Static, so the value is shared by every instance of this screen; holds the age-band code,
	 * "2" to "7".
	 */
	private static String curentAge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeinformation);
		// Must come before initView, which reads every stored field through pf.
		pf = PreferenceMap.getCurUserPrefDao(ctx,Utils.getId());
		jobdatas.add("公司老板");
		jobdatas.add("公司主管");
		jobdatas.add("公司职员");
		jobdatas.add("自由工作者");
		jobdatas.add("摄影师");
		jobdatas.add("餐饮业服务员");
		jobdatas.add("个体户");
		jobdatas.add("建筑工");
		jobdatas.add("清洁工");
		agedatas.add("50后");
		agedatas.add("60后");
		agedatas.add("70后");
		agedatas.add("80后");
		agedatas.add("90后");
		agedatas.add("00后");
		educationdatas.add("博士");
		educationdatas.add("硕士");
		educationdatas.add("本科");
		educationdatas.add("大专");
		educationdatas.add("高中");
		educationdatas.add("初中");
		cityDB = new CityDB(this);
		LayoutInflater content_inflater = LayoutInflater.from(ctx);
		// Inflated with no parent; the view is attached later when cityab.setContentView is called
		// on each area picker open.
		content_view = content_inflater.inflate(R.layout.dialog_custom_content, null);
		cityab = new Dialog(this, R.style.dialog);
		note = (TextView) content_view.findViewById(R.id.title);
		content_listview = (ListView) content_view.findViewById(R.id.content_listview);
		// The adapter is built on the datas list itself, so clearing and refilling datas and then
		// calling notifyDataSetChanged is how the area dialog changes its rows.
		adapter = new ContentAdapter(ctx, datas, R.layout.item_register);
		content_listview.setAdapter(adapter);
		
		job_content_view = content_inflater.inflate(R.layout.dialog_custom_job, null);
		jobab = new Dialog(this, R.style.dialog);
		jobnote = (TextView) job_content_view.findViewById(R.id.title);
		job_content_listview = (ListView) job_content_view.findViewById(R.id.content_listview);
		jobadapter = new JobAdapter(ctx, jobdatas, R.layout.item_register);
		job_content_listview.setAdapter(jobadapter);
		
		age_content_view = content_inflater.inflate(R.layout.dialog_custom_job, null);
		ageab = new Dialog(this, R.style.dialog);
		agenote = (TextView) age_content_view.findViewById(R.id.title);
		age_content_listview = (ListView) age_content_view.findViewById(R.id.content_listview);
		ageadapter = new AgeAdapter(ctx, agedatas, R.layout.item_register);
		age_content_listview.setAdapter(ageadapter);
		
		// The notice dialog gets its content view once here; the three section headers only swap
		// its title and text before showing it.
		notice_content_view = content_inflater.inflate(R.layout.dialog_custom_notice, null);
		noticeab = new Dialog(this, R.style.dialog);
		notice_title = (TextView) notice_content_view.findViewById(R.id.title);
		notice_content = (TextView) notice_content_view.findViewById(R.id.tv_content);
		noticeab.setCanceledOnTouchOutside(true);
		noticeab.setContentView(notice_content_view);
		noticeab.setCancelable(true);
		
		education_content_view = content_inflater.inflate(R.layout.dialog_custom_job, null);
		educationab = new Dialog(this, R.style.dialog);
		education_title = (TextView) education_content_view.findViewById(R.id.title);
		education_content_listview = (ListView) education_content_view.findViewById(R.id.content_listview);
		// Education choices reuse JobAdapter because both lists are plain strings rendered the
		// same way.
		educationadapter = new JobAdapter(ctx, educationdatas, R.layout.item_register);
		education_content_listview.setAdapter(educationadapter);
		educationab.setCanceledOnTouchOutside(true);
		educationab.setContentView(education_content_view);
		educationab.setCancelable(true);
		
		// initView must run first: initAction attaches listeners to widgets that initView looks
		// up, and those fields are null before it runs.
		initView();
		initAction();
	}
	private void initAction() {
		base_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three section headers share one notice dialog; each one closes it if open,
				// rewrites title and text, then shows it again.
				if(noticeab.isShowing()){
					noticeab.dismiss();
				}
				notice_title.setText("基本信息");
				notice_content.setText("基本信息为您在本应用的基本身份识别");
				noticeab.show();
			}
		});
		account_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(noticeab.isShowing()){
					noticeab.dismiss();
				}
				notice_title.setText("账户信息");
				notice_content.setText("账户信息用于账户积分提现");
				noticeab.show();
			}
		});
		custom_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(noticeab.isShowing()){
					noticeab.dismiss();
				}
				notice_title.setText("定制信息");
				notice_content.setText("为了更好的服务用户，给用户定制个性化的广告资讯。请详细填写自己的定制信息");
				noticeab.show();
			}
		});
		// Save runs only when the trimmed name is non-empty; the other text fields go into the map
		// as trimmed strings even when empty. Income is always taken from et_income here,
		// replacing the "0" seeded in initView.
		headerLayout.showRightTextButton("保存", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = et_name.getEditableText().toString().trim();
				String address = et_address.getEditableText().toString().trim();
				String aliaccount = et_aliaccount.getEditableText().toString().trim();
				String qqaccount = et_QQaccount.getEditableText().toString().trim();
				String incom = et_income.getEditableText().toString().trim();
				if(name.isEmpty()){
					Utils.toast("用户名不能为空");
				}else{
					map.put("nickname", name);
					map.put("paymentNO", aliaccount);
					map.put("address", address);
					map.put("QQ", qqaccount);
					map.put("income",incom);
					changeInformation();
				}
				
			}
		});
		age_content_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (ageab != null && ageab.isShowing()) {
					ageab.cancel();
				}
				tv_birthday.setText(agedatas.get(position));
				// The age code is the list position plus 2: position 0 ("50后") gives "2" and
				// position 5 ("00后") gives "7", which is the same coding initView decodes when it
				// fills tv_birthday.
				curentAge=String.valueOf(position+2);
				map.put("birthday",curentAge);
			}
		});
		headerLayout.showLeftBackButton("", new BackListener());
		male.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Male writes "1" and female "0" to the sex key. The female listener writes the
				// inverse of its own state, so either listener gives the same value for the same
				// choice.
				male.setSelected(isChecked);
				female.setSelected(!isChecked);
				map.put("sex", isChecked?"1":"0");
			}
		});
		has_marrage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				has_marrage.setSelected(isChecked);
				no_marrage.setSelected(!isChecked);
				// Married writes "1"; the no_marrage listener writes the inverse of its own state,
				// so both agree on the isMarriage value.
				map.put("isMarriage", isChecked?"1":"0");
			}
		});
		no_marrage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				no_marrage.setSelected(isChecked);
				has_marrage.setSelected(!isChecked);
				map.put("isMarriage", isChecked?"0":"1");
			}
		});
		female.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				female.setSelected(isChecked);
				male.setSelected(!isChecked);
				map.put("sex", isChecked?"0":"1");
			}
		});
		hasHouse.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				hasHouse.setSelected(isChecked);
				// House and car flags are sent as "1" or "0", matching how initView seeds them and
				// how onSucceed reads them back.
				map.put("isHousing",isChecked?"1":"0");
			}
		});
		hasCar.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				hasCar.setSelected(isChecked);
				map.put("isVehicle",isChecked?"1":"0");
			}
		});
		education_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing an open dialog before show keeps repeated taps from stacking it; the
				// same check appears on every picker.
				if(educationab!=null&&educationab.isShowing()){
					educationab.cancel();
				}
				education_title.setText("选择学历");
				educationab.show();
			}
		});
		province_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				areaLocation=1;
				// Province rows are fetched fresh on every open; if CityDB returns null, datas
				// keeps whatever level it last showed.
				tempprovincedatas = cityDB.getProvince();
				if (tempprovincedatas != null) {
					datas.clear();
					datas.addAll(tempprovincedatas);
					adapter.notifyDataSetChanged();
				}
				note.setText("选择省份");
				cityab.setCanceledOnTouchOutside(true);
				// cityab is the only dialog using content_view, and its content view is set again
				// on every open.
				cityab.setContentView(content_view);
				cityab.setCancelable(true);
				cityab.show();
			}
		});
		city_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				areaLocation=2;
				if(cityab!=null&&cityab.isShowing()){
					cityab.cancel();
				}
				// tempcitydatas starts empty and is only filled by picking a province, so even
				// with a stored province the user must pick a province again in this session
				// before changing the city.
				if(tempcitydatas.size()==0){
					Utils.toast("请先选择省份");
				}else{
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
		district_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the city picker one level down, gated on tempdistrictdatas, which
				// is filled only by picking a city.
				areaLocation=3;
				if(cityab!=null&&cityab.isShowing()){
					cityab.cancel();
				}
				if (tempdistrictdatas.size()==0) {
					Utils.toast("请先选择城市");
				}else{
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
		work_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(jobab!=null&&jobab.isShowing()){
					jobab.cancel();
				}
				jobnote.setText("选择工作职位");
				jobab.setCanceledOnTouchOutside(true);
				jobab.setContentView(job_content_view);
				jobab.setCancelable(true);
				jobab.show();
			}
		});
		
		// Job and education picks store the display text itself in the map, unlike the age picker,
		// which stores a numeric code.
		job_content_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (jobab != null && jobab.isShowing()) {
					jobab.cancel();
				}
				tv_work.setText(jobdatas.get(position));
				map.put("industry",jobdatas.get(position));
			}
		});
		
		education_content_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (educationab != null && educationab.isShowing()) {
					educationab.cancel();
				}
				tv_education.setText(educationdatas.get(position));
				map.put("education",educationdatas.get(position));
			}
		});
		
		content_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(cityab!=null&&cityab.isShowing()){
					cityab.cancel();
				}
				// The adapter reads from datas, so the item is a row of whatever level
				// areaLocation says is showing.
				Area area = (Area) parent.getAdapter().getItem(position);
				switch (areaLocation) {
				case 1:
					tv_province.setText(area.getName());
					// Picking a new province replaces the city list and clears the city and district
					// picked under the old one, so both must be picked again.
					tempcitydatas = cityDB.getCity(area.getCode());
					// The map gets the area code while currentProvince keeps the name, and
					// onSucceed stores both.
					map.put("provinceID",area.getCode());
					currentProvince=area.getName();
					tv_city.setText("");
					map.put("cityID", "");
					currentCity="";
					tempdistrictdatas.clear();
					tv_district.setText("");
					map.put("districtID","");
					currentDistrict="";
					break;
				case 2:
					tv_city.setText(area.getName());
					// A new city also replaces the district list, so the district picker then
					// offers only districts under this city.
					tempdistrictdatas = cityDB.getDistrict(area.getCode());
					map.put("cityID", area.getCode());
					currentCity=area.getName();
					// a new city clears the district picked under the old one
					tv_district.setText("");
					map.put("districtID","");
					currentDistrict="";
					break;
				case 3:
					tv_district.setText(area.getName());
					// Picking a district changes no other level.
					map.put("districtID",area.getCode());
					currentDistrict=area.getName();
					break;
				}
			}
		});
		birthday_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ageab!=null&&ageab.isShowing()){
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
	 * Sends the whole map in the background. doInBack runs the request and sets flag, and
	 * onSucceed reads flag to either store the values and close the screen or show a network error
	 * and stay open.
	 */
	protected void changeInformation() {
		new SimpleNetTask(ctx, true) {
			// Written in doInBack and read in onSucceed; it stays false unless the service reply
			// is judged a success.
			boolean flag;
			@Override
			protected void onSucceed() {
				if(flag){
					//保存到本地
					pf.setAccountName(map.get("nickname"));
					// Sex is stored back as display text, "男" for "1" and anything else as "女",
					// mirroring how initView turns the stored text into the map value.
					pf.setSex(map.get("sex").equals("1")?"男":"女");
					pf.setBirthday(map.get("birthday"));
					pf.setWorkPosition(map.get("industry"));
					// These equals calls rely on the map still holding the values seeded in
					// initView or set by listeners, so the keys are never absent here.
					pf.setHasHouse(map.get("isHousing").equals("1")?true:false);
					pf.setHasCar(map.get("isVehicle").equals("1")?true:false);
					pf.setAliaccount(map.get("paymentNO"));
					pf.setProvince(currentProvince);
					pf.setProvinceID(map.get("provinceID"));
					pf.setCity(currentCity);
					pf.setCityID(map.get("cityID"));
					pf.setDistrict(currentDistrict);
					pf.setDistrictID(map.get("districtID"));
					pf.setAddress(map.get("address"));
					pf.setQqaccount(map.get("QQ"));
					pf.setIsMarrage(map.get("isMarriage").equals("1")?true:false);
					pf.setIncome(map.get("income"));
					pf.setEducation(map.get("education"));
					// The screen closes only after the local store is updated, so whatever screen
					// shows next can read the new values from the preference store.
					finish();
				}else{
					Utils.toast(R.string.net_error);
				}
			}
			@Override
			protected void doInBack() throws Exception {
				// The endpoint constant and the full map go to WebService; getSimplyResult reduces
				// the reply text to a success flag.
				String jsonstr  = new WebService(Constant.MODIFYINFOR, map).getReturnInfo();
				flag = GetObjectFromService.getSimplyResult(jsonstr);
			}
		}.execute();
	}
	/**
	 * Finds every widget, fills each from the preference store, then seeds the request map from
	 * the same stored values.
	 */
	private void initView() {
		account_layout = (LinearLayout) findViewById(R.id.account_layout);
		custom_layout = (LinearLayout) findViewById(R.id.custom_layout);
		base_layout = (LinearLayout) findViewById(R.id.base_layout);
		province_layout = (RelativeLayout) findViewById(R.id.province_layout);
		city_layout = (RelativeLayout) findViewById(R.id.city_layout);
		education_layout = (RelativeLayout) findViewById(R.id.education_layout);
		district_layout = (RelativeLayout) findViewById(R.id.district_layout);
		work_layout = (RelativeLayout) findViewById(R.id.work_layout);
		birthday_layout = (RelativeLayout) findViewById(R.id.birthday_layout);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_district = (TextView) findViewById(R.id.tv_district);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_work = (TextView) findViewById(R.id.tv_work);
		hasHouse = (CheckBox) findViewById(R.id.hasHouse);
		hasCar = (CheckBox) findViewById(R.id.hasCar);
		male = (RadioButton) findViewById(R.id.male);
		female = (RadioButton) findViewById(R.id.female);
		has_marrage = (RadioButton) findViewById(R.id.has_marrage);
		no_marrage = (RadioButton) findViewById(R.id.no_marrage);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("编辑信息");
		et_name = (EditText) findViewById(R.id.et_name);
		et_address = (EditText) findViewById(R.id.et_address);
		et_aliaccount = (EditText) findViewById(R.id.et_aliaccount);
		et_QQaccount = (EditText) findViewById(R.id.et_QQaccount);
		et_income = (EditText) findViewById(R.id.et_income);
		et_name.setText(pf.getAccountName());
		// Only the selected state is set here, and only "男" counts as male, so any other stored
		// text shows female.
		if (pf.getSex().equals("男")) {
			male.setSelected(true);
			female.setSelected(false);
		} else {
			female.setSelected(true);
			male.setSelected(false);
		}
		String birthday="";
		curentAge=pf.getBirthday();
		// Decodes the stored age code into its band text; "2" is "50后" through "7" is "00后", and
		// any other value leaves tv_birthday empty.
		if(curentAge.equals("2")){
			birthday="50后";
		}else if(curentAge.equals("3")){
			birthday="60后";
		}else if(curentAge.equals("4")){
			birthday="70后";
		}else if(curentAge.equals("5")){
			birthday="80后";
		}else if(curentAge.equals("6")){
			birthday="90后";
		}else if(curentAge.equals("7")){
			birthday="00后";
		}
		tv_birthday.setText(birthday);
		tv_work.setText(pf.getWorkPosition());
		tv_education.setText(pf.getEducation());
		et_income.setText(pf.getIncome());
		hasHouse.setSelected(pf.getHasHouse());
		// These setChecked calls run before initAction attaches the checkbox listeners, so they
		// change the display without writing to the map.
		hasHouse.setChecked(pf.getHasHouse());
		hasCar.setSelected(pf.getHasCar());
		hasCar.setChecked(pf.getHasCar());
		if(pf.isMarrage()){
			has_marrage.setSelected(true);
			no_marrage.setSelected(false);
		}else{
			has_marrage.setSelected(false);
			no_marrage.setSelected(true);
		}
		
		tv_province.setText(pf.getProvince());
		tv_city.setText(pf.getCity());
		tv_district.setText(pf.getDistrict());
		et_address.setText(pf.getAddress());
		et_aliaccount.setText(pf.getAliaccount());
		et_QQaccount.setText(pf.getQqaccount());
		// Names are kept alongside the codes seeded into the map below, so a save without new area
		// picks stores the old names unchanged.
		currentProvince=pf.getProvince();
		currentCity=pf.getCity();
		currentDistrict=pf.getDistrict();
		// Moves each cursor to the end of the text just loaded, so editing continues after the
		// existing value.
		Utils.setEditTextLastPosition(et_name);
		Utils.setEditTextLastPosition(et_address);
		Utils.setEditTextLastPosition(et_aliaccount);
		Utils.setEditTextLastPosition(et_QQaccount);
		Utils.setEditTextLastPosition(et_income);
		// Seeds every request field from the stored profile, so a save sends complete data even
		// when the user touches nothing. Pickers and checkboxes overwrite single keys later.
		// Income starts as "0" but is always replaced on save from et_income.
		map.put("userID", Utils.getId());
		map.put("nickname", pf.getAccountName());
		map.put("sex",(pf.getSex().equals("男")?"1":"0"));
		map.put("birthday",pf.getBirthday());
		map.put("industry",pf.getWorkPosition());
		map.put("isHousing",pf.getHasHouse()?"1":"0");
		map.put("isVehicle",pf.getHasCar()?"1":"0");
		map.put("paymentNO", pf.getAliaccount());
		map.put("provinceID",pf.getProvinceID());
		map.put("cityID", pf.getCityID());
		map.put("districtID", pf.getDistrictID());
		map.put("address",pf.getAddress());
		map.put("QQ", pf.getQqaccount());
		map.put("isMarriage",pf.isMarrage()?"1":"0");
		map.put("income","0");
		map.put("education",pf.getEducation());
		
	}
	/**
	 * Renders each Area row by its name into the tv_content view of the item_register layout.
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
	 * Renders a plain string into tv_content; used for both the job and the education lists.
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
	 * Same rendering as JobAdapter, used for the age-band list; position order must match the code
	 * mapping in the age item click handler.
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
