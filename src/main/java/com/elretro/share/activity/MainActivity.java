/*
 * Home screen: if PreferenceMap's login flag is off, it goes to LoginActivity before any layout is
 * built. Otherwise it sets up the views and adapters, then the click listeners, then three
 * independent requests for the top pictures, the hot ads and the points ranking. The top pictures'
 * raw JSON is cached in PreferenceMap: it is shown from the cache straight away and replaced when
 * a fresh list parses. Both lists are refilled in place and their adapters notified. The city
 * label is read again in onRestart so a city picked on SelectCityActivity shows on return.
 */
package com.elretro.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.adapter.BaseListAdapter;
import com.elretro.share.adapter.ViewHolder;
import com.elretro.share.base.Constant;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.Advertisement;
import com.elretro.share.entity.MarksOrder;
import com.elretro.share.entity.TopNews;
import com.elretro.share.entity.TopVpItem;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.PhotoUtils;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：当前城市、顶部图片、热门广告、邀请排行
 */
public class MainActivity extends BaseActivity {
	private TextView tv_city;
	private ViewPager broadcastViewPager;
	private ListView news_list, marks_list;
	private List<Advertisement> hotNews = new ArrayList<Advertisement>();
	private List<MarksOrder> marksOrders = new ArrayList<MarksOrder>();
	private HotNewsAdapter hotNewsAdapter;
	private MarksOrderAdapter marksOrderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 未登录先登录
		if (!new PreferenceMap(this).isLogin()) {
			Utils.goActivityAndFinish(this, LoginActivity.class);
			return;
		}
		setContentView(R.layout.activity_main);
		initView();
		initAction();
		// The order matters: initView creates the adapters and the pager that initData's tasks
		// update.
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 选择城市后回到此界面时显示所选城市
		tv_city.setText(new PreferenceMap(ctx).getCURRENTCITY());
	}

	private void initView() {
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setText(new PreferenceMap(ctx).getCURRENTCITY());
		broadcastViewPager = (ViewPager) findViewById(R.id.broadcastViewPager);
		news_list = (ListView) findViewById(R.id.news_list);
		marks_list = (ListView) findViewById(R.id.marks_list);
		hotNewsAdapter = new HotNewsAdapter(ctx, hotNews, R.layout.item_top_news);
		news_list.setAdapter(hotNewsAdapter);
		marksOrderAdapter = new MarksOrderAdapter(ctx, marksOrders,
				R.layout.item_marks_order);
		marks_list.setAdapter(marksOrderAdapter);
		// 先显示上次保存的顶部图片
		List<TopNews> topNews = GetObjectFromService.getTopNews(new PreferenceMap(
				ctx).getTOPNEWS());
		// The cached JSON is parsed by the same getTopNews as the network reply; a null list
		// leaves the pager empty until a fresh list arrives.
		if (topNews != null) {
			showTopNews(topNews);
		}
	}

	private void initAction() {
		tv_city.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Coming back from the city screen goes through onRestart, which shows the newly
				// picked city.
				Utils.goActivity(ctx, SelectCityActivity.class);
			}
		});
		findViewById(R.id.myinfor_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						Utils.goActivity(ctx, MyInformationActivity.class);
					}
				});
		findViewById(R.id.more_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						Utils.goActivity(ctx, ADListActivity.class);
					}
				});
		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter shows hotNews in list order, so the row position indexes straight
				// into it.
				Advertisement adver = hotNews.get(position);
				Intent intent = new Intent(ctx, ADDetailsActivity.class);
				intent.putExtra("AD_ID", adver.getId());
				intent.putExtra("AD_TITLE", adver.getTitle());
				intent.putExtra("AD_IMAGE", adver.getImgurl());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Each task keeps its result in its own fields, so the three requests never share state.
		// All three send the param map, which this screen never fills.
		new SimpleNetTask(ctx, false) {
			String jsonstr;
			List<TopNews> temp;

			@Override
			protected void onSucceed() {
				// The cache is overwritten only when the reply parses into a list, so a failed
				// fetch keeps both the old cache and the pictures already shown.
				if (temp != null) {
					// The raw string is stored rather than the list, so initView can parse it
					// again on the next start.
					new PreferenceMap(ctx).setTOPNEWS(jsonstr);
					showTopNews(temp);
				}
			}

			@Override
			protected void doInBack() throws Exception {
				jsonstr = new WebService(Constant.GETTOPNEWS,
						param).getReturnInfo();
				temp = GetObjectFromService.getTopNews(jsonstr);
			}
		}.execute();
		new SimpleNetTask(ctx, false) {
			List<Advertisement> temp;

			@Override
			protected void onSucceed() {
				if (temp != null) {
					// Clearing and refilling keeps the same list object the adapter holds.
					hotNews.clear();
					hotNews.addAll(temp);
					hotNewsAdapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void doInBack() throws Exception {
				temp = GetObjectFromService.getHotNews(new WebService(
						Constant.GETHOTNEWS, param).getReturnInfo());
			}
		}.execute();
		new SimpleNetTask(ctx, false) {
			List<MarksOrder> temp;

			@Override
			protected void onSucceed() {
				if (temp != null) {
					marksOrders.clear();
					marksOrders.addAll(temp);
					marksOrderAdapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void doInBack() throws Exception {
				temp = GetObjectFromService.getMarksOrder(new WebService(
						Constant.USERMARKSTOPORDER, param).getReturnInfo());
			}
		}.execute();
	}

	/**
	 * 顶部图片轮播页
	 */
	private void showTopNews(List<TopNews> topNews) {
		// Every page is inflated up front, one per item; a new PagerAdapter is set on each call,
		// which replaces the cached pages when fresh data arrives.
		final List<TopVpItem> items = new ArrayList<TopVpItem>();
		for (TopNews news : topNews) {
			TopVpItem item = new TopVpItem();
			item.relativeLayout = (RelativeLayout) LayoutInflater.from(ctx)
					.inflate(R.layout.lay_center_vp_item, null);
			item.imageView = (ImageView) item.relativeLayout
					.findViewById(R.id.ivViewPageItem);
			// The banner drawable is the image option passed while the URL loads.
			ImageLoader.getInstance().displayImage(news.getImageurl(),
					item.imageView, PhotoUtils.getImageOptions(R.drawable.banner));
			items.add(item);
		}
		broadcastViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key returned by instantiateItem is the page layout itself, so an identity
				// check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The stored layout is added and returned as its own key; destroyItem only removes
				// it from the container, and items keeps it so it can be added again.
				container.addView(items.get(position).relativeLayout);
				return items.get(position).relativeLayout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
	}

	class HotNewsAdapter extends BaseListAdapter<Advertisement> {
		public HotNewsAdapter(Context ctx, List<Advertisement> datas,
				int layoutId) {
			super(ctx, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, int position, Advertisement t) {
			holder.setImage(R.id.iv_advertisment, t.getImgurl(),
					R.drawable.icon_advertisment_default);
			holder.setText(R.id.tv_title, t.getTitle());
			// The two counts are shown behind fixed labels, for remaining points and times shared.
			holder.setText(R.id.tv_left_marks, "剩余积分：" + t.getLeftmark());
			holder.setText(R.id.tv_hasshared_count, "已分享：" + t.getSharedcount());
		}
	}

	class MarksOrderAdapter extends BaseListAdapter<MarksOrder> {
		public MarksOrderAdapter(Context ctx, List<MarksOrder> datas,
				int layoutId) {
			super(ctx, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, int position, MarksOrder t) {
			// The rank is 1-based: position 0 shows "1".
			holder.setText(R.id.tv_order, position + 1 + "");
			holder.setImage(R.id.iv_avatar, t.getAvatar(),
					R.drawable.icon_useravatar_default);
			holder.setText(R.id.tv_name, t.getName());
			holder.setText(R.id.tv_marks, t.getMarks());
		}
	}
}
