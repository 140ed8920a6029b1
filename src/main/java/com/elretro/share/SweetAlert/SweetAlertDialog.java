/*
 * A dialog whose constructor inflates the layout, binds the title, content, two buttons and two
 * type frames, sends both buttons' clicks to its own onClick, and then applies the alert type.
 * Each setter returns the dialog itself, so calls can be chained before show(). The alert type
 * decides which of the two frames is visible. A click goes to the matching listener when one has
 * been set; otherwise it dismisses the dialog.
 */
package com.elretro.share.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elretro.share.R;

/**
 * The screens' alert dialog, built by chained calls: title, content, a confirm button and an
 * optional cancel button, each with its own listener. The alert type shows as a mark above the
 * title (success or warning).
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int NORMAL_TYPE = 0;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;

	private TextView titleText, contentText;
	private Button confirmButton, cancelButton;
	private View successFrame, warningFrame;
	/**
	 * Both listeners start as null; while one stays null, a click on its button just dismisses the
	 * dialog.
	 */
	private OnSweetClickListener confirmClickListener, cancelClickListener;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.alert_dialog);
		setContentView(R.layout.alert_dialog);
		// The back key can cancel the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		titleText = (TextView) findViewById(R.id.title_text);
		contentText = (TextView) findViewById(R.id.content_text);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		successFrame = findViewById(R.id.success_frame);
		warningFrame = findViewById(R.id.warning_frame);
		// Both buttons share this class's onClick, which tells them apart by identity.
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The type is applied last because changeAlertType needs both frames already found. For
		// example, SUCCESS_TYPE (2) shows the success frame and hides the warning frame.
		changeAlertType(alertType);
	}

	/**
	 * Each frame is shown only for its exact type value, so NORMAL_TYPE, or any value other than 2
	 * or 3, hides both frames. The method can be called again after construction to switch the
	 * mark.
	 */
	public void changeAlertType(int alertType) {
		successFrame.setVisibility(alertType == SUCCESS_TYPE ? View.VISIBLE
				: View.GONE);
		warningFrame.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE
				: View.GONE);
	}

	public SweetAlertDialog setTitleText(String text) {
		titleText.setText(text);
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		contentText.setText(text);
		// Setting content also makes its view visible; setTitleText leaves the title's visibility
		// as it is.
		contentText.setVisibility(View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancelButton.setText(text);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean isShow) {
		cancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelClickListener = listener;
		return this;
	}

	/**
	 * 没有设置监听时点击按钮关闭对话框
	 */
	@Override
	public void onClick(View v) {
		// Any view other than confirmButton is treated as the cancel button; only these two
		// buttons are registered here.
		OnSweetClickListener listener = v == confirmButton ? confirmClickListener
				: cancelClickListener;
		// A listener replaces the default dismiss, so a listener that should also close the dialog
		// must call dismiss() itself.
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}
}
