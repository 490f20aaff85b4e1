/*
 * Bottom-anchored, full-width tip dialog with a message, a confirm button and a cancel button,
 * whose texts can be changed through chained setters after construction. Either button dismisses
 * it and, when a callback is set, tells which one was pressed: confirm calls onCallBack() with no
 * arguments, cancel calls onCallBack(1).
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

public class EvaluationTipDialog extends Dialog implements View.OnClickListener {
	protected View mRootView;
	private TextView mTextView;
	private ICallBack mICallBack;

	public EvaluationTipDialog(Activity context) {
		super(context);
		initView(context);
	}

	protected void initView(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_evaluation);
		mRootView = findViewById(R.id.rootView);
		// Zero alpha makes the root transparent, so only the layout's own shapes show.
		mRootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
		mTextView = (TextView) findViewById(R.id.dialog_tv_content);

		Window dialogWindow = getWindow();
		ColorDrawable dw = new ColorDrawable(0x00ff00);
		dialogWindow.setBackgroundDrawable(dw);
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lay = dialogWindow.getAttributes();
		// Full screen width, matching the bottom gravity set above.
		lay.width = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Works because the constructor has already run initView and found mTextView; returns this so
	 * calls can be chained.
	 */
	public EvaluationTipDialog setText(String text) {
		mTextView.setText(text);
		return this;
	}

	public EvaluationTipDialog setButton(String text) {
		((Button) findViewById(R.id.dialog_confirm)).setText(text);
		return this;
	}

	/**
	 * Returns the Dialog type, so setText or setButton cannot be chained after it.
	 */
	public Dialog setCallBack(ICallBack callback) {
		mICallBack = callback;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_confirm) {
			if (mICallBack != null) {
				mICallBack.onCallBack();
			}
		} else if (v.getId() == R.id.dialog_cancel) {
			if (mICallBack != null) {
				mICallBack.onCallBack(1);
			}
		}
		// Runs for every click, after any callback has been called.
		dismiss();
	}
}
