/*
 * Quantity picker for buying an item with coins, where plus and minus buttons change a count that
 * starts at 1 and confirm passes the count to the callback. The plus button is blocked with a
 * toast when the next count would cost more than totalCoin, with each unit priced at worth.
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
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class VirturlBuyDialog extends Dialog implements
		android.view.View.OnClickListener {

	public final static int PHOTO_REQUEST_TAKEPHOTO = 1;
	public final static int PHOTO_REQUEST_GALLERY = 2;
	public final static int CROP = 3;

	protected View mRootView;
	private ICallBack mCallback;
	/**
	 * Never drops below 1, since the minus button clamps it there.
	 */
	private int count = 1;
	private BaseActivity mActivity;
	private TextView mCountView;
	String worth;

	public VirturlBuyDialog(BaseActivity context, String quantity,String worth,int totalCoin) {
		super(context);
		mActivity = context;
		this.quantity = "100000000000000";
		this.worth = worth;
		this.totalCoin = totalCoin;
		initView(context);
	}
	int totalCoin;
	String quantity;

	public Dialog setCallback(ICallBack callback) {
		this.mCallback = callback;
		return this;
	}

	protected void initView(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_virtualbuy);
		mRootView = findViewById(R.id.inc_pannel_loading);
		mRootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));// 设置dialog背景透明

		mCountView = (TextView) findViewById(R.id.coingoods_tv_count);
		findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_btn_sure).setOnClickListener(this);
		findViewById(R.id.coingoods_iv_add).setOnClickListener(this);
		findViewById(R.id.coingoods_iv_del).setOnClickListener(this);

		Window dialogWindow = getWindow();
		ColorDrawable dw = new ColorDrawable(0x00FF00);// 给dialog设置透明成重要一步
		dialogWindow.setBackgroundDrawable(dw);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lay = dialogWindow.getAttributes();
		// Two thirds of the screen width, e.g. 1080 px gives 720 px.
		lay.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;

	}

	private void showTotal() {
		mCountView.setText(new StringBuilder(String.valueOf(count))
				.toString());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.coingoods_iv_del:
			count--;
			count = count >= 1 ? count : 1;
			showTotal();
			break;

		case R.id.coingoods_iv_add:
			// worth must parse as an int or parseInt throws. Example: with totalCoin 250 and worth
			// 100 the count may go from 1 to 2 (cost 200), but at 2 the next unit would cost 300,
			// so the toast shows and the count stays at 2.
			if(totalCoin < (count + 1) * (Integer.parseInt(worth))){
				mActivity.Toast("美币不足！");
				break;
			}
			count++;
			showTotal();
			break;

		case R.id.dialog_btn_sure:
			if (mCallback != null) {
				// Passes the chosen count, which is at least 1.
				mCallback.onCallBack(count);
			} 
			dismiss();
			break;

		case R.id.dialog_btn_cancel:
			dismiss();
			break;
		}
	}
}
