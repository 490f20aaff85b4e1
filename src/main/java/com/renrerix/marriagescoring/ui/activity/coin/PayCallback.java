package com.renrerix.marriagescoring.ui.activity.coin;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * Result of a recharge on CashChargeActivity: a paid order closes the screen, an unpaid one says
 * so and leaves it open.
 */
class PayCallback implements ICallBack {
	private final CashChargeActivity activity;

	PayCallback(CashChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		if ((Boolean) params[0]) {
			activity.showToast("充值成功");
			activity.finish();
		} else {
			activity.showToast("支付未完成");
		}
	}
}
