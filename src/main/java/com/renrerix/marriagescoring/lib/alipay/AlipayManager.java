/*
 * Runs one payment as a ThreadWork. The payment and the server report happen in loadDataInThread,
 * and postInUiThread turns the result into a toast and a call to the callback.
 */
package com.renrerix.marriagescoring.lib.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

import pay.PayService;

/**
 * Pays an order through the payment service, reports a paid one to the server (alipaySave: the
 * price and the coins it buys), says whether it went through and tells the callback, on the UI
 * thread, whether it was paid: onCallBack(Boolean paid).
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
	 * subject and body describe the order, body being the coins it buys; price is in yuan.
	 */
	public void pay(final String subject, final String body, final String price) {
		new ThreadWork<Boolean>() {
			@Override
			protected void preInUiThread() {
			}

			@Override
			protected Boolean loadDataInThread() {
				// A payment that fails or is left unfinished skips the server report, so no coins
				// are recorded for it.
				if (!PayService.pay(subject, body, price)) {
					return false;
				}
				HttpProccess.getArticleHttpProccess().alipaySave(price, body);
				return true;
			}

			@Override
			protected void postInUiThread(Boolean paid) {
				// A null result counts as not paid. The callback must be set before the result
				// arrives, since it is called without a check.
				boolean done = Boolean.TRUE.equals(paid);
				Toast.makeText(mActivity, done ? "充值成功" : "支付未完成", Toast.LENGTH_SHORT).show();
				mCallback.onCallBack(done);
			}
		}.run();
	}
}
