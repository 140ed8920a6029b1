/*
 * Sends the current user id to the GETMESSAGE service when the screen opens and shows the parsed
 * SysMessage list. A good reply replaces the list's contents, and a null parse only shows the
 * network-error message. Each row's marker is shown or hidden from that message's read flag.
 */
package com.elretro.share.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elretro.share.R;
import com.elretro.share.adapter.BaseListAdapter;
import com.elretro.share.adapter.ViewHolder;
import com.elretro.share.base.Constant;
import com.elretro.share.entity.SysMessage;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：the user's messages from the "UL_getMyMessage" service; unread ones carry a marker.
 */
public class MessageCentreActivity extends BaseActivity {

	private List<SysMessage> datas = new ArrayList<SysMessage>();
	private MessageAdapter adapter;
	private ListView message_listview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_centre);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("消息中心");
		headerLayout.showLeftBackButton("", new BackListener());
		message_listview = (ListView) findViewById(R.id.message_listview);
		adapter = new MessageAdapter(ctx, datas, R.layout.item_message);
		message_listview.setAdapter(adapter);
		initData();
	}

	private void initData() {
		// The shared param map is cleared first, so earlier keys are not sent with userID.
		param.clear();
		param.put("userID", Utils.getId());
		new SimpleNetTask(ctx, true) {
			List<SysMessage> temp;

			protected void onSucceed() {
				// A null list means the reply could not be parsed; the rows already shown stay as
				// they are.
				if (temp == null) {
					Utils.toast(R.string.net_error);
				} else {
					datas.clear();
					// The list is refilled in place because the adapter holds this same object.
					datas.addAll(temp);
					adapter.notifyDataSetChanged();
				}
			}

			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.GETMESSAGE, param)
						.getReturnInfo();
				temp = GetObjectFromService.getSysMessage(jsonstr);
			}
		}.execute();
	}

	class MessageAdapter extends BaseListAdapter<SysMessage> {

		public MessageAdapter(Context ctx, List<SysMessage> datas, int layoutId) {
			super(ctx, datas, layoutId);
		}

		public void convert(ViewHolder holder, int position, SysMessage t) {
			holder.setText(R.id.tv_title, t.getTitle());
			holder.setText(R.id.tv_time, t.getTime());
			// Visibility is set both ways on every bind, because a reused row may still carry the
			// previous message's state; the marker is shown only for unread messages.
			holder.getView(R.id.iv_lable).setVisibility(
					t.getHasRead() ? View.GONE : View.VISIBLE);
		}
	}
}
