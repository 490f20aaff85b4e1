/*
 * Fetches the user's goods on a worker thread. On the UI thread it expands them into one row per
 * unit held, wires row taps to selection, and switches the list to select mode. The refresh
 * indicator is always stopped and the empty text set, even when the request fails.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import java.util.ArrayList;
import java.util.List;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.http.response._UserGood;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.UserGoodsAdapter;

/**
 * Loads the goods the user holds into the list, one row for each one held, consult cards only when
 * the goods are to go with a question (a positive tab); a tap on a row selects it.
 */
class LoadGoodsTask extends RequestTask<_UserGood> {
	private final UserGoodsActivity activity;

	LoadGoodsTask(BaseActivity context, UserGoodsActivity activity, boolean fromRefresh) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _UserGood loadInThread() {
		return HttpProccess.getCoinHttpProccess().showUserVritual();
	}

	@Override
	protected void postInUiThread(_UserGood res) {
		super.postInUiThread(res);
		activity.goodsList.onRefreshComplete();
		activity.goodsList.setEmptyView("暂时没有物品，点击去商城购买吧！");
		// A null or failed response keeps the previous adapter.
		if (res == null || !res.isSuccessNew()) {
			return;
		}
		List<UserGood> goods = new ArrayList<UserGood>();
		for (int i = 0; res.datasource != null && i < res.datasource.size(); i++) {
			UserGood good = res.datasource.get(i);
			// tabType decides whether cards appear. For example, a card with count 3 gives 3 rows
			// when tabType is 1 and none when it is 0. Other goods always give count rows, and a
			// count of 0 gives none.
			for (int n = 0; n < good.getVirtualCount() && (activity.tabType > 0 || !good.isCard()); n++) {
				goods.add(good);
			}
		}
		final UserGoodsAdapter adapter = new UserGoodsAdapter(activity, goods);
		// The tapped row's index comes as params[0] and is passed to checkPosition.
		adapter.mCallBack = new ICallBack() {
			@Override
			public void onCallBack(Object... params) {
				adapter.checkPosition((Integer) params[0]);
			}
		};
		activity.goodsAdapter = adapter;
		activity.listView.setAdapter(adapter);
		// 1: the rows show their boxes to select them
		activity.setAdapterMode(1);
	}
}
