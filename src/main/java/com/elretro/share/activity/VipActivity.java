/*
 * Shows the current user's avatar, name, points and account type, and lets an ordinary user trade
 * points for VIP status. initView looks up the views, and initData fills them from the stored user
 * preferences and then asks the server for the user's points and the VIP price. initAction wires
 * the two upgrade rows. A tap on the points row checks the stored type and asks for confirmation
 * in a SweetAlertDialog. It then compares the two server figures and, when the user has enough
 * points, sends the upgrade request and turns the same dialog into a success notice. my_score and
 * vip_score are the state that the fetch and the upgrade flow share.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.SweetAlert.SweetAlertDialog;
import com.elretro.share.SweetAlert.SweetAlertDialog.OnSweetClickListener;
import com.elretro.share.base.Constant;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.PhotoUtils;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * @Description 升级为VIP的Activity
 */
public class VipActivity extends BaseActivity{
	
	private ImageView iv_avatar;
	private TextView tv_name,tv_marks,tv_type;
	private RelativeLayout money_forvip_layout,score_forvip_layout;
	/**
	 * Shared Universal Image Loader instance, used in initData to load the avatar.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_layout);
		// initView must run first, because initData and initAction both use the views it looks up.
		// initData also fills param, which the upgrade request later sends.
		initView();
		initData();
		initAction();
	}
	private void initAction() {
		money_forvip_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		score_forvip_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type is read from stored preferences at tap time, so it reflects an upgrade
				// that the success dialog has already recorded.
				String type=PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).getType();
				// Only the type "commonly" may upgrade; any other value, including "vip", just
				// shows a toast.
				if(!type.equals("commonly")){
					Utils.toast("您无需升级");
				}else{
					// vip_score here is whatever the initData request has set, or 0 if that
					// request has not assigned it yet.
					new SweetAlertDialog(ctx).setTitleText("升级VIP").setContentText("确定用"+vip_score+"积分兑换VIP？")
					.setCancelText("取消兑换").setConfirmText("确定兑换").setCancelClickListener(new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					}).setConfirmClickListener(new OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// The check is strictly greater: with 500 points and a price of 500
							// the upgrade goes ahead, with 400 it does not. The warning reuses the
							// open dialog instead of opening a new one.
							if(vip_score>my_score){
								sweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
								sweetAlertDialog.setTitleText("您的积分不够").setContentText("需要积分"+vip_score).setConfirmText("知道了")
								.showCancelButton(false).setConfirmClickListener(new OnSweetClickListener() {
									
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
									}
								});
							}else{
								//去升级
								new SimpleNetTask(ctx, true) {
									// Carries the server's yes/no answer from doInBack to
									// onSucceed; false shows the network error toast.
									boolean flag;
									@Override
									protected void onSucceed() {
										if(flag){
											sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
											sweetAlertDialog.setTitleText("升级成功").setContentText("您已成功升级为VIP用户").setConfirmText("确定").showCancelButton(false).setConfirmClickListener(new OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													sweetAlertDialog.dismiss();
													// The stored type becomes "vip" only when this
													// confirm button is pressed.
													PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).setType("vip");
													tv_type.setText("VIP用户");
													// Shows the balance after paying, e.g. 1200 points
													// held minus a 1000 price gives 200.
													tv_marks.setText((my_score-vip_score)+"");
												}
											}).show();
										}else{
											Utils.toast(R.string.net_error);
										}
									}
									@Override
									protected void doInBack() throws Exception {
										// param still holds the userID entry that initData put
										// there.
										String jsonstr = new WebService(Constant.GET_VIP_OF_SCORE, param).getReturnInfo();
										flag = GetObjectFromService.getSimplyResult(jsonstr);
									}
								}.execute();
							}
						}
						
					}).showCancelButton(true).show();
				}
			}
		});
	}
	private void initData() {
		imageLoader.displayImage(PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).getAvatar(), iv_avatar, PhotoUtils.getImageOptions(R.drawable.icon_useravatar_default));
		tv_name.setText(PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).getAccountName());
		tv_marks.setText(PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).getScores());
		// The stored type "commonly" is shown as an ordinary user; every other value is shown as
		// VIP.
		tv_type.setText(PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).getType().equals("commonly")?"普通用户":"VIP用户");
		// param is cleared so the request carries just the userID entry added next.
		param.clear();
		param.put("userID", Utils.getId());
		new SimpleNetTask(ctx, true) {
			@Override
			protected void onSucceed() {
				// Shows my_score even when the reply was not success or failed to parse; in that
				// case it keeps its earlier value, which is 0 at first.
				tv_marks.setText(my_score+"");
			}
			@Override
			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.GET_VIP_INFOR, param).getReturnInfo();
				try {
					JSONObject json = new JSONObject(jsonstr);
					// Both figures are read only when ret is "success". They arrive as strings and
					// are parsed to int, and any JSON or parse error is swallowed by the empty
					// catch.
					if(json.get("ret").equals("success")){
						my_score=Integer.parseInt(json.getString("myIntegral"));
						vip_score=Integer.parseInt(json.getString("vipIntegral"));
					}
				} catch (Exception e) {
				}
			}
		}.execute();
	}
	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("升级VIP");
		headerLayout.showLeftBackButton(new BackListener());
		tv_marks=(TextView) findViewById(R.id.tv_marks);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_name=(TextView) findViewById(R.id.tv_name);
		iv_avatar=(ImageView) findViewById(R.id.iv_avatar);
		money_forvip_layout=(RelativeLayout) findViewById(R.id.money_forvip_layout);
		score_forvip_layout=(RelativeLayout) findViewById(R.id.score_forvip_layout);
	}
	/**
	 * Points held and points needed for VIP, both 0 until the initData request sets them. They are
	 * read by the dialog text, the comparison and the balance shown after upgrading.
	 */
	private int my_score=0;
	private int vip_score=0;

}
