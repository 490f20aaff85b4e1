/*
 * Callback handed to the payment flow. params[0] is read as a Boolean, and only true closes the
 * recharge screen.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * Result of a recharge on CashChargeActivity (AlipayManager has said whether it went through): a
 * paid order closes the screen, an unpaid one leaves it open.
 */
class PayCallback implements ICallBack {
	private final CashChargeActivity activity;

	PayCallback(CashChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		// A null first param throws on unboxing instead of being taken as unpaid.
		if ((Boolean) params[0]) {
			activity.finish();
		}
	}
}
