/*
 * Backs a ListView with a List held by reference. getView gets an inflated or reused row from
 * ViewHolder, then hands it to the subclass's convert with the item at that position.
 */
package com.elretro.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over datas whose rows are inflated from layoutId; subclasses fill a row in
 * convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	private Context ctx;
	/**
	 * The list is not copied, so callers change it in place and then call notifyDataSetChanged.
	 */
	protected List<T> datas;
	protected int layoutId;

	public BaseListAdapter(Context ctx, List<T> datas, int layoutId) {
		this.ctx = ctx;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused through its tag; only a null one is inflated again from
		// layoutId.
		ViewHolder holder = ViewHolder.get(ctx, convertView, parent, layoutId);
		convert(holder, position, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, int position, T t);
}
