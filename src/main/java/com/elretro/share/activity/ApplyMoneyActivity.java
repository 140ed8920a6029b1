/*
 * Lets the user withdraw cash converted from points. On every resume, initData asks the server for
 * a preview (withdrawal step, payment account, current points, rate), stores it in fields and
 * shows it, and initAction binds the withdraw button again. The click handler checks those fields
 * and the typed amount, then sends the request. On success it deducts the points locally and
 * closes the screen. The button depends on the preview: until it arrives, CurrentAccount is null
 * and a click only reports a network error.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.SweetAlert.SweetAlertDialog;
import com.elretro.share.base.Constant;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.Map;

/**
 * 申请提现
 * 
 */
public class ApplyMoneyActivity extends BaseActivity {
	private EditText et_money;
	private TextView tv_aliaccount, tv_canget_cash, tv_current_score,
			tv_rate, tv_rate_more;
	/**
	 * Raw strings from the preview reply; CurrentRate is used again after a successful withdrawal
	 * to work out how many points to deduct.
	 */
	private String CurrentAccount, CurrentScore,CurrentRate;
	private float money;
	/**
	 * Largest withdrawable amount, rounded down to a whole multiple of minimumMoney.
	 */
	private float cangetmoney;
	/**
	 * Withdrawal step from the server; a requested amount must be a non-zero multiple of it.
	 */
	private int minimumMoney;
	private Button btn_getmoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_money);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both run on each resume, so returning from the account-binding screen fetches the bound
		// account and the points again.
		initData();
		initAction();
	}

	private void initAction() {
		// 申请提现
		btn_getmoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String getmoney = et_money.getEditableText().toString();
				if (CurrentAccount == null) {
					// the preview has not answered yet, or it failed
					Utils.toast(R.string.net_error);
				} else if (CurrentAccount.isEmpty()) {
					new SweetAlertDialog(ctx)
							.setTitleText("您还未绑定支付宝")
							.setContentText("可在修改个人信息界面绑定支付宝帐号")
							.setConfirmText("前往绑定")
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetAlertDialog sweetAlertDialog) {
											Utils.goActivity(ctx,
													ChangeInformationActivity.class);
											sweetAlertDialog.dismiss();
										}
									}).show();
				} else {
					if (getmoney.isEmpty()) {
						Utils.toast("您还没有输入提现金额");
					} else {
						// The amount is parsed as a whole number and compared with cangetmoney, so
						// 120 is rejected when 100 is the maximum.
						if ((Integer.parseInt(getmoney) > cangetmoney)) {
							Utils.toast("超出提现金额");
						} else {
							// With minimumMoney 20, an amount of 60 passes, while 0 and 50 are
							// rejected.
							if (Integer.parseInt(getmoney) == 0
									|| Integer.parseInt(getmoney)
											% minimumMoney != 0) {
								Utils.toast("提现金额不符合规定");
							} else {
								param.clear();
								param.put("userID", Utils.getId());
								param.put("money", getmoney);
								new SimpleNetTask(ctx, true) {
									boolean flag;

									@Override
									protected void onSucceed() {
										if (flag) {
											// 提现分数 换算
											String prescore = PreferenceMap.getCurUserPrefDao(
													ctx, Utils.getId()).getScores();
											// Points spent are amount times rate: 1050 points,
											// rate 10 and a 60 withdrawal leave 450, which is
											// saved as the new local score.
											int nowScore = Integer
													.parseInt(prescore)
													- Integer
															.parseInt(getmoney)
													* Integer
															.parseInt(CurrentRate);
											PreferenceMap.getCurUserPrefDao(ctx, Utils.getId())
													.setScores(nowScore+"");
											ApplyMoneyActivity.this.finish();
										} else {
											Utils.toast(R.string.net_error);
										}
									}

									@Override
									protected void doInBack() throws Exception {
										String jsonstr = new WebService(
												Constant.APPLYCASH, param)
												.getReturnInfo();
										flag = GetObjectFromService
												.getSimplyResult(jsonstr);
									}
								}.execute();
							}
						}
					}
				}
			}
		});
	}

	private void initView() {
		et_money = (EditText) findViewById(R.id.et_money);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("申请提现");
		headerLayout.showLeftBackButton("", new BackListener());
		tv_aliaccount = (TextView) findViewById(R.id.tv_aliaccount);
		tv_current_score = (TextView) findViewById(R.id.tv_current_score);
		tv_canget_cash = (TextView) findViewById(R.id.tv_canget_cash);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_rate_more = (TextView) findViewById(R.id.tv_rate_more);
		btn_getmoney = (Button) findViewById(R.id.btn_getmoney);
	}

	private void initData() {
		param.clear();
		param.put("userID", Utils.getId());
		new SimpleNetTask(ctx, true) {
			Map<String, String> data;

			@Override
			protected void onSucceed() {
				if (data == null) {
					Utils.toast(R.string.net_error);
				} else {
					// The same minimumMoney value is written into both rate labels.
					minimumMoney = Integer.parseInt(data.get("minimumMoney"));
					tv_rate.setText(minimumMoney + "");
					tv_rate_more.setText(minimumMoney + "");
					CurrentAccount = data.get("paymentNO");
					tv_aliaccount.setText(CurrentAccount);
					CurrentScore = data.get("nowIntegral");
					tv_current_score.setText(CurrentScore);
					CurrentRate = data.get("rate");
					// Derived amounts are computed only when both rate and points are present;
					// otherwise the cash label and hint keep their previous text.
					if (!CurrentRate.isEmpty() && !CurrentScore.isEmpty()) {
						try {
							// Example: 1050 points at rate 10 give money 105.0; with minimumMoney
							// 20, floor(105 / 20) is 5, so cangetmoney is 100.
							money = (Float.parseFloat(CurrentScore) / Float
									.parseFloat(CurrentRate));
							cangetmoney = (int) Math.floor(money / minimumMoney)
									* minimumMoney;
						} catch (Exception e) {
							// On a parse failure money is shown as 0.
							money = 0;
						}
						tv_canget_cash.setText(money + "");
						et_money.setHint("最多可提取" + (cangetmoney) + "元");
					}
				}
			}

			@Override
			protected void doInBack() throws Exception {
				// Runs off the main thread; a null map from getCashData is reported as a network
				// error in onSucceed.
				String jsonstr = new WebService(Constant.CASHPREVIEW, param)
						.getReturnInfo();
				data = GetObjectFromService.getCashData(jsonstr);
			}
		}.execute();
	}
}
