/*
 * Shows the share-and-promote screen: a QR code image loaded from a fixed URL, plus the user's
 * avatar, name, province, city and sex icon from the cached profile. The profile is read once in
 * onCreate before the views are filled, so the order is profile, then initView, then initData. The
 * header's right button opens the contact list for sending the promotion.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.utils.PhotoUtils;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecommendActivity extends BaseActivity {

	private RelativeLayout code_layout;
	private TextView tv_name, tv_city, tv_province;
	private PreferenceMap pf;
	/**
	 * Static, so every instance of this activity shares one ImageLoader field.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView iv_code, iv_avatar, iv_sex;
	private int mScreenWidth;

	/**
	 * The QR image address is fixed, so every user sees the same code regardless of account.
	 */
	String baseurl = "http://qr.liantu.com/api.php?&bg=ffffff&fg=2ecc71&el=h&w=400&text=http://203.0.113.10/appdownload.html";

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		// Must run before initData, which reads every profile field from pf.
		pf = PreferenceMap.getCurUserPrefDao(ctx, Utils.getId());
		initView();
		initData();
		initAction();
	}

	private void initAction() {
		headerLayout.showLeftBackButton(new BackListener());
		headerLayout.showRightTextButton("推广", new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.goActivity(ctx, ContactListActivity.class);
			}

		});
	}

	private void initData() {
		headerLayout.showTitle("分享推广");
		imageLoader.displayImage(baseurl, iv_code, PhotoUtils
				.getImageOptions(R.drawable.icon_advertisment_default));
		imageLoader.displayImage(pf.getAvatar(), iv_avatar,
				PhotoUtils.getImageOptions(R.drawable.icon_useravatar_default));
		tv_name.setText(pf.getAccountName());
		tv_province.setText(pf.getProvince());
		tv_city.setText(pf.getCity());
		// Only the exact value "男" gives the male icon; any other stored value, including an empty
		// one, shows the female icon.
		iv_sex.setImageResource(pf.getSex().equals("男") ? R.drawable.icon_male
				: R.drawable.icon_female);
	}

	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		code_layout = (RelativeLayout) findViewById(R.id.code_layout);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_province = (TextView) findViewById(R.id.tv_province);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// The cast requires code_layout's parent to be a LinearLayout; another parent type would
		// make it throw ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) code_layout.getLayoutParams();
		// Makes the QR area nearly square against the screen width. For example, if dip2px turns
		// 32.0F into 96 on a 1080-pixel-wide screen, the height becomes 984 pixels.
		params.height = mScreenWidth - Utils.dip2px(ctx, 32.0F);
		code_layout.setLayoutParams(params);
	}
}
