/*
 * Lets the user pick a city, either from a searchable, letter-indexed list loaded from the local
 * city database or from a Baidu SDK location fix shown in the list header. onCreate creates the
 * pinyin helpers and the location client before initView, because initView starts location and
 * builds the adapter that initData and filterData later refresh. sourcedatas holds the full
 * converted list and datas the subset currently shown. Either choice stores the city name and code
 * in preferences, then starts MainActivity and finishes this screen.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elretro.share.R;
import com.elretro.share.adapter.CityAdapter;
import com.elretro.share.db.CityDB;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.City;
import com.elretro.share.utils.CharacterParser;
import com.elretro.share.utils.PinyinComparator;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.EnLetterView;
import com.elretro.share.view.HeaderLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择界面
 * 
 */
public class SelectCityActivity extends BaseActivity {

	private ListView list_city;
	private TextView dialog;
	private EnLetterView rightLetter;
	private EditText et_serch_content;
	private TextView tv_location_city;
	private List<City> datas = new ArrayList<City>();
	/**
	 * Full sorted list that every filter pass starts from; datas is the adapter's copy of the
	 * visible part.
	 */
	private List<City> sourcedatas = new ArrayList<City>();

	private CityAdapter adapter;
	private static CharacterParser characterParser;
	private static PinyinComparator pinyinComparator;

	// 创建百度定位客户端
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	// 定位到的城市信息
	private String currentCity = "北京市";
	/**
	 * Fallback values until a usable location result arrives; the header tap ignores them until
	 * finishLocation is true, and the listener overwrites both at that point.
	 */
	private String currentCityCode = "1";

	CityDB citydb;

	/**
	 * Set by the listener after a GPS or network result; it guards the header tap.
	 */
	boolean finishLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		// These helpers are static but assigned on each onCreate; convertCity and filterData use
		// them, so they must be set before initData runs.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		citydb = new CityDB(ctx);

		initLocation();
		initView();
		initData();
		initAction();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，默认高精度
															// LocationMode.Hight_Accuracy：高精度；
															// LocationMode. Battery_Saving：低功耗；
															// LocationMode. Device_Sensors：仅使用设备；
		option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型，默认gcj02
		// gcj02：国测局坐标；
		// bd09ll：百度经纬度坐标；
		// bd09：百度墨卡托坐标；
		// 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

		option.setScanSpan(1000);// 可选，设置发起定位请求的间隔，int类型，单位ms
									// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
									// 如果设置非0，需设置1000ms以上才有效

		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要

		option.setOpenGps(true);// 可选，默认false,设置是否使用gps

		option.setLocationNotify(true);// 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果

		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

		option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死

		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集

		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要

		// With a non-zero scan span, the listener is called repeatedly while the client runs, so
		// each new result replaces the current city.
		mLocationClient.setLocOption(option);
	}

	private void initAction() {
		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent.getAdapter() is the header-wrapping adapter, so position counts the
				// header row and getItem returns null for it.
				Adapter adapter = parent.getAdapter();
				City select_city = (City) adapter.getItem(position);
				// 点击列表头部时没有对应的城市
				if (select_city == null) {
					return;
				}
				// 选择了城市
				new PreferenceMap(ctx).setCURRENTCITY(select_city.getCity());
				new PreferenceMap(ctx).setCURRENTCITYCODE(select_city.getId());
				Utils.goActivityAndFinish(SelectCityActivity.this,
						MainActivity.class);
			}
		});

		et_serch_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every change, including deleting back to empty, which restores the
				// full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tv_location_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before any usable fix, tapping the located city only shows a toast saying
				// location has not succeeded.
				if (!finishLocation) {
					Utils.toast("定位尚未成功");
				} else {
					new PreferenceMap(ctx).setCURRENTCITY(currentCity);
					new PreferenceMap(ctx).setCURRENTCITYCODE(currentCityCode);
					Utils.goActivityAndFinish(SelectCityActivity.this,
							MainActivity.class);
				}
			}
		});
	}

	/**
	 * A city matches when its name contains the query, or its getSelling spelling starts with it,
	 * both compared upper-cased. For query "b", a city whose spelling begins with "B" is kept even
	 * if its name holds no "b".
	 */
	private void filterData(String filterStr) {
		List<City> filterDataList = new ArrayList<City>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty query reuses sourcedatas itself, so the sort below runs on it in place; it
			// was sorted in convertCity, so its order doesn't change.
			filterDataList = sourcedatas;
		} else {
			filterDataList.clear();
			for (City city : sourcedatas) {
				String name = city.getCity();
				if (name.toUpperCase().indexOf(
						filterStr.toString().toUpperCase()) != -1
						|| characterParser.getSelling(name).toUpperCase()
								.startsWith(filterStr.toString().toUpperCase())) {
					filterDataList.add(city);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDataList, pinyinComparator);
		// datas is the adapter's list, so it is refilled in place and the adapter notified.
		datas.clear();
		datas.addAll(filterDataList);
		adapter.notifyDataSetChanged();
	}

	private void initData() {
		// Cities are converted and sorted once here; the full and shown lists start identical.
		List<City> temp = citydb.getAllCity();
		temp = convertCity(temp);
		sourcedatas.clear();
		sourcedatas.addAll(temp);
		datas.clear();
		datas.addAll(temp);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 提前转换
	 */
	private List<City> convertCity(List<City> datas) {
		// Builds fresh City copies that carry the id, the name and a one-letter section key, then
		// sorts them with pinyinComparator.
		List<City> sortCitys = new ArrayList<City>();
		int total = datas.size();
		for (int i = 0; i < total; i++) {
			City city = datas.get(i);
			City newcity = new City();
			newcity.setId(city.getId());
			String cityname = city.getCity();
			if (cityname != null) {
				newcity.setCity(cityname);
				// 汉字转换成拼音
				String sortString = "";
				// Names starting with 重 are forced into section C instead of the letter derived
				// from getSelling.
				if (cityname.startsWith("重")) {
					sortString = "C";
				} else {
					sortString = characterParser.getSelling(cityname)
							.substring(0, 1).toUpperCase();
				}
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					newcity.setSortLetters(sortString.toUpperCase());
				} else {
					// A first character outside A to Z falls into the "#" section, as do null
					// names below.
					newcity.setSortLetters("#");
				}
			} else {
				newcity.setSortLetters("#");
			}
			sortCitys.add(newcity);
		}

		// 将原对象进行排序
		Collections.sort(sortCitys, pinyinComparator);
		return sortCitys;
	}

	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton(new BackListener());
		headerLayout.showTitle("城市选择");
		list_city = (ListView) findViewById(R.id.list_city);
		rightLetter = (EnLetterView) findViewById(R.id.right_letter);
		dialog = (TextView) findViewById(R.id.dialog);
		rightLetter.setTextView(dialog);
		rightLetter
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		et_serch_content = (EditText) findViewById(R.id.et_serch_content);
		// The header row that shows the located city is inflated separately and added before
		// setAdapter.
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.header_select_city, null);
		tv_location_city = (TextView) view
				.findViewById(R.id.tv_location_city);
		list_city.addHeaderView(view);

		adapter = new CityAdapter(ctx, datas, R.layout.item_city);
		list_city.setAdapter(adapter);

		// 开始百度定位
		mLocationClient.start();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Location stops in onStop and restarts here when the screen comes back, so updates are
		// off while the screen is stopped.
		mLocationClient.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
	}

	private class LetterListViewListener implements
			EnLetterView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// 该字母首次出现的位置
			int position = adapter.getPositionForSection(s.charAt(0));
			// getPositionForSection gives an index into datas, or -1 when no city has that letter;
			// the header count is added to turn it into a ListView row.
			if (position != -1) {
				list_city.setSelection(position + list_city.getHeaderViewsCount());
			}
		}

	}

	// 定位结果回调，重写onReceiveLocation方法
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS and network fixes are used; any other result type is ignored and leaves
			// finishLocation unchanged.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				// GPS定位结果，GPS定位成功会返回此定位结果
				currentCity = location.getCity();
				// The code for the located city name is looked up in the local city database.
				currentCityCode = citydb.getCode(currentCity);
				tv_location_city.setText(currentCity);
				
				finishLocation = true;
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				// 网络定位结果，网络定位成功会返回此定位结果
				currentCity = location.getCity();
				currentCityCode = citydb.getCode(currentCity);
				tv_location_city.setText(currentCity);
				finishLocation = true;
			}
		}
	}

}
