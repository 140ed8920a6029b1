/*
 * Holds one list row: it inflates the row, stores itself in the row's tag, and caches each child
 * view the first time it is looked up by id. BaseListAdapter gets it through get, then the row's
 * convert calls setText, setImage or getView.
 */
package com.elretro.share.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretro.share.utils.PhotoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One list row's views, kept in the row's tag so a reused row looks them up once.
 */
public class ViewHolder {
	/**
	 * The cache is keyed by view id and lives as long as the row, so findViewById runs at most
	 * once per id per row.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	private View convertView;

	private ViewHolder(Context ctx, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(ctx).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the row is recycled.
		convertView.setTag(this);
	}

	public static ViewHolder get(Context ctx, View convertView,
			ViewGroup parent, int layoutId) {
		// A non-null convertView is assumed to be a row made here, since its tag is cast to
		// ViewHolder.
		if (convertView == null) {
			return new ViewHolder(ctx, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so the caller's expected type must match the real view, or the
		// call site fails with a ClassCastException.
		return (T) view;
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	/**
	 * 通过 ImageLoader 显示网络图片，加载中或失败时显示默认图片
	 */
	public void setImage(int viewId, String url, int defaultRes) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(url, view,
				PhotoUtils.getImageOptions(defaultRes));
	}
}
