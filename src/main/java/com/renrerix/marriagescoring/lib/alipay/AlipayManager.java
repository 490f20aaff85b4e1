package com.renrerix.marriagescoring.lib.alipay;

import android.app.Activity;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

import pay.PayService;

/**
 * Pays an order through the payment service and tells the callback, on the UI thread, whether it
 * was paid: onCallBack(Boolean paid).
 */
public class AlipayManager {
	private final Activity mActivity;
	private ICallBack mCallback;

	public AlipayManager(Activity activity) {
		mActivity = activity;
	}

	public void setCallback(ICallBack callback) {
		mCallback = callback;
	}

	/**
	 * subject and body describe the order, price is in yuan.
	 */
	public void pay(String subject, String body, String price) {
		final boolean paid = PayService.pay(subject, body, price);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCallback.onCallBack(paid);
			}
		});
	}
}
