/*
 * Shows a pull-to-refresh list of advertisements for the current user and city, fetched page by
 * page from the web service, and opens a detail screen when a row is tapped. onResume calls
 * onRefresh, which goes back to page one, and onLoadMore moves to the next page. Both go through
 * getAD, which fills the shared param map and runs the request off the main thread in a
 * SimpleNetTask. On return it replaces or appends to datas, the list that AdvertisementAdapter
 * renders. Load-more is switched on only while the last page came back full.
 */
package com.elretro.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elretro.share.R;
import com.elretro.share.adapter.BaseListAdapter;
import com.elretro.share.adapter.ViewHolder;
import com.elretro.share.base.Constant;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.Advertisement;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;
import com.elretro.share.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ADListActivity extends BaseActivity implements XListView.IXListViewListener{
	private XListView advertisementListView;
	/**
	 * Backing list owned by the activity and handed to the adapter by reference; getAD changes it
	 * in place and then notifies the adapter.
	 */
	private List<Advertisement> datas = new ArrayList<Advertisement>();
	private AdvertisementAdapter adapter;
	/**
	 * Request kinds passed to getAD: REFRESH replaces the list, LOADMORE appends to it.
	 */
	private static final int REFRESH = 1;
	private static final int LOADMORE = 2;

	/**
	 * Page number and page size sent with each request; a reply with exactly currentCount items is
	 * taken to mean another page may exist.
	 */
	private int currentPage = 1;
	private int currentCount = 20;
	/**
	 * Counts getAD calls; only the first call passes true to SimpleNetTask, and every later
	 * refresh or load passes false.
	 */
	int refresh =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisementlist);
		initView();
		initAction();
	}

	private void initAction() {
		advertisementListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Advertisement adver = (Advertisement) parent.getAdapter()
						.getItem(position);
				String ad_id = adver.getId();
				String ad_image = adver.getImgurl();
				String ad_title = adver.getTitle();
				String ad_des = adver.getDes();
				Intent intent = new Intent(ctx,
						ADDetailsActivity.class);
				// Id, title, image URL and description always travel as extras; AD_LINK is added
				// only for link-type ads.
				intent.putExtra("AD_ID", ad_id);
				intent.putExtra("AD_TITLE", ad_title);
				intent.putExtra("AD_IMAGE", ad_image);
				intent.putExtra("AD_DES", ad_des);
				if(adver.getIsLink()){
					intent.putExtra("AD_LINK", adver.getLinkaddress());
				}
				ctx.startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate reloads page one on every return to the screen,
		// not just on first show.
		onRefresh();
	}

	private void initView() {
		advertisementListView = (XListView) findViewById(R.id.list_advertisement);
		advertisementListView.setPullRefreshEnable(true);
		// Load-more stays off until a full page arrives; onSucceed in getAD toggles it.
		advertisementListView.setPullLoadEnable(false);
		advertisementListView.setXListViewListener(this);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("商务分享");
		headerLayout.showLeftBackButton(new BackListener());
		adapter = new AdvertisementAdapter(ctx, datas ,R.layout.item_advertisment);
		advertisementListView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getAD(REFRESH);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so the first load-more after a refresh asks for
		// page 2.
		currentPage++;
		getAD(LOADMORE);
	}

	private void getAD(final int type) {
		// param is cleared first so keys left by an earlier request are not sent again.
		param.clear();
		param.put("userID", Utils.getId());
		param.put("cityID", new PreferenceMap(ctx).getCURRENTCITYCODE());
		param.put("order", "new");
		param.put("page", currentPage + "");
		param.put("count", currentCount + "");
		new SimpleNetTask(ctx, refresh==1) {
			List<Advertisement> temp;
			@Override
			protected void onSucceed() {
				// Both the footer and header indicators are stopped whatever the request type, so
				// neither spinner keeps running after a failed request.
				advertisementListView.stopLoadMore();
				advertisementListView.stopRefresh();
				if (temp == null) {
					Utils.toast(R.string.net_error);
				} else {
					// With currentCount 20, a reply of 20 items enables pull-up loading, while 13
					// items disables it as the last page.
					if(temp.size()==currentCount){
						advertisementListView.setPullLoadEnable(true);
					}else {
						advertisementListView.setPullLoadEnable(false);
					}
					if (type == REFRESH) {
						datas.clear();
						datas.addAll(temp);
						adapter.notifyDataSetChanged();
					} else if (type == LOADMORE) {
						// The old size is kept so the list can scroll to the first appended row,
						// e.g. position 20 after page 2 arrives.
						int position = datas.size();
						datas.addAll(temp);
						adapter.notifyDataSetChanged();
						advertisementListView.setSelection(position);
					}
				}
			}

			@Override
			protected void doInBack() throws Exception {
				String jsonstr = new WebService(Constant.GETADVERDATA, param)
						.getReturnInfo().replaceAll("\\\\", "\\\\\\\\");
				// A null temp is reported as a network error in onSucceed.
				temp = GetObjectFromService.getAdvertisement(jsonstr);
			}
		}.execute();
		refresh++;
	}

	class AdvertisementAdapter extends BaseListAdapter<Advertisement> {
		public AdvertisementAdapter(Context ctx, List<Advertisement> datas,
				int layoutId) {
			super(ctx, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, int position, Advertisement t) {
			
			ImageView iv_hasshared = holder.getView(R.id.iv_hasshared);
			iv_hasshared.setVisibility(t.getHasshared()?View.VISIBLE:View.GONE);
			holder.setText(R.id.tv_title, t.getTitle());
			holder.setText(R.id.tv_des, t.getDes());
			holder.setImage(R.id.iv_advertisment, t.getImgurl(),R.drawable.icon_advertisment_default);
			// The share mark is shown with a leading plus, e.g. +5.
			holder.setText(R.id.tv_marks, "+" + t.getSharemark());
			holder.setText(R.id.tv_total_marks, t.getTotalmark());
			holder.setText(R.id.tv_left_marks, t.getLeftmark());
			holder.setText(R.id.tv_view_count, t.getViewcount());
			holder.setText(R.id.tv_hasshared_count, t.getSharedcount());
			ImageView qzon = holder.getView(R.id.iv_qzone);
			ImageView weibo = holder.getView(R.id.iv_weibo);
			ImageView wechat = holder.getView(R.id.iv_wechat);
			// Each network icon is selected while that share has not been made yet, and unselected
			// once it has.
			qzon.setSelected(t.getQzonshared() ? false : true);
			weibo.setSelected(t.getWeiboshared() ? false : true);
			wechat.setSelected(t.getWeixinshared() ? false : true);
		}

	}
}
