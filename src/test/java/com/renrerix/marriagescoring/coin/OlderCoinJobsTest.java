/*
 * Exercises the points, gift and cash screens by starting each activity directly with an Intent
 * for a user created in `setUp`, then checks the screens against the backend's `Wallet`. Balances
 * and bill rows are put into the wallet beforehand, so every screen loads them from the server.
 * Helpers read the view tree: `tapInRow` clicks a control inside a list row, `texts` flattens a
 * view's text, and `page` and `pullUp` pick one tab of the report's view pager by its empty-list
 * message. `pullUp` also acts out a finger dragging the list up to load its next page.
 */
package com.renrerix.marriagescoring.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.storage.FreshPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinMall;
import com.renrerix.marriagescoring.ui.activity.coin.Cash2ChargeActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CashReportActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CoinGoodsDetailActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CoinHistoryActivity;
import com.renrerix.marriagescoring.ui.activity.coin.InviteFriendsActivity;
import com.renrerix.marriagescoring.ui.activity.coin.UserBillActivity;
import com.renrerix.marriagescoring.ui.activity.coin.UserBuyRecordActivity;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import server.Wallet;

/**
 * The older version's points and cash jobs, each started as the host starts its
 * screen, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderCoinJobsTest {
	/**
	 * A fresh host per test; screens are started on it directly, not reached from the main screen.
	 */
	private AppHost host;
	private Wallet wallet;
	private String me;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		wallet = AppHost.backend().wallet;
		// `nanoTime` gives each test its own user id, so wallet balances and bills never carry
		// over between tests.
		me = "u" + System.nanoTime();
		AppHost.backend().users.getOrCreate(me);
		// The session id and the login flag together make the started screens act for this user
		// without a log-in.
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
		// The text's view may sit deep inside a row, so this climbs parents until the parent is an
		// `AdapterView`. The view reached then is the row itself.
		View row = host.find(text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		// The id is given by name, so it is looked up among the app's resources before searching
		// only inside this row. Searching only the row keeps the same id in another row from being
		// clicked.
		row.findViewById(host.current().getResources().getIdentifier(id, "id", host.current().getPackageName())).performClick();
		return host.pass(100);
	}

	/** The texts of the report page whose list says this when empty. */
	private String page(String emptyText) {
		// Each pager child is one report tab. A tab is recognized by its empty-list message, which
		// must be in its view tree even when rows are shown. Returns null while no tab has the
		// text yet, which callers poll for.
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
	 * The user scrolls the report page whose list says this when empty to its last row, pulls it up
	 * and scrolls to the last row again; the texts of that page then.
	 */
	private String pullUp(String emptyText) throws Exception {
		ViewGroup pager = (ViewGroup) host.find("channel_viewpager");
		// If several children contain the text, the last one wins.
		View view = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			StringBuilder out = new StringBuilder();
			texts(pager.getChildAt(i), out);
			// Takes the tab's `topic_lv_topic` pull-to-refresh list; the inner `ListView` below is
			// the one scrolled.
			view = out.indexOf(emptyText) >= 0 ? pager.getChildAt(i).findViewById(R.id.topic_lv_topic) : view;
		}
		ListView list = ((PullToRefreshListView) view).getRefreshableView();
		// The list must be at its last row for an upward drag to count as a pull up.
		list.setSelection(list.getCount() - 1);
		host.pass(100);
		long t = SystemClock.uptimeMillis();
		// Down at y 400, then moves to 300 and 50: an upward drag of 350 pixels, released at 50.
		// The event times are 10 ms apart.
		float[] ys = { 400, 300, 50, 50 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
		// Gives the next page's request time to return and its rows time to be added.
		host.pass(1000);
		// Scrolls to the new last row so the loaded rows are laid out and their texts can be read.
		list.setSelection(list.getCount() - 1);
		host.pass(100);
		return page(emptyText);
	}

	/**
	 * Depth-first: a view's own text comes before its children's, one text per line.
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
	public void theDailySignInEarnsPointsAndTheRecordShowsThem() throws Exception {
		// 3000 coins are needed for the phone card and the new user has 0, so the first line shows
		// 3000.
		host.start(screen(CoinHistoryActivity.class)).untilText("您离兑换话费充值卡还差3000美币");
		host.tap("签到");
		// The first sign-in earns 10 coins, which lowers the gap from 3000 to 2990.
		untilToast("签到成功！已成功连续签到1天");
		host.untilText("+10美币");
		assertEquals(10, wallet.integral(me));
		assertTrue(host.screenText().contains("签到"));
		assertEquals("10美币", ((TextView) host.find("coinhistory_tv_today")).getText().toString());
		assertTrue(host.screenText().contains("您离兑换话费充值卡还差2990美币"));

		// Signed in today: the action bar's button opens the gift mall.
		host.tap("商城").untilShowing(ActivityCoinMall.class).untilText("话费充值卡");
	}

	@Test
	public void pointsAreExchangedForAGiftThatTheRecordsShow() throws Exception {
		// 8500 coins are credited before the screen starts so the gift can be afforded.
		wallet.earnIntegral(me, 8500);
		host.start(screen(CoinHistoryActivity.class)).untilText("您的积分可以兑换以下商品");
		tapInRow("情侣抱枕", "item_btn_buy").untilShowing(CoinGoodsDetailActivity.class).untilText("我的美币：8500");
		host.type("coingoods_et_name", "张三").type("coingoods_et_phone", "13900000000").type("coingoods_et_address", "北京市");
		host.tap("coingoods_btn_exchange").untilText("兑换成功，礼品将尽快寄出").tap("dialog_btn_sure");
		// After the exchange 500 coins remain (8500 minus the gift's 8000), so the gap to 3000 is
		// 2500.
		host.untilShowing(CoinHistoryActivity.class).untilText("您离兑换话费充值卡还差2500美币");
		assertEquals(500, wallet.integral(me));

		host.tap("兑换商城").untilShowing(ActivityCoinMall.class).tap("兑换记录");
		host.untilShowing(UserBuyRecordActivity.class).untilText("情侣抱枕");
		assertTrue(host.screenText().contains("X 1"));
	}

	@Test
	public void anInvitationSharesTheUsersCode() throws Exception {
		// The screen fetches the user's invitation code and stores it; the wait ends once it is
		// stored.
		host.start(screen(InviteFriendsActivity.class)).until(() -> FreshPrefrences.getInvitation() != null, 5000);
		String code = AppHost.backend().idOf(me, "invitation");
		assertEquals(code, FreshPrefrences.getInvitation());
		host.tap("invite_btn_send");
		// The shared text ends with the code that the backend holds for this user.
		assertEquals("美活 | 情感测试大全，情感困惑一测便知，超准！注册邀请码：" + code, OnekeyShare.lastShared().text);
	}

	@Test
	public void cashTurnsIntoCoinsAndTheReportsListBoth() throws Exception {
		// 500 coins of red-packet cash are credited to the user's red wallet.
		wallet.income(Wallet.red(me), 500, "红包");
		// What the bill hub keeps of the server's balances.
		UserPrefrences.set("redGold_CB", "500");
		host.start(screen(Cash2ChargeActivity.class)).untilText("我的现金总美币：500");
		// 600 is above the 500 available, so the screen refuses it locally with the maximum in the
		// toast.
		host.type("topiccreate_et_dollor", "600").tap("coinhistory_btn_gotoshop");
		assertEquals("输入金额超过最大金额 500", AppHost.lastToast());
		host.type("topiccreate_et_dollor", "300").tap("coinhistory_btn_gotoshop");
		untilToast("兑换成功！");
		// A 300 transfer leaves 500 − 300 = 200 in the red wallet and puts 300 in the user's own
		// cash wallet, and the stored `cashGold_CB` follows it.
		assertEquals(200, wallet.cash(Wallet.red(me)));
		assertEquals(300, wallet.cash(me));
		assertEquals("300", UserPrefrences.get("cashGold_CB", null));

		// `topic` 1 opens the cash report; both of its tabs must be loaded before their texts are
		// compared.
		host.start(screen(CashReportActivity.class).putExtra("topic", 1))
				.until(() -> page("暂时没有您的现金积分收入") != null && page("暂时没有您的现金积分支出") != null, 5000);
		String income = page("暂时没有您的现金积分收入"), spending = page("暂时没有您的现金积分支出");
		// The transfer is listed only as spending, never among incomes.
		assertTrue(income, income.contains("红包") && income.contains("500美币") && !income.contains("转充值"));
		assertTrue(spending, spending.contains("转充值") && spending.contains("300美币"));
		host.tap("支出现金");
		// Tapping the spending tab moves the pager to its second page, index 1.
		assertEquals(1, ((ViewPager) host.find("channel_viewpager")).getCurrentItem());

		// `topic` 0 opens the charged-coin report, where the 300 transferred coins appear as
		// income.
		host.start(screen(CashReportActivity.class).putExtra("topic", 0)).until(() -> page("暂时没有您的充值美币收入") != null, 5000);
		assertTrue(page("暂时没有您的充值美币收入").contains("300美币"));
	}

	/** A pull up on each tab of the cash report, one after the other, brings that tab's second page. */
	@Test
	public void eachReportTabLoadsItsOwnNextPage() throws Exception {
		// A page holds 100 rows: the first of each list, the oldest, is on the second page.
		wallet.income(Wallet.red(me), 200, "首个红包");
		wallet.pay(Wallet.red(me), 1, "首次提现");
		// 1 + 100 = 101 rows per list. The first page shows the 100 newest, so the oldest rows,
		// `首个红包` and `首次提现`, appear only after a pull up.
		for (int i = 0; i < 100; i++) {
			wallet.income(Wallet.red(me), 1, "红包");
			wallet.pay(Wallet.red(me), 1, "提现");
		}
		host.start(screen(CashReportActivity.class).putExtra("topic", 1))
				.until(() -> page("暂时没有您的现金积分收入") != null && page("暂时没有您的现金积分支出") != null, 5000);
		String income = pullUp("暂时没有您的现金积分收入");
		assertTrue(income, income.contains("首个红包"));
		// The spending tab is pulled after the income tab, so its second page is loaded separately
		// from the income tab's.
		host.tap("支出现金");
		String spending = pullUp("暂时没有您的现金积分支出");
		assertTrue(spending, spending.contains("首次提现"));
	}

	@Test
	public void theCashBillListsIncomeAndSpending() throws Exception {
		wallet.income(Wallet.red(me), 500, "红包");
		// Income and spending share one bill list; both rows and their amounts must show.
		wallet.pay(Wallet.red(me), 120, "提现");
		host.start(screen(UserBillActivity.class)).untilText("红包");
		assertTrue(host.screenText().contains("500美币"));
		assertTrue(host.screenText().contains("提现"));
		assertTrue(host.screenText().contains("120美币"));
	}
}
