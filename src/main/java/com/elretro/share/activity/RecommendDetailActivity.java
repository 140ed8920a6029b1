/*
 * Shows the signed-in user's recommendation details as an expandable list whose groups all stay
 * open. onCreate sets up the header, binds the adapter to the datas list, loads once from the
 * server, then blocks group clicks. The network task fetches and parses in doInBack and swaps the
 * list contents in onSucceed.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.elretro.share.R;
import com.elretro.share.adapter.mExpandableListAdapter;
import com.elretro.share.base.Constant;
import com.elretro.share.entity.Recomend;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推荐明细
 * 
 */
public class RecommendDetailActivity extends BaseActivity {
	private ExpandableListView user_expandablelistview;
	/**
	 * This list is handed to the adapter, so it is refilled in place rather than replaced;
	 * otherwise the adapter would keep showing the old list.
	 */
	private List<Recomend> datas = new ArrayList<Recomend>();
	private mExpandableListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_detail);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("推荐明细");
		headerLayout.showLeftBackButton("", new BackListener());
		initView();
		initData();
		initAction();
	}

	private void initAction() {
		user_expandablelistview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the click, so tapping a group can't collapse it.
						return true;
					}
				});
	}

	private void initView() {
		user_expandablelistview = (ExpandableListView) findViewById(R.id.user_expandablelistview);
		adapter = new mExpandableListAdapter(ctx, datas);
		user_expandablelistview.setAdapter(adapter);
		// Passing null removes the default expand/collapse arrow, which would be useless since
		// groups can't be toggled.
		user_expandablelistview.setGroupIndicator(null);
	}

	/**
	 * 初始化其他信息
	 */
	private void initData() {
		getData("commonly");
	}

	private void getData(String type) {
		param.clear();
		param.put("userID", Utils.getId());
		new SimpleNetTask(ctx, true) {

			List<Recomend> temp;

			@Override
			protected void onSucceed() {
				// A null parse result shows the network error toast and leaves any earlier list
				// contents untouched.
				if (temp == null) {
					Utils.toast(R.string.net_error);
				} else {
					datas.clear();
					datas.addAll(temp);
					adapter.notifyDataSetChanged();
					// Expands every group after the refresh, because group clicks are consumed and
					// could never open them.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						user_expandablelistview.expandGroup(i);
					}
				}
			}

			@Override
			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.GETRECOMMENDDETAIL, param)
						.getReturnInfo();
				temp = GetObjectFromService.getRecommendDetail(jsonstr);
			}

		}.execute();
	}

}
