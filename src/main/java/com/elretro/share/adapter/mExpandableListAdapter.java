/*
 * Feeds an expandable list in which each group is a Recomend shown by its time, and each child is
 * one of that group's RecomedDetail entries. A child row shows a partly hidden phone number and a
 * score bar. The bar's width is set once the row has been laid out and its width is known. Both
 * row kinds reuse recycled views through small holder classes stored in the view tag.
 */
package com.elretro.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.entity.RecomedDetail;
import com.elretro.share.entity.Recomend;

import java.util.List;

public class mExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Held by reference, and counts and items are read from it on every call, so they follow
	 * changes to the list and to each group's details.
	 */
	private List<Recomend> recomends;
	private LayoutInflater inflater;
	private LayoutInflater childinflater;
	Context context;

	public mExpandableListAdapter(Context context, List<Recomend> groups) {
		this.recomends = groups;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		childinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return recomends.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return recomends.get(groupPosition).getDetails().size();
	}

	@Override
	public Recomend getGroup(int groupPosition) {
		return recomends.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return recomends.get(groupPosition).getDetails().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which fits hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A new row is inflated only when no recycled view is passed in; otherwise the holder
		// saved in its tag is reused.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView=inflater.inflate(R.layout.item_recommend, parent, false);
			holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.tv_date.setText(getGroup(groupPosition).getTime());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView=childinflater.inflate(R.layout.item_recommend_child, parent, false);
			holder.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_score=(TextView) convertView.findViewById(R.id.tv_score);
			holder.score_layout=(LinearLayout) convertView.findViewById(R.id.score_layout);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		String phone=((RecomedDetail) getChild(groupPosition, childPosition)).getPhone();
		// Keeps the first three and the last five of eleven characters, e.g. 12345678901 becomes
		// 123***78901. A string shorter than 11 characters makes substring throw.
		String phone_show=phone.substring(0, 3)+"***"+phone.substring(6, 11);
		// The score arrives as a string; a non-numeric value makes parseInt throw.
		final int score=Integer.parseInt(((RecomedDetail) getChild(groupPosition, childPosition)).getScore());
		// This is the TextView's own layout params object; the listener changes it and sets it
		// again.
		final LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.tv_score.getLayoutParams();
		holder.tv_phone.setText(phone_show);
		// A final copy of the holder, so the listener below can use it; the holder variable itself
		// is not final.
		final ChildViewHolder scoreHolder=holder;
		// 布局完成后按积分比例设置进度条宽度
		holder.score_layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the bar width is set once per
				// binding rather than on every later layout pass.
				scoreHolder.score_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int width = scoreHolder.score_layout.getWidth();
				// Bar width is score/100000 of the layout width plus a fifth, at most the full
				// width. E.g. width 500 and score 50000 give 250 + 100 = 350. Scores above 100000
				// get the full width.
				int basewidth = width / 5;
				if (score > 100000) {
					params.width = width;
					scoreHolder.tv_score.setLayoutParams(params);
				} else {
					params.width = Math.min(score * width / 100000
							+ basewidth, width);
					scoreHolder.tv_score.setLayoutParams(params);
				}
				// The score text is also set here, so it appears together with the bar once layout
				// is done.
				scoreHolder.tv_score.setText(score + "");
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holders keep the looked-up views and live in each row's tag.
	 */
	class GroupViewHolder {
		TextView tv_date;
	}

	class ChildViewHolder {
		TextView tv_phone;
		TextView tv_score;
		LinearLayout score_layout;
	}
}
