/*
 * Fetches the points mall with 100 as the request argument. On success it builds both adapters on
 * the UI thread and reveals the show-all button; a null or failed response leaves the screen as it
 * was.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.view.View;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinMall;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CoinGoodsAdapter;
import com.renrerix.marriagescoring.ui.adapter.CoinHistoryAdapter;

/**
 * Loads the gifts given for points and the user's points into the mall's gift list, and the
 * latest exchanges of all users into the list below it, which shows only when there are some.
 */
class GiftGoodsTask extends RequestTask<_CoinMall> {
	private final CoinMallActivity activity;

	GiftGoodsTask(BaseActivity context, CoinMallActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _CoinMall loadInThread() {
		return HttpProccess.getCoinHttpProccess().getIntegralMallInfomation(100);
	}

	@Override
	protected void postInUiThread(_CoinMall res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccess()) {
			activity.giftAdapter = new CoinGoodsAdapter(activity, res.awardList);
			// The points are set before the adapter is attached, so its first draw already has
			// them.
			activity.giftAdapter.setCoin(res.totalIntegral);
			activity.giftList.setAdapter(activity.giftAdapter);
			activity.findViewById(R.id.btn_show_all).setVisibility(View.VISIBLE);
			// The box holding the history is hidden when no one has exchanged, though its adapter
			// is still built below.
			boolean exchanged = !res.getExchangeAwardList().isEmpty();
			activity.findViewById(R.id.user_goods_int_box).setVisibility(exchanged ? View.VISIBLE : View.GONE);
			// mallAdapter is the list RefreshRunnable scrolls; when it is empty, the runnable
			// skips scrolling.
			activity.mallAdapter = new CoinHistoryAdapter(activity, res.getExchangeAwardList());
			activity.unusedList.setAdapter(activity.mallAdapter);
		}
	}
}
