/*
 * Shows the user's avatar, name and points from the cached profile preferences and links to the
 * points detail, cash-withdrawal request and withdrawal record screens. It makes no network call:
 * the values are whatever the profile cache holds, for example the points that
 * MyInformationActivity last fetched and stored.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.utils.PhotoUtils;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyWealthActivity extends BaseActivity {

	private TextView tv_marks,tv_marksdetail,tv_name;
	private RelativeLayout apply_money_layout,present_record_layout;
	private ImageView iv_avatar;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywealth);
		initView();
		initAction();
	}
	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		tv_marks = (TextView) findViewById(R.id.tv_marks);
		tv_marksdetail = (TextView) findViewById(R.id.tv_marksdetail);
		tv_name = (TextView) findViewById(R.id.tv_name);
		apply_money_layout = (RelativeLayout) findViewById(R.id.apply_money_layout);
		present_record_layout = (RelativeLayout) findViewById(R.id.present_record_layout);
		iv_avatar=(ImageView) findViewById(R.id.iv_avatar);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume rather than once in onCreate means that returning from
		// ApplyMoneyActivity or another screen shows the latest cached points and avatar.
		initData();
	}
	private void initData() {
		headerLayout.showTitle("我的财富");
		imageLoader
		.displayImage(
				PreferenceMap.getCurUserPrefDao(ctx, Utils.getId())
						.getAvatar(), iv_avatar,
				PhotoUtils
						.getImageOptions(R.drawable.icon_useravatar_default));
		tv_name.setText(PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).getAccountName());
		// Points come only from the cache here. If the cache was never refreshed from the server,
		// this shows the value stored at sign-in or the last update.
		tv_marks.setText(PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).getScores());
	}
	private void initAction() {
		// The back button is shown with an empty label, unlike screens that call the one-argument
		// form.
		headerLayout.showLeftBackButton("", new BackListener());
		tv_marksdetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.goActivity(ctx, MarksDetailsActivity.class);
			}
		});
		apply_money_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.goActivity(ctx, ApplyMoneyActivity.class);
			}
		});
		present_record_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.goActivity(ctx, PresentRecordActivity.class);
			}
		});
	}
}
