/*
 * Bottom-anchored, full-width dialog that shows one message set through setText and closes when
 * its cancel view is tapped. Only the cancel view gets this listener, so onClick needs no id
 * check.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;

public class FreshHeartTipDialog extends Dialog implements View.OnClickListener {
	protected View mRootView;
	private TextView mTextView;
	/**
	 * Same values as the codes PicDialog uses for its camera, gallery and crop requests.
	 */
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	public static final int PHOTO_REQUEST_GALLERY = 2;
	public static final int CROP = 3;

	public FreshHeartTipDialog(Activity context) {
		super(context);
		initView(context);
	}

	protected void initView(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fresh);
		mRootView = findViewById(R.id.rootView);
		// Zero alpha makes the root background fully transparent.
		mRootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
		mTextView = (TextView) findViewById(R.id.dialog_tv_content);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);

		Window dialogWindow = getWindow();
		ColorDrawable dw = new ColorDrawable(0x00ff00);
		dialogWindow.setBackgroundDrawable(dw);
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lay = dialogWindow.getAttributes();
		lay.width = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Returns this so a caller can chain show().
	 */
	public Dialog setText(String text) {
		mTextView.setText(text);
		return this;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
