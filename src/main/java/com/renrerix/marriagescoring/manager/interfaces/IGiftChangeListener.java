/*
 * Listener for gift purchases: one call per bought item, one carrying the coin figure and goods
 * list after buying, and a reset.
 */
package com.renrerix.marriagescoring.manager.interfaces;

import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;

import java.util.List;

public interface IGiftChangeListener {
	// 处理购买
	void onGiftAdd(_CoinMallItem item);

	// 处理购买后账户信息

	void onGiftAddList(String coin_use, List<UserGood> userGoods);

	// 重置功能
	void reset();
}
