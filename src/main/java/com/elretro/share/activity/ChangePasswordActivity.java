/*
 * Changes the signed-in user's password after a locally drawn captcha check. onCreate must run
 * initView before initData, because initData draws the first captcha into the ImageView found
 * there and keeps its text in realCode. Tapping the image draws a new captcha and replaces
 * realCode. The change button compares the typed code with realCode and checks that both passwords
 * are non-empty. It then sends MD5 digests of the old and new passwords to the server and closes
 * the screen on success.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elretro.share.R;
import com.elretro.share.base.Constant;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.MD5;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.Code;
import com.elretro.share.view.HeaderLayout;

/**
 * 修改密码
 * 
 */
public class ChangePasswordActivity extends BaseActivity {

	private ImageView codeimage;
	private Button btn_change;
	private EditText et_oldpassword, et_newpassword, et_code;
	private String realCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		initView();
		initData();
		initAction();
	}

	private void initAction() {
		headerLayout.showLeftBackButton("", new BackListener());
		codeimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				codeimage.setImageBitmap(Code.getInstance().createBitmap());
				// realCode is replaced on every redraw, so only the newest captcha is accepted.
				realCode = Code.getInstance().getCode();
			}
		});
		btn_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideSoftInputView(ChangePasswordActivity.this);
				String code = et_code.getEditableText().toString().trim();
				String oldpassword = et_oldpassword.getEditableText().toString()
						.trim();
				String newpassword = et_newpassword.getEditableText().toString()
						.trim();
				// The comparison is exact and case-sensitive after trimming. Checks stop at the
				// first failure, in the order code, old password, new password.
				if (!code.equals(realCode)) {
					Utils.toast("验证码不正确");
				} else if (oldpassword.isEmpty()) {
					Utils.toast("旧密码不能为空");
				} else if (newpassword.isEmpty()) {
					Utils.toast("新密码不能为空");
				} else {
					changePassword(oldpassword, newpassword);
				}
			}
		});
	}

	private void changePassword(String oldpassword,String newpassword) {
		param.clear();
		param.put("userID", Utils.getId());
		// Both passwords are sent as MD5 digests of their default-charset bytes rather than as
		// typed text.
		param.put("oldPassword", MD5.getMD5(oldpassword.getBytes()));
		param.put("newPassword", MD5.getMD5(newpassword.getBytes()));
		new SimpleNetTask(ctx, true) {
			boolean flag;

			@Override
			protected void onSucceed() {
				// A false result keeps the screen open with a network-error toast; true closes it.
				if (!flag) {
					Utils.toast(R.string.net_error);
				} else {
					ChangePasswordActivity.this.finish();
				}
			}

			@Override
			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.CHANGEPASSWORD, param)
						.getReturnInfo();
				flag = GetObjectFromService.getSimplyResult(jsonstr);
			}
		}.execute();
	}

	private void initData() {
		headerLayout.showTitle("修改密码");
		codeimage.setImageBitmap(Code.getInstance().createBitmap());
		realCode = Code.getInstance().getCode();
	}

	private void initView() {
		codeimage = (ImageView) findViewById(R.id.iv_showCode);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
		et_newpassword = (EditText) findViewById(R.id.et_newpassword);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_change = (Button) findViewById(R.id.btn_change);
	}
}
