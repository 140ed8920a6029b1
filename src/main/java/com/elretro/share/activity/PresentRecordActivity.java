/*
 * Lists the user's cash-withdrawal records fetched from the server. onCreate builds the list view
 * and its adapter over the datas list, then initData starts one background request for this user's
 * records. When the request succeeds, the list contents are replaced in place and the adapter is
 * told to redraw. The inner adapter turns each record into its amount, time and status row.
 */
package com.elretro.share.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.elretro.share.R;
import com.elretro.share.adapter.BaseListAdapter;
import com.elretro.share.adapter.ViewHolder;
import com.elretro.share.base.Constant;
import com.elretro.share.entity.CashLog;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class PresentRecordActivity extends BaseActivity {

	/**
	 * The adapter is built over this exact list, so it must be changed in place (clear and addAll)
	 * rather than reassigned, or the view would keep showing the old list.
	 */
	private List<CashLog> datas = new ArrayList<CashLog>();
	private CashLogAdapter adapter;
	private ListView cash_history_listview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_record);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("提现记录");
		headerLayout.showLeftBackButton("", new BackListener());
		cash_history_listview = (ListView) findViewById(R.id.cash_history_listview);
		adapter = new CashLogAdapter(ctx, datas, R.layout.item_my_cash);
		cash_history_listview.setAdapter(adapter);
		// Records load only once per activity creation, not on resume, so a new withdrawal shows
		// up only when the screen is opened again.
		initData();
	}

	private void initData() {
		// Clears the shared request map so only userID is sent with this request.
		param.clear();
		param.put("userID", Utils.getId());
		new SimpleNetTask(ctx,true) {
			List<CashLog> temp;
			protected void onSucceed() {
				// A null result is treated as a network error: the previous rows stay and a toast
				// is shown.
				if (temp == null) {
					Utils.toast(R.string.net_error);
				} else {
					datas.clear();
					datas.addAll(temp);
					adapter.notifyDataSetChanged();
				}
			}

			protected void doInBack() throws Exception {
				WebService ws = new WebService(Constant.CASHLOG, param);
				String jsonstr = ws.getReturnInfo();
				temp=GetObjectFromService.getCashLog(jsonstr);
			}
		}.execute();
	}

	class CashLogAdapter extends BaseListAdapter<CashLog> {

		public CashLogAdapter(Context ctx, List<CashLog> datas, int layoutId) {
			super(ctx, datas, layoutId);
		}

		public void convert(ViewHolder holder, int position, CashLog t) {
			holder.setText(R.id.tv_cash, "提现" + t.getMoney() + "元");
			holder.setText(R.id.tv_time, t.getTime());
			// A status of "treated" shows "已处理" with the background unselected. Every other status
			// selects the background; "untreated" and "reject" also set their own label, and any
			// other value sets no label text.
			if (t.getStatus().equals("treated")) {
				holder.setText(R.id.tv_status, "已处理");
				holder.getView(R.id.iv_bg).setSelected(false);
			} else {
				holder.getView(R.id.iv_bg).setSelected(true);
				if (t.getStatus().equals("untreated")) {
					holder.setText(R.id.tv_status, "未处理");
				} else if (t.getStatus().equals("reject")) {
					holder.setText(R.id.tv_status, "驳回");
				}
			}

		}
	}

}
