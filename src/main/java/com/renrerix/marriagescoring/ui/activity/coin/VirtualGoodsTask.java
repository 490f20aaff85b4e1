/*
 * Fetches the coin goods with 100 as the request argument. On success it replaces the virtual
 * list's adapter with one marked virtual that holds cashGold as the balance. A null or failed
 * response leaves the previous list in place.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinMall;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CoinGoodsAdapter;

/**
 * Loads the goods sold for coins and the user's coins into the mall's virtual list; a purchase
 * loads them again.
 */
class VirtualGoodsTask extends RequestTask<_CoinMall> {
	private final CoinMallActivity activity;

	VirtualGoodsTask(BaseActivity context, CoinMallActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _CoinMall loadInThread() {
		return HttpProccess.getCoinHttpProccess().getVirtualAwardInfomation(100);
	}

	@Override
	protected void postInUiThread(_CoinMall res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccess()) {
			activity.virtualAdapter = new CoinGoodsAdapter(activity, res.virtualAwardList);
			activity.virtualAdapter.isVirtual = true;
			activity.virtualAdapter.setCoin(res.cashGold);
			// When the adapter fires this callback, a fresh task reloads the list and the balance,
			// and each load installs a new adapter with its own callback.
			activity.virtualAdapter.setCallback(new ICallBack() {
				@Override
				public void onCallBack(Object... params) {
					new VirtualGoodsTask(activity, activity).start();
				}
			});
			activity.virtualList.setAdapter(activity.virtualAdapter);
		}
	}
}
