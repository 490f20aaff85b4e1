/*
 * Starts the recharge, withdraw, mall and points screens directly with intents rather than through
 * the first run. Each test runs for a user made fresh on the backend and marked as logged in.
 * Balances are set and read through the backend's Wallet, and payments go through PayService: an
 * order is left unpaid unless payNextOrder is called first. After each action the tests assert
 * both the screen texts and the wallet. Replies arrive after requests, so waits on toasts go
 * through untilToast.
 */
package com.renrerix.marriagescoring.coin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.Main_CoinsActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CashChargeActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CoinBuyRecordActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CoinHistoryActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CoinMallActivity;
import com.renrerix.marriagescoring.ui.activity.coin.GetCacheActivity;
import com.renrerix.marriagescoring.ui.activity.coin.UserGoodsActivity;

import pay.PayService;
import server.Wallet;

/**
 * The older version's bill hub (recharge, withdraw, the mall and my goods) and its points
 * screen, each started as the host starts its screen, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderBillHubTest {
	private AppHost host;
	private Wallet wallet;
	private String me;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		wallet = AppHost.backend().wallet;
		// nanoTime gives each test a new user id, so wallets and goods never carry over from
		// another test.
		me = "u" + System.nanoTime();
		AppHost.backend().users.getOrCreate(me);
		// The session id and the log-in flag are what make the screens act for this user without a
		// log-in.
		SessionManager.setUserId(me);
		UserPrefrences.setUserLogin(true);
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	private AppHost untilToast(String text) throws Exception {
		return host.until(() -> text.equals(AppHost.lastToast()), 5000);
	}

	/** Taps the view of this id in the list row that shows the text. */
	private AppHost tapInRow(String text, String id) throws Exception {
		View row = host.find(text);
		// Climbs from the view showing the text to the row whose parent is the list. Looking up
		// the id inside that row taps that row's button, not the same button in another row.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		// The id name is turned into a resource id of the app's package at run time.
		row.findViewById(host.current().getResources().getIdentifier(id, "id", host.current().getPackageName())).performClick();
		return host.pass(100);
	}

	@Test
	public void theHubRechargesOnlyWhenThePaymentGoesThrough() throws Exception {
		wallet.income(me, 1000, "充值");
		// Wallet.red(me) is a second balance of the same user, shown as 800美币 beside the 1000.
		wallet.income(Wallet.red(me), 800, "红包");
		host.start(screen(CoinBuyRecordActivity.class)).untilText("1000美币");
		assertTrue(host.screenText().contains("800美币"));
		host.tap("充值").untilShowing(CashChargeActivity.class);
		assertEquals("1000", ((TextView) host.find("cash_count")).getText().toString());
		// An entry of 30 shows as 3000美币, so this hint counts 100 coins per unit.
		host.type("pre_charge", "30");
		assertEquals("3000美币", ((TextView) host.find("hint_view")).getText().toString());

		host.tap("charge_20_btn");
		untilToast("支付未完成");
		// The 20 button makes an order whose fields are 2100, 2100 and 20. Once it is paid, the
		// balance goes from 1000 to 3100, so the order adds 2100 coins.
		assertArrayEquals(new String[] { "2100", "2100", "20" }, PayService.lastOrder());
		assertTrue(host.current() instanceof CashChargeActivity);
		// An unpaid order leaves the balance at 1000 and the screen open.
		assertEquals(1000, wallet.cash(me));

		PayService.payNextOrder();
		host.tap("charge_20_btn").untilShowing(CoinBuyRecordActivity.class).untilText("3100美币");
		assertEquals("充值成功", AppHost.lastToast());
		assertEquals(3100, wallet.cash(me));
	}

	@Test
	public void aWithdrawalOverTheBalanceIsRefused() throws Exception {
		wallet.income(me, 1000, "充值");
		host.start(screen(CoinBuyRecordActivity.class)).untilText("1000美币");
		host.tap("充值").untilShowing(CashChargeActivity.class).tap("提现").untilShowing(GetCacheActivity.class);
		host.type("cash_amount_et", "5000").type("alipay_account_et", "zhangsan@example.com")
				.type("alipay_account_name", "张三").tap("take_cash_btn");
		// The phone number is checked on the device before anything is sent. The over-balance
		// refusal comes back from the backend, so it is waited for.
		assertEquals("请输入电话号码！", AppHost.lastToast());
		host.type("alipay_account_phone", "13900000000").tap("take_cash_btn");
		untilToast("提现金额超出现金美币余额");
		assertEquals(1000, wallet.cash(me));

		host.type("cash_amount_et", "600").tap("take_cash_btn").untilShowing(CashChargeActivity.class);
		assertEquals("申请成功！", AppHost.lastToast());
		// A withdrawal of 600 from 1000 leaves 400 in cash.
		assertEquals(400, wallet.cash(me));
		// received lists the requests the backend got. The withdrawal goes to order/cashToRMB with
		// the amount as redGold.
		assertTrue(AppHost.backend().received.stream().anyMatch(r -> r.startsWith("order/cashToRMB?")
				&& r.contains("redGold=600") && r.contains("alipayNumber=zhangsan@example.com") && r.contains("张三")));
		assertEquals("张三", UserPrefrences.getUserRealName());
	}

	@Test
	public void theMallSellsGoodsAndMyGoodsGoToAFriend() throws Exception {
		wallet.income(me, 250, "充值");
		host.start(screen(CoinBuyRecordActivity.class)).untilText("250美币");
		host.tap("mall_goods_btn").untilShowing(CoinMallActivity.class).untilText("玫瑰");
		// The purchase is confirmed in a dialog. 250 less 100 leaves 150, and the user then holds
		// one of goods 2.
		tapInRow("玫瑰", "item_btn_buy").tap("dialog_btn_sure");
		untilToast("购买成功！");
		assertEquals(150, wallet.cash(me));
		assertEquals(1, wallet.count(me, "2"));

		// A friend of the lonely chat: the goods screen is opened to give him gifts.
		String friend = "f" + System.nanoTime();
		// Opened with the tab marked unset and the friend's id, the goods screen gives the tapped
		// good to that friend, so its count moves from me to the friend.
		host.start(screen(UserGoodsActivity.class).putExtra("key", CoinMallActivity.UNSET_TAB).putExtra("friId", friend));
		host.untilText("玫瑰").tap("玫瑰").tap("humanity");
		untilToast("赠送成功！");
		assertEquals(0, wallet.count(me, "2"));
		assertEquals(1, wallet.count(friend, "2"));
	}

	@Test
	public void thePointsScreenShowsTodaysAndAllPoints() throws Exception {
		host.start(screen(CoinHistoryActivity.class)).untilText("签到").tap("签到");
		// Signing in gives 10 points; with the 100 added next, the totals screen shows 110 in all
		// and 10 for today.
		untilToast("签到成功！已成功连续签到1天");
		wallet.earnIntegral(me, 100);
		host.start(screen(Main_CoinsActivity.class)).untilText("110 美币");
		assertTrue(host.screenText().contains("10 美币"));
		host.tap("coins_mall_btn").untilShowing(CoinMallActivity.class).untilText("话费充值卡");
	}
}
