/*
 * Binds City items to list rows and shows a letter header above the first city of each initial.
 * The SectionIndexer methods key on the first character of each city's sort letters.
 */
package com.elretro.share.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.entity.City;

import java.util.List;

/**
 * 城市列表适配器
 * 
 */
public class CityAdapter extends BaseListAdapter<City> implements SectionIndexer{

	public CityAdapter(Context ctx, List<City> datas, int layoutId) {
		super(ctx, datas, layoutId);
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, e.g. "B" gives 66.
		return datas.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = datas.get(i).getSortLetters();
			// Scans from the top and uppercases before comparing, so it returns the first match,
			// or -1 when no city has that initial.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public void convert(ViewHolder holder, int position, City t) {
		TextView alpha = holder.getView(R.id.alpha);
		LinearLayout layout= holder.getView(R.id.layout);
		holder.setText(R.id.tv_city_name, t.getCity());
		int section = getSectionForPosition(position);
		// For sort letters A, A, B, rows 0 and 2 show a header and row 1 hides it.
		if (position == getPositionForSection(section)) {
			//显示首字母布局
			layout.setVisibility(View.VISIBLE);
			alpha.setText(t.getSortLetters());
		} else {
			//隐藏首字母布局
			layout.setVisibility(View.GONE);
		}

	}
	
	
}
