/*
 * Public holder grouping one ImageView, TextView and RelativeLayout; it has no behaviour.
 */
package com.elretro.share.entity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TopVpItem {
	public ImageView imageView;
	public TextView textView;
	public RelativeLayout relativeLayout;
}
