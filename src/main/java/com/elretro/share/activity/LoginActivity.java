/*
 * Login screen: the button checks that both fields are filled, then sends the phone number and the
 * MD5 of the password to the LOGIN service through SimpleNetTask. On "success" it sets the login
 * flag in PreferenceMap and moves to MainActivity. A "freeze" result and any other error each get
 * their own message. The register link opens RegisteActivity.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.base.Constant;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.MD5;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	private EditText et_account, et_password;
	private Button btn_login;
	private TextView tv_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("登录");
		et_account = (EditText) findViewById(R.id.et_account);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		btn_login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The phone number is trimmed, but the password is taken exactly as typed.
				String phone = et_account.getText().toString().trim();
				String password = et_password.getText().toString();
				if (phone.isEmpty() || password.isEmpty()) {
					Utils.toast("请输入手机号和密码");
				} else {
					login(phone, password);
				}
			}
		});
		tv_register.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utils.goActivity(ctx, RegisteActivity.class);
			}
		});
	}

	private void login(String phone, String password) {
		// param is the shared map from BaseActivity, so it is cleared first to drop keys from
		// earlier requests.
		param.clear();
		param.put("phone", phone);
		// Only the MD5 of the password's bytes, in the platform's default charset, goes into the
		// request.
		param.put("password", MD5.getMD5(password.getBytes()));
		new SimpleNetTask(ctx, true) {
			// doInBack fills this field; a null value means nothing was parsed and is reported as
			// a network error.
			Map<String, Object> result;

			@Override
			protected void onSucceed() {
				if (result == null) {
					Utils.toast(R.string.net_error);
				} else if (result.get("result").equals("success")) {
					// The login flag saved here is what MainActivity checks on start to decide
					// whether to redirect back to this screen.
					new PreferenceMap(ctx).setIsLogin(true);
					Utils.goActivityAndFinish(LoginActivity.this, MainActivity.class);
				} else if (result.get("result").equals("freeze")) {
					Utils.toast("该帐号已被冻结");
				} else {
					// Adding "" turns the errormsg value, whatever its type, into a String for the
					// message.
					Utils.toast(result.get("errormsg") + "");
				}
			}

			@Override
			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.LOGIN, param).getReturnInfo();
				result = GetObjectFromService.getLoginResult(jsonstr);
			}
		}.execute();
	}
}
