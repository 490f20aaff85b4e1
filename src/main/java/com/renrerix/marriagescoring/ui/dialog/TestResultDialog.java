/*
 * Shows a test result with a headline, a score and the user's saved avatar rounded into a circle,
 * along with one or two buttons. Callers set text through setScore and setResult, the avatar
 * through setStyle, and the button layout through setEnd or the two-argument setScore. The dialog
 * cannot be cancelled, so it closes only through its buttons, and each of them dismisses, calls
 * the callback and clears the image.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

public class TestResultDialog extends Dialog implements
		android.view.View.OnClickListener {

	public final static int PHOTO_REQUEST_TAKEPHOTO = 1;
	public final static int PHOTO_REQUEST_GALLERY = 2;
	public final static int CROP = 3;

	protected View mRootView;
	private ICallBack mCallback;
	private ImageView imageView;
	private TextView textViewResult;
	private TextView textViewStar;
	private TextView textViewEnd;

	public TestResultDialog(Activity context) {
		super(context);
		initView(context);
	}

	public TestResultDialog setCallback(ICallBack callback) {
		this.mCallback = callback;
		return this;
	}

	protected void initView(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_testresult);
		mRootView = findViewById(R.id.inc_pannel_loading);
		mRootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));// 设置dialog背景透明

		textViewStar = (TextView) findViewById(R.id.evaluation_tv_star);
		textViewResult = (TextView) findViewById(R.id.result);
		imageView = (ImageView) findViewById(R.id.image);
		findViewById(R.id.test1).setOnClickListener(this);
		textViewEnd = (TextView) findViewById(R.id.test2);
		textViewEnd.setOnClickListener(this);

		Window dialogWindow = getWindow();
		// The back key and outside touches do not close it; only test1 and test2 do.
		setCancelable(false);
		ColorDrawable dw = new ColorDrawable(0x00FF00);// 给dialog设置透明成重要一步
		dialogWindow.setBackgroundDrawable(dw);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lay = dialogWindow.getAttributes();
		lay.width = context.getResources().getDisplayMetrics().widthPixels * 10 / 11;

	}

	public TestResultDialog setStyle(boolean isGirl) {
		// Unlike the avatar picker, the flag is stored as given, and setStyle() shows girl icons
		// when it is false, so true selects the boy icons here too.
		this.isGirl = isGirl;
		position = UserPrefrences.getUserTestIcon();
		setStyle();
		return this;
	}

	/**
	 * Passing false leaves both buttons unchanged.
	 */
	public void setEnd(boolean isEnd) {
		if (isEnd) {
			findViewById(R.id.test1).setVisibility(View.GONE);
			textViewEnd.setText("完成");
		}
	}

	public void setScore(String score) {
		textViewStar.setText(new StringBuilder(String.valueOf(score)).toString());
	}
	int position = 0;
	boolean isGirl = false;

	/**
	 * Also hides the first button and relabels test2, leaving a single button that fires
	 * onCallBack(1).
	 */
	public TestResultDialog setScore(String top, String score) {

		textViewResult.setText(top);
		textViewStar.setText(new StringBuilder(String.valueOf(score)).toString());
		findViewById(R.id.test1).setVisibility(View.GONE);
		((TextView)findViewById(R.id.test2)).setText("知道了");
		return this;
	}

	public void setResult(String top) {
		textViewResult.setText(top);
	}

	/**
	 * Reads the saved index on each call instead of the position field; a negative index keeps the
	 * default head icon, e.g. -1 shows icon_default_head.
	 */
	public void setStyle() {

		int id = R.drawable.icon_default_head;
		if (UserPrefrences.getUserTestIcon() >= 0) {
			if (!isGirl) {
				id = RoleType.iconGirl[UserPrefrences.getUserTestIcon()];
			} else {
				id = RoleType.iconBoy[UserPrefrences.getUserTestIcon()];
			}
		}
		Bitmap bitmap = BitmapFactory
				.decodeResource(getContext().getResources(), id);
		// A radius of half the width rounds a square icon into a circle.
		bitmap = BitmapUtil.roundBitmap(bitmap, bitmap.getWidth() / 2);
		imageView.setImageBitmap(bitmap);

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.test1:
			dismiss();
			if (mCallback != null) {
				mCallback.onCallBack();
			}
			// Clearing the image after dismiss drops the view's reference to the rounded bitmap.
			imageView.setImageResource(0);
			break;

		case R.id.test2:
			dismiss();
			if (mCallback != null) {
				// The argument 1 lets the callback tell this button from test1, which calls the
				// no-argument form.
				mCallback.onCallBack(1);
			}
			imageView.setImageResource(0);
			break;
		}
	}
}
