/*
 * A title bar built by inflating base_common_header into itself. It then exposes a title, a left
 * back area and a right text button that callers reveal and wire up. The containers are only ever
 * made visible by these methods, never hidden again.
 */
package com.elretro.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretro.share.R;

/**
 * The screens' title bar: a title, a back button on the left and a text button on the right.
 */
public class HeaderLayout extends LinearLayout {
	private View leftContainer, rightContainer;
	private TextView titleView, backBtn;
	private Button textBtn;

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become this view's children. That is why
		// findViewById on this view finds them right after.
		LayoutInflater.from(context).inflate(R.layout.base_common_header, this,
				true);
		leftContainer = findViewById(R.id.leftContainer);
		rightContainer = findViewById(R.id.rightContainer);
		titleView = (TextView) findViewById(R.id.titleView);
		backBtn = (TextView) findViewById(R.id.backBtn);
		textBtn = (Button) findViewById(R.id.textBtn);
	}

	public void showTitle(String title) {
		titleView.setText(title);
	}

	public void showLeftBackButton(OnClickListener listener) {
		// Shows the back area with empty text beside the arrow.
		showLeftBackButton("", listener);
	}

	/**
	 * 左侧返回按钮，backText 显示在返回箭头之后
	 */
	public void showLeftBackButton(String backText, OnClickListener listener) {
		leftContainer.setVisibility(View.VISIBLE);
		backBtn.setText(backText);
		// The listener goes on the whole left container, not just backBtn, so any tap in that area
		// counts.
		leftContainer.setOnClickListener(listener);
	}

	/**
	 * 右侧文字按钮，listener 可为 null
	 */
	public void showRightTextButton(String text, OnClickListener listener) {
		rightContainer.setVisibility(View.VISIBLE);
		textBtn.setText(text);
		// The listener goes on the button itself, and passing null leaves it with no click action.
		textBtn.setOnClickListener(listener);
	}
}
