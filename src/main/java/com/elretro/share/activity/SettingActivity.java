/*
 * Settings screen that opens feedback, password change and an in-app help page, checks the server
 * for a newer APK, and logs the user out. checkUpdate puts the current version and an app type in
 * the shared param map; the background step stores the raw reply and a boolean, and onSucceed
 * either offers the update or reports that the app is current. Logout clears the login flag and
 * the stored user, stops push messages and exits the app.
 */
package com.elretro.share.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elretro.share.R;
import com.elretro.share.SweetAlert.SweetAlertDialog;
import com.elretro.share.base.App;
import com.elretro.share.base.Constant;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.User;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置
 * 
 */
public class SettingActivity extends BaseActivity {

	private RelativeLayout suggestion_layout;
	private RelativeLayout changepassword_layout;
	private RelativeLayout update_layout;
	private RelativeLayout helper_layout;
	private RelativeLayout logout_layout;
	private TextView tv_current_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initAction();
	}

	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("系统设置");
		headerLayout.showLeftBackButton("", new BackListener());
		suggestion_layout = (RelativeLayout) findViewById(R.id.suggestion_layout);
		changepassword_layout = (RelativeLayout) findViewById(R.id.changepassword_layout);
		update_layout = (RelativeLayout) findViewById(R.id.update_layout);
		helper_layout = (RelativeLayout) findViewById(R.id.helper_layout);
		logout_layout = (RelativeLayout) findViewById(R.id.logout_layout);
		tv_current_version = (TextView) findViewById(R.id.tv_current_version);
		// The same Utils.getVersion value is sent as apkVersion in checkUpdate.
		tv_current_version.setText("当前版本：" + Utils.getVersion());
	}

	private void initAction() {
		suggestion_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.goActivity(ctx, SuggestionActivity.class);
			}
		});

		changepassword_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.goActivity(ctx, ChangePasswordActivity.class);
			}
		});
		update_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});

		helper_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Help opens SimpleBrowserActivity with a title and Constant.HelpUrl as extras,
				// sliding in from the right.
				Intent it = new Intent(ctx, SimpleBrowserActivity.class);
				it.putExtra("title", "软件帮助");
				it.putExtra("url", Constant.HelpUrl);
				startActivity(it);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		logout_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SweetAlertDialog(ctx).setTitleText("注销登录")
						.setContentText("确定退出此帐号？").setCancelText("取消退出")
						.setConfirmText("确定退出").showCancelButton(true)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								// On confirm: mark the user logged out, overwrite the current
								// user's stored record with an empty User, drop the static
								// preference map, dismiss the dialog, then stop push and exit.
								new PreferenceMap(ctx).setIsLogin(false);
								PreferenceMap.getCurUserPrefDao(ctx,
										Utils.getId()).setUser(new User());
								PreferenceMap.currentUserPreferenceMap = null;
								sweetAlertDialog.dismiss();
								// 停止接收推送消息
								JPushInterface.stopPush(ctx);
								// 关闭程序
								App.exit();
							}
						}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * 检查更新
	 */
	protected void checkUpdate() {
		// param is a shared field, so it is cleared before this request's two entries are added.
		param.clear();
		param.put("apkVersion", Utils.getVersion());
		param.put("apkType", "upgrade_Android");
		new SimpleNetTask(ctx, true) {

			// Both are written in doInBack and read in onSucceed; when flag is true, jsonstr holds
			// the update details.
			boolean flag;
			String jsonstr;

			@Override
			protected void onSucceed() {
				if (flag) {
					try {
						// The same reply is parsed again for description, download URL, version
						// and the isNecessary flag; a missing key throws JSONException, which is
						// only printed, so no dialog appears.
						JSONObject json = new JSONObject(jsonstr);
						String des = json.getString("description");
						final String url = json.getString("fileUrl");
						String version = json.getString("version");
						final boolean isNecessary = json.getBoolean("isNecessary");
						new SweetAlertDialog(ctx)
								.setTitleText("有新版本:" + version + "啦")
								.setContentText(des).setCancelText("稍后更新")
								.setCancelClickListener(
										new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(
													SweetAlertDialog sweetAlertDialog) {
												// For a required update, "later" closes this
												// activity instead of just the dialog.
												if (isNecessary)
													finish();
												else
													sweetAlertDialog.dismiss();
											}
										}).setConfirmText("立即更新")
								.setConfirmClickListener(
										new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(
													SweetAlertDialog sweetAlertDialog) {
												sweetAlertDialog.dismiss();
												// Opens fileUrl with ACTION_VIEW, so whatever app
												// handles the link does the download.
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(url)));
											}
										}).showCancelButton(true).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Any false flag ends here, so the user sees the up-to-date dialog with the
					// installed version.
					new SweetAlertDialog(ctx)
							.setTitleText("已经是最新版本")
							.setContentText("当前软件版本号：" + Utils.getVersion())
							.setConfirmText("确认")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
				}
			}

			@Override
			protected void doInBack() throws Exception {
				// The request and parsing happen here; onSucceed only reads the stored results.
				jsonstr = new WebService(Constant.CHECKUPDATE, param)
						.getReturnInfo();
				flag = GetObjectFromService.getSimplyResult(jsonstr);
			}
		}.execute();
	}
}
