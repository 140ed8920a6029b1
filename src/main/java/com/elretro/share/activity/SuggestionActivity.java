/*
 * Collects a feedback title and body and sends them with the user id to the server. Both fields
 * are trimmed and checked on tap, and only a valid pair builds a request. A true result thanks the
 * user and closes the screen; false keeps the text for another try.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elretro.share.R;
import com.elretro.share.base.Constant;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity {

	private EditText et_suggestion_title, et_suggestion_content;
	private Button btn_submit_suggestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		initView();
		initAction();
	}

	private void initAction() {
		headerLayout.showLeftBackButton("", new BackListener());
		btn_submit_suggestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = et_suggestion_title.getEditableText().toString()
						.trim();
				String content = et_suggestion_content.getEditableText()
						.toString().trim();
				// Whitespace-only input counts as empty; the title is checked before the content,
				// so only one toast shows.
				if (title.isEmpty()) {
					Utils.toast("意见标题不能为空");
				} else if (content.isEmpty()) {
					Utils.toast("给点建议吧");
				} else {
					// param is a shared field, cleared so entries from other requests don't go out
					// with this one.
					param.clear();
					param.put("userID", Utils.getId());
					param.put("title", title);
					param.put("content", content);
					new SimpleNetTask(ctx, true) {
						boolean flag;

						@Override
						protected void onSucceed() {
							// flag is set in doInBack from the server reply and read here.
							if (flag) {
								Utils.toast("感谢您宝贵的意见");
								finish();
							} else {
								// A false result shows the network error toast and leaves the
								// screen open with the typed text.
								Utils.toast(R.string.net_error);
							}
						}

						@Override
						protected void doInBack() throws Exception {
							String jsonstr = new WebService(Constant.ADDOPINION,
									param).getReturnInfo();
							flag = GetObjectFromService.getSimplyResult(jsonstr);
						}

					}.execute();
				}
			}
		});
	}

	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		et_suggestion_title = (EditText) findViewById(R.id.et_suggestion_title);
		et_suggestion_content = (EditText) findViewById(R.id.et_suggestion_content);
		btn_submit_suggestion = (Button) findViewById(R.id.btn_submit_suggestion);
		headerLayout.showTitle("意见反馈");
	}
}
