/*
 * A full-width popup that holds the share_popup_dialog layout. It shows below an anchor view and
 * closes on outside touches.
 */
package com.elretro.share.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elretro.share.R;

/**
 * 分享平台选择弹窗（QQ空间、腾讯微博、新浪微博、微信朋友圈）
 */
public class SharePopWindow extends PopupWindow {
	/**
	 * Public so callers can find the buttons in this view and attach their own listeners.
	 */
	public View contentView;

	public SharePopWindow(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.share_popup_dialog, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background is set so that outside touches close the window and the back
		// key can dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/** 在标题栏下方弹出 */
	public void showPopupWindow(View parent) {
		// Anchors the popup's top-left to the bottom-left of parent.
		showAsDropDown(parent);
	}
}
