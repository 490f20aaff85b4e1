/*
 * Drives the app's wallet, recharge, withdrawal, history and mall screens under Robolectric
 * through AppHost, and each test starts from a fresh first run. The wallet(int) helper registers a
 * new phone number using the code SMSSDK last issued for it, logs in and stores the account in
 * userId. It then credits coins on the backend's Wallet and reopens the wallet screen, so every
 * later check of cash, counts or integral reads that same account. Tests act through the UI, then
 * check the screen text, the backend's balances and its log of received requests.
 */
package com.renrerix.marriagescoring.coin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.StartTest;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.ActivityMain;
import com.renrerix.marriagescoring.ui.activity.ActivityRegister;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCashCharge;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCashWithdrawal;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinMall;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinUserGoods;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityWalletHistory;
import com.renrerix.marriagescoring.ui.activity.coin.CoinGoodsDetailActivity;
import com.renrerix.marriagescoring.ui.activity.coin.GiftRuleActivity;
import com.renrerix.marriagescoring.ui.activity.coin.UserBuyRecordActivity;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityExpertList;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityMineWallet;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import cn.smssdk.SMSSDK;
import pay.PayService;
import server.Wallet;

/** The wallet and the malls, each from a new user's first run. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	/**
	 * Set by wallet(int) once login reaches the main screen; every backend check in a test reads
	 * it, so wallet(int) must run first in each test.
	 */
	private String userId;

	/**
	 * A new user opens Mine → 我的钱包, registers at the login gate with an SMS code, logs in, is
	 * given coins on the stand-in and opens the wallet again.
	 */
	private AppHost wallet(int coins) throws Exception {
		AppHost host = StartTest.firstRun();
		host.tap("path_main_btn").pass(500).tap("path_main_mine_layout").pass(500);
		host.tap("我的钱包").untilShowing(ActivityLogin.class).tap("login_register").untilShowing(ActivityRegister.class);
		// The number is 139 followed by the last eight digits of nanoTime, zero padded. For
		// example, nanoTime 12345678901 gives 12345678901 % 100000000 = 45678901, so the number is
		// 13945678901, and each run registers a different one.
		String phone = String.format("139%08d", System.nanoTime() % 100000000);
		host.type("register_et_username", phone).tap("register_btn_check");
		// The code is read back from SMSSDK for this number, so register_btn_check must have been
		// tapped on the line before.
		host.type("register_et_check", SMSSDK.lastCode(phone)).type("register_et_password", "secret1")
				.type("register_et_password_confirm", "secret1").tap("register_cb_protocol_readed").tap("register_btn_register");
		// Registration ends on the login screen with the 请登录 toast; waiting for both keeps the
		// password from being typed before that screen is ready.
		host.until(() -> host.current() instanceof ActivityLogin && "请登录".equals(AppHost.lastToast()), 5000);
		host.type("login_et_password", "secret1").tap("login_btn_login").untilShowing(ActivityMain.class);
		// Read only after ActivityMain shows, so it is the id of the account that has just logged
		// in.
		userId = UserPrefrences.getUserId();
		// With zero coins no income entry is written, so tests that add their own history entries
		// start from an empty history.
		if (coins > 0) {
			wallet().income(userId, coins, "充值");
		}
		// The wallet is opened after the credit, and the wait for, e.g., 1500美币 (or 0美币) ensures
		// the screen has fetched the new balance before the test goes on.
		return host.tap("我的钱包").untilShowing(ActivityMineWallet.class).untilText(coins + "美币");
	}

	/**
	 * Asks AppHost for the backend on every call, so tests always reach the wallet of the current
	 * backend.
	 */
	private static Wallet wallet() throws Exception {
		return AppHost.backend().wallet;
	}

	private static AppHost untilToast(AppHost host, String text) throws Exception {
		// Polls the last toast for up to 5000 ms, for toasts that follow a server reply rather
		// than appearing at once on a tap.
		return host.until(() -> text.equals(AppHost.lastToast()), 5000);
	}

	/** Taps the view of this id in the list row that shows the text. */
	private static AppHost tapInRow(AppHost host, String text, String id) throws Exception {
		// Climbs from the matching text to the direct child of the AdapterView, which is the row,
		// so the id lookup below stays inside that row and does not hit the same button in another
		// row.
		View row = host.find(text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		// The id name is resolved at run time against the current activity's resources and
		// package.
		row.findViewById(host.current().getResources().getIdentifier(id, "id", host.current().getPackageName())).performClick();
		// The short pass lets the click's work run before the caller goes on.
		return host.pass(100);
	}

	/** The texts of the history page whose list says this when empty. */
	private static String page(AppHost host, String emptyText) {
		// Each pager child is one history page; its TextViews are joined one per line, and the
		// first page whose text contains the given empty-list message is returned, or null if none
		// does.
		ViewGroup pager = (ViewGroup) host.find("channel_viewpager");
		for (int i = 0; i < pager.getChildCount(); i++) {
			StringBuilder out = new StringBuilder();
			texts(pager.getChildAt(i), out);
			if (out.indexOf(emptyText) >= 0) {
				return out.toString();
			}
		}
		return null;
	}

	/**
	 * Depth first in child order, so the output follows view order; visibility is not checked.
	 */
	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	@Test
	public void walletShowsTheBalanceFromTheServer() throws Exception {
		AppHost host = wallet(1500);
		assertTrue(host.screenText().contains("1500美币"));
		// The balance is also kept in preferences under cashGold_CB, as a string.
		assertEquals("1500", UserPrefrences.get("cashGold_CB", null));
	}

	@Test
	public void rechargeIsUnpaidUnlessTheTestPaysIt() throws Exception {
		AppHost host = wallet(0);
		host.tap("btn_wallet_recharge").untilShowing(ActivityCashCharge.class);
		// The first order is left unpaid, so the charge screen returns to the wallet with 支付未完成,
		// sends no alipaySave request for this user, and the balance stays 0.
		host.tap("charge_rl_3").untilShowing(ActivityMineWallet.class);
		assertEquals("支付未完成", AppHost.lastToast());
		// PayService records the values of the last order that charge_rl_3 produced.
		assertArrayEquals(new String[] { "1900", "1900", "18" }, PayService.lastOrder());
		assertEquals(0, wallet().cash(userId));
		assertTrue(host.screenText().contains("0美币"));
		assertTrue(AppHost.backend().received.stream().noneMatch(r -> r.startsWith("order/alipaySave?") && r.contains(userId)));

		// Only the next order is paid, so the same tap now credits 1900 coins and sends alipaySave
		// with the amount and the payment type.
		PayService.payNextOrder();
		host.tap("btn_wallet_recharge").untilShowing(ActivityCashCharge.class);
		host.tap("charge_rl_3").untilShowing(ActivityMineWallet.class).untilText("1900美币");
		assertEquals("充值成功", AppHost.lastToast());
		assertTrue(AppHost.backend().received.stream().anyMatch(r -> r.startsWith("order/alipaySave?")
				&& r.contains(userId) && r.contains("cashGold=1900") && r.contains("paymentType=支付宝")));
	}

	@Test
	public void withdrawalWithinTheBalanceLowersIt() throws Exception {
		AppHost host = wallet(3000);
		host.tap("btn_wallet_withdrawal").untilShowing(ActivityCashWithdrawal.class);
		host.type("topiccreate_et_dollor", "5000").type("topiccreate_et_name", "张三")
				.type("topiccreate_et_phone", "13900000000").tap("申请提现");
		// Without the Alipay account the form is refused before the amount is checked.
		assertEquals("请输入支付宝账号！", AppHost.lastToast());
		host.type("topiccreate_et_count", "zhangsan@example.com").tap("申请提现");
		// 5000 is more than the 3000 balance, so the request is refused and the backend still
		// holds 3000.
		untilToast(host, "提现金额超出现金美币余额");
		assertEquals(3000, wallet().cash(userId));

		// A withdrawal of 2000 from 3000 succeeds and the wallet reopens showing 3000 - 2000 =
		// 1000美币.
		host.type("topiccreate_et_dollor", "2000").tap("申请提现").untilShowing(ActivityMineWallet.class).untilText("1000美币");
		assertEquals("申请成功！", AppHost.lastToast());
		assertTrue(AppHost.backend().received.stream().anyMatch(r -> r.startsWith("order/cashToRMB?")
				&& r.contains("redGold=2000") && r.contains("alipayNumber=zhangsan@example.com")));
	}

	@Test
	public void historyListsIncomeAndSpendingAndLinksTheGiftRule() throws Exception {
		AppHost host = wallet(3000);
		// The spend is written on the backend after the wallet shows, so the history screen
		// fetches it when it opens.
		wallet().pay(userId, 100, "购买玫瑰");
		host.tap("btn_wallet_history").untilShowing(ActivityWalletHistory.class).untilText("购买玫瑰");
		// The two pages are told apart by their empty-list messages, not by their pager position.
		String income = page(host, "暂时没有美币收入"), spending = page(host, "暂时没有美币支出");
		assertTrue(income, income.contains("充值") && income.contains("3000美币") && !income.contains("购买玫瑰"));
		assertTrue(spending, spending.contains("购买玫瑰") && spending.contains("100美币") && !spending.contains("充值"));
		host.tap("支出美币");
		// Tapping the spending tab moves the pager to item 1.
		assertEquals(1, ((ViewPager) host.find("channel_viewpager")).getCurrentItem());

		host.tap("兑换比例").untilShowing(GiftRuleActivity.class).untilText("礼品兑换现金比例");
	}

	@Test
	public void historyLoadsTheNextPageAtTheEndOfTheList() throws Exception {
		AppHost host = wallet(0);
		// 101 one-coin entries: the first load shows only 100, so the 101st can only arrive with
		// the next page.
		for (int i = 0; i < 101; i++) {
			wallet().income(userId, 1, "红包");
		}
		host.tap("btn_wallet_history").untilShowing(ActivityWalletHistory.class).untilText("红包");
		ViewGroup pager = (ViewGroup) host.find("channel_viewpager");
		PullToRefreshListView income = null;
		// Keeps the last pager child whose inner list already has an adapter, which is taken to be
		// the income list.
		for (int i = 0; i < pager.getChildCount(); i++) {
			PullToRefreshListView view = (PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.topic_lv_topic);
			income = view.getRefreshableView().getAdapter() != null ? view : income;
		}
		ListView list = income.getRefreshableView();
		assertEquals(100, list.getAdapter().getCount());
		// The user flings to the last row.
		income.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		list.setSelection(list.getCount() - 1);
		host.pass(1000);
		assertEquals(101, list.getAdapter().getCount());
	}

	@Test
	public void mallSellsGoodsForCoinsAndGiftsForPoints() throws Exception {
		AppHost host = wallet(250);
		host.tap("商城").untilShowing(ActivityCoinMall.class).untilText("玫瑰");
		// With 250 coins the card's purchase is refused with a low-balance dialog, and its confirm
		// button opens the charge screen.
		tapInRow(host, "咨询权限卡", "item_btn_buy").untilText("您的现金美币余额不足，马上去充值？");
		host.tap("dialog_btn_sure").untilShowing(ActivityCashCharge.class).back();

		// The first add makes the count 2 and the second is refused. Two roses fit in 250 coins
		// but three do not, since the purchase leaves 50 and each rose therefore costs 100.
		tapInRow(host, "玫瑰", "item_btn_buy").tap("coingoods_iv_add").tap("coingoods_iv_add");
		assertEquals("美币不足！", AppHost.lastToast());
		assertEquals("2", ((TextView) host.find("coingoods_tv_count")).getText().toString());
		host.tap("dialog_btn_sure");
		untilToast(host, "购买成功！");
		// 250 - 2 × 100 = 50 coins remain, and the user now holds 2 of good id 2.
		assertEquals(50, wallet().cash(userId));
		assertEquals(2, wallet().count(userId, "2"));

		// The gift mall: no screen of this version opens it, so the host does; a good costs points.
		wallet().earnIntegral(userId, 3500);
		host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityCoinMall.class)).untilText("话费充值卡");
		// Takes the number from the first 剩余数量 line in the screen text; the lazy .*? stops at the
		// first match.
		int stock = Integer.parseInt(host.screenText().replaceAll("(?s).*?剩余数量： (\\d+)份.*", "$1"));
		tapInRow(host, "话费充值卡", "item_btn_buy").untilShowing(CoinGoodsDetailActivity.class).untilText("我的美币：3500");
		host.type("coingoods_et_name", "张三").type("coingoods_et_phone", "13900000000").type("coingoods_et_address", "北京市");
		host.tap("coingoods_btn_exchange").untilText("兑换成功，礼品将尽快寄出").tap("dialog_btn_sure");
		// The mall loads its goods again when it shows.
		host.untilShowing(ActivityCoinMall.class).untilText("剩余数量： " + (stock - 1) + "份");
		// 3500 - 500 = 3000 points were spent on one card.
		assertEquals(500, wallet().integral(userId));
		host.tap("兑换记录").untilShowing(UserBuyRecordActivity.class).untilText("话费充值卡");
		// X 1 is the quantity shown in the exchange record.
		assertTrue(host.screenText().contains("X 1"));
	}

	@Test
	public void myGoodsGoWithAQuestionToTheExperts() throws Exception {
		AppHost host = wallet(0);
		// The good is given on the backend before the mall opens, so 我的物品 lists it on first load.
		wallet().give(userId, "2");
		host.tap("商城").untilShowing(ActivityCoinMall.class).tap("我的物品").untilShowing(ActivityCoinUserGoods.class);
		host.untilText("玫瑰").tap("玫瑰").tap("usergood_ll_user").untilText("去咨询").tap("去咨询");
		host.untilShowing(ActivityExpertList.class);
		@SuppressWarnings("unchecked")
		ArrayList<UserGood> gifts = (ArrayList<UserGood>) host.current().getIntent().getSerializableExtra("userGoods");
		assertEquals("玫瑰", gifts.get(0).virtualName);
	}
}
