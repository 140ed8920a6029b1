/*
 * Sends the current user id from Utils.getId to the GETMYPROFIT service when the screen opens and
 * shows the parsed Score list. A good reply replaces the list's contents; a null parse only shows
 * the network-error message.
 */
package com.elretro.share.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.elretro.share.R;
import com.elretro.share.adapter.BaseListAdapter;
import com.elretro.share.adapter.ViewHolder;
import com.elretro.share.base.Constant;
import com.elretro.share.entity.Score;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细：the user's points history from the "UL_getMyProfit" service.
 */
public class MarksDetailsActivity extends BaseActivity {

	private List<Score> datas = new ArrayList<Score>();
	private ScoreAdapter adapter;
	private ListView myscore_listview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marks_details);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("积分明细");
		headerLayout.showLeftBackButton("", new BackListener());
		myscore_listview = (ListView) findViewById(R.id.myscore_listview);
		adapter = new ScoreAdapter(ctx, datas, R.layout.item_my_score);
		myscore_listview.setAdapter(adapter);
		initData();
	}

	private void initData() {
		// The shared param map is cleared so only userID goes with this request.
		param.clear();
		param.put("userID", Utils.getId());
		new SimpleNetTask(ctx, true) {
			List<Score> temp;

			protected void onSucceed() {
				// On failure the list keeps whatever it had, which is empty on first load.
				if (temp == null) {
					Utils.toast(R.string.net_error);
				} else {
					datas.clear();
					// Clearing and refilling keeps the list object the adapter was given.
					datas.addAll(temp);
					adapter.notifyDataSetChanged();
				}
			}

			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.GETMYPROFIT, param)
						.getReturnInfo();
				temp = GetObjectFromService.getScore(jsonstr);
			}
		}.execute();
	}

	class ScoreAdapter extends BaseListAdapter<Score> {

		public ScoreAdapter(Context ctx, List<Score> datas, int layoutId) {
			super(ctx, datas, layoutId);
		}

		public void convert(ViewHolder holder, int position, Score t) {
			holder.setText(R.id.tv_reason, t.getReason());
			holder.setText(R.id.tv_date, t.getTime());
			// The sign comes from getIsPlus. For example, isPlus false with score 5 shows "-5";
			// the score itself is shown as stored.
			holder.setText(R.id.tv_score, (t.getIsPlus() ? "+" : "-") + t.getScore());
		}
	}
}
