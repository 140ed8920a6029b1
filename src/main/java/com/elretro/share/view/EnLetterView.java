/*
 * A vertical index bar that draws A to Z and then "#" in equal slices of its height. Touches are
 * handled in dispatchTouchEvent, which maps the finger's y to a slice index. When the slice
 * changes, it tells the listener, shows the letter in the optional TextView and redraws with that
 * letter highlighted. Lifting or cancelling clears the highlight and hides the TextView.
 */
package com.elretro.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母条：A-Z 和 #，手指按到的字母交给监听器，并在 setTextView 给的 TextView 里显示，抬起后隐藏
 */
public class EnLetterView extends View {

	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no letter is chosen; otherwise it holds the index into letters.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public EnLetterView(Context context) {
		super(context);
	}

	public EnLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Example: at a height of 540 each of the 27 letters gets 20 px.
		float singleHeight = (float) getHeight() / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(singleHeight * 0.7f);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xff) : Color.DKGRAY);
			float x = (width - paint.measureText(letters[i])) / 2;
			// The baseline sits at 0.8 of each slice, so the text, sized at 0.7 of a slice, fits
			// inside its own slice.
			canvas.drawText(letters[i], x, singleHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// At a height of 540, y = 45 gives 45/540*27 = 2.25, which becomes 2, "C". The cast
		// truncates toward zero, so a y just above the top still gives 0, "A". A y at or past the
		// bottom gives 27 or more, which the range check rejects.
		int c = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Fires only when the slice changes, so moving inside one letter does not call the
			// listener again.
			if (c != choose && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true consumes every event, so this view keeps receiving the whole gesture;
		// normal touch listeners and onTouchEvent are not reached.
		return true;
	}
}
