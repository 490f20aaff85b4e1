/*
 * Part of the backend stand-in (see BackendServer): coins (美币), the mall's goods, the goods each
 * user holds and the history of income and spending; the older screens' cash (现金美币, an account
 * of its own under red(userId)), which they turn into coins; the gift mall's points (积分), their
 * entries, the daily sign-in and the exchanges; invitation codes. Recharging is billing and answers
 * unpaid, so coins come only from what the app's own actions pay in, a recharge the app reports
 * paid (or a test calling income()); no action of the app pays in cash (a test may call
 * income(red(userId), ...)); points come from the sign-in (or a test calling earnIntegral()).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Wallet {
	/** Per user: the coins, the goods held (virtualId -> count) and the history (newest first). */
	private final Map<String, Integer> cash = new HashMap<String, Integer>();
	private final Map<String, Map<String, Integer>> goods = new HashMap<String, Map<String, Integer>>();
	private final Map<String, List<JSONObject>> history = new HashMap<String, List<JSONObject>>();
	/** Per user: the points; and every exchange of the gift mall, newest first. */
	private final Map<String, Integer> integral = new HashMap<String, Integer>();
	/** Per user: the point entries (income, incomeType, createTime), newest first; the last sign-in and the run of days. */
	private final Map<String, List<JSONObject>> entries = new HashMap<String, List<JSONObject>>();
	private final Map<String, String[]> signIns = new HashMap<String, String[]>();
	private final List<JSONObject> exchanges = new ArrayList<JSONObject>();
	private final BackendServer server;

	Wallet(BackendServer server) {
		this.server = server;
		server.on("order/showVirtual", r -> BackendServer.ok().put("datasource",
				new JSONObject().put("cashGold", String.valueOf(cash(r.get("userId"))))
						.put("redGold", String.valueOf(cash(red(r.get("userId")))))));
		server.on("virtualaward/getVirtualAwardInfomation", r -> BackendServer.ok()
				.put("virtualAwardList", server.catalog.getJSONArray("virtualAwards")).put("cashGold", String.valueOf(cash(r.get("userId")))));
		server.on("order/orderBuyVitual", this::buy);
		server.on("userVirtual/showUserVritual", r -> {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, Integer> held : goods(r.get("userId")).entrySet()) {
				JSONObject good = good(held.getKey());
				if (held.getValue() > 0) {
					list.put(new JSONObject().put("virtualId", held.getKey()).put("virtualName", good.optString("names"))
							.put("worth", good.optString("worth")).put("headImage", good.optString("headImage"))
							.put("virtualCount", String.valueOf(held.getValue())));
				}
			}
			return BackendServer.ok().put("datasource", list);
		});
		server.on("userVirtual/isCard", r -> {
			JSONObject card = good("1");
			return BackendServer.ok().put("datasource", new JSONObject().put("virtualId", "1")
					.put("virtuanCount", String.valueOf(count(r.get("userId"), "1"))).put("worth", card.optString("worth"))
					.put("headImage", card.optString("headImage")).put("cashGold", String.valueOf(cash(r.get("userId")))));
		});
		server.on("order/showUserGold", r -> rows(r, r.get("userId")));
		server.on("order/showRechargeGold", r -> rows(r, r.get("userId")));
		server.on("order/showCashGold", r -> rows(r, red(r.get("userId"))));
		server.on("order/showcashGold", r -> BackendServer.page(history(red(r.get("userId"))), r.getInt("page", 1),
				r.getInt("pageSize", 20)));
		// The older screens' cash turned into coins.
		server.on("order/cashRed", r -> {
			if (!pay(red(r.get("userId")), r.getInt("redGold", 0), "转充值")) {
				return BackendServer.fail("现金美币余额不足");
			}
			income(r.get("userId"), r.getInt("redGold", 0), "现金转充值");
			return BackendServer.ok();
		});
		server.on("order/cashToRMB", r -> {
			if (!pay(r.get("userId"), r.getInt("redGold", 0), "提现")) {
				return BackendServer.fail("提现金额超出现金美币余额");
			}
			return BackendServer.ok();
		});
		// A recharge the app reports once the payment service answered paid: the coins it bought.
		server.on("order/alipaySave", r -> {
			income(r.get("userId"), r.getInt("cashGold", 0), r.get("paymentType", "充值"));
			return BackendServer.ok().put("datasource", new JSONObject().put("orderId", server.newId()));
		});
		// Goods given to a friend (ids joined with commas): all of them, or none if the user holds too few.
		server.on("lonely/sendVirtual", r -> {
			List<String> ids = java.util.Arrays.asList(r.get("virtualList", "").split(","));
			if (!useAll(r.get("userLoginId"), ids)) {
				return BackendServer.fail("物品不足，请先购买");
			}
			for (String id : ids) {
				give(r.get("friendId"), id);
			}
			return BackendServer.ok();
		});
		server.on("integralmall/getIntegralMallInfomation", r -> {
			JSONArray awards = new JSONArray();
			for (int i = 0; i < server.catalog.getJSONArray("awards").length(); i++) {
				JSONObject award = BackendServer.copy(server.catalog.getJSONArray("awards").getJSONObject(i));
				awards.put(award.put("quantity", String.valueOf(left(award))));
			}
			return BackendServer.ok().put("awardList", awards).put("exchangeAwardList", new JSONArray(exchanges))
					.put("totalIntegral", String.valueOf(integral(r.get("userLoginId"))));
		});
		server.on("integralmall/getExchangeAwardInfomationByUserId", r -> {
			JSONArray mine = new JSONArray();
			for (JSONObject e : exchanges) {
				if (e.getString("userId").equals(r.get("userLoginId"))) {
					mine.put(e);
				}
			}
			return BackendServer.ok().put("exchangeAwardList", mine);
		});
		server.on("integralmall/getIntegral", r -> BackendServer.ok()
				.put("totalIntegral", String.valueOf(integral(r.get("userLoginId")))).put("todayIntegral", String.valueOf(today(r.get("userLoginId")))));
		server.on("signin/getUserSignIn", this::signIn);
		server.on("integralmall/getIntegralRecord", this::integralRecord);
		server.on("user/sendInvitation", r -> BackendServer.ok().put("invitationCode", server.idOf(r.get("userLoginId"), "invitation")));
		server.on("integralmall/exchangeAward", this::exchange);
	}

	/** Exchanges quantity of the gift mall's award awardId for points, to be sent to the address given. */
	private Object exchange(Req r) throws Exception {
		String userId = r.get("userLoginId");
		JSONObject award = item("awards", r.get("awardId"));
		int quantity = r.getInt("quantity", 0);
		if (award == null || quantity <= 0) {
			return BackendServer.fail("没有该礼品");
		}
		if (left(award) < quantity) {
			return BackendServer.fail("剩余数量不足！");
		}
		int cost = quantity * award.getInt("worth");
		if (integral(userId) < cost) {
			return BackendServer.fail("美币余额不足");
		}
		integral.put(userId, integral(userId) - cost);
		exchanges.add(0, new JSONObject().put("id", server.newId()).put("userId", userId)
				.put("awardId", award.getString("id")).put("awardNames", award.getString("names"))
				.put("headImage", award.optString("headImage")).put("worth", award.getString("worth"))
				.put("exchangeQuantity", String.valueOf(quantity)).put("createTime", BackendServer.now())
				.put("userNick", server.users.nick(userId)).put("userHead", server.users.getOrCreate(userId).optString("headImage"))
				.put("courierNum", "").put("recieveName", r.get("receiveName")).put("recieveTel", r.get("telNum"))
				.put("address", r.get("address")).put("displayAddress", r.get("address")));
		return BackendServer.ok();
	}

	/**
	 * The day's sign-in: the first of the day earns the catalogue's signInIntegral points and says
	 * how many days in a row came before it (isSignIn "1"); a second says so (isSignIn "0").
	 */
	private Object signIn(Req r) throws Exception {
		String userId = r.get("userLoginId");
		String today = BackendServer.now().substring(0, 10);
		String[] last = signIns.get(userId);
		if (last != null && last[0].equals(today)) {
			return BackendServer.ok().put("isSignIn", "0").put("signInDays", last[1]);
		}
		String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		String days = last != null && last[0].equals(yesterday) ? String.valueOf(Integer.parseInt(last[1]) + 1) : "0";
		signIns.put(userId, new String[] { today, days });
		earnIntegral(userId, server.catalog.getInt("signInIntegral"), "signin");
		return BackendServer.ok().put("isSignIn", "1").put("signInDays", days);
	}

	/**
	 * The points before today, the total, today's entries, and the awards they can be exchanged for
	 * now or else those still out of reach, the cheapest first.
	 */
	private Object integralRecord(Req r) throws Exception {
		String userId = r.get("userLoginId");
		JSONArray can = new JSONArray(), will = new JSONArray(), todays = new JSONArray();
		List<JSONObject> awards = new ArrayList<JSONObject>();
		for (int i = 0; i < server.catalog.getJSONArray("awards").length(); i++) {
			awards.add(server.catalog.getJSONArray("awards").getJSONObject(i));
		}
		awards.sort((a, b) -> Integer.compare(a.optInt("worth"), b.optInt("worth")));
		for (JSONObject award : awards) {
			if (left(award) > 0) {
				(award.getInt("worth") <= integral(userId) ? can : will).put(BackendServer.copy(award).put("quantity", String.valueOf(left(award))));
			}
		}
		for (JSONObject e : entries(userId)) {
			if (e.getString("createTime").startsWith(BackendServer.now().substring(0, 10))) {
				todays.put(e);
			}
		}
		return BackendServer.ok().put("totalIntegral", String.valueOf(integral(userId)))
				.put("lastIntegral", String.valueOf(integral(userId) - today(userId))).put("todayIntegralList", todays)
				.put("canExchangeAwardList", can).put("WillExchangeAwardList", will);
	}

	/** The points the user earned today. */
	private int today(String userId) throws Exception {
		int sum = 0;
		for (JSONObject e : entries(userId)) {
			if (e.getString("createTime").startsWith(BackendServer.now().substring(0, 10))) {
				sum += e.getInt("income");
			}
		}
		return sum;
	}

	private List<JSONObject> entries(String userId) {
		if (!entries.containsKey(userId)) {
			entries.put(userId, new ArrayList<JSONObject>());
		}
		return entries.get(userId);
	}

	/** How many of the award are left: the catalogue's quantity less what was exchanged. */
	private int left(JSONObject award) throws Exception {
		int left = award.getInt("quantity");
		for (JSONObject e : exchanges) {
			if (e.getString("awardId").equals(award.getString("id"))) {
				left -= e.getInt("exchangeQuantity");
			}
		}
		return left;
	}

	/** The user's points; a new user has none. */
	public int integral(String userId) {
		return integral.containsKey(userId) ? integral.get(userId) : 0;
	}

	/** Points earned by the user. */
	public void earnIntegral(String userId, int points) {
		integral.put(userId, integral(userId) + points);
	}

	/** Points earned by the user for something of this incomeType (e.g. "signin"), kept as an entry. */
	private void earnIntegral(String userId, int points, String incomeType) throws Exception {
		earnIntegral(userId, points);
		entries(userId).add(0, new JSONObject().put("id", server.newId()).put("income", String.valueOf(points))
				.put("incomeType", incomeType).put("createTime", BackendServer.now()));
	}

	/** Buys buyVirtualCount of the mall's good virtualId with coins. */
	private Object buy(Req r) throws Exception {
		JSONObject good = good(r.get("virtualId"));
		int count = r.getInt("buyVirtualCount", 0);
		if (good == null || count <= 0) {
			return BackendServer.fail("没有该商品");
		}
		if (!pay(r.get("userId"), count * good.getInt("worth"), "购买" + good.getString("names"))) {
			return BackendServer.fail("美币余额不足");
		}
		for (int i = 0; i < count; i++) {
			give(r.get("userId"), r.get("virtualId"));
		}
		return BackendServer.ok().put("datasource", server.newId());
	}

	/** The mall's good of this id (catalog.json "virtualAwards"), or null. */
	public JSONObject good(String virtualId) throws Exception {
		return item("virtualAwards", virtualId);
	}

	/** The item of this id in the catalogue's list, or null. */
	private JSONObject item(String list, String id) throws Exception {
		JSONArray items = server.catalog.getJSONArray(list);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private Map<String, Integer> goods(String userId) {
		if (!goods.containsKey(userId)) {
			goods.put(userId, new LinkedHashMap<String, Integer>());
		}
		return goods.get(userId);
	}

	/** The user's rows of this account's history of income (type 0) or spending (type 1), paged. */
	private JSONObject rows(Req r, String account) throws Exception {
		List<Object> rows = new ArrayList<Object>();
		for (JSONObject row : history(account)) {
			if (row.getString("type").equals(r.get("type"))) {
				rows.add(row);
			}
		}
		return BackendServer.page(rows, r.getInt("page", 1), r.getInt("pageSize", 20));
	}

	/** The account of the user's cash (现金美币), beside the coins: income(red(userId), ...) pays cash in. */
	public static String red(String userId) {
		return "red:" + userId;
	}

	private List<JSONObject> history(String userId) {
		if (!history.containsKey(userId)) {
			history.put(userId, new ArrayList<JSONObject>());
		}
		return history.get(userId);
	}

	/** The user's coins; a new user has none. */
	public int cash(String userId) {
		return cash.containsKey(userId) ? cash.get(userId) : 0;
	}

	/** How many of this good the user holds. */
	public int count(String userId, String virtualId) {
		Integer n = goods(userId).get(virtualId);
		return n == null ? 0 : n;
	}

	/** Coins paid in to the user, kept in the income history under payType. */
	public void income(String userId, int amount, String payType) throws Exception {
		cash.put(userId, cash(userId) + amount);
		record(userId, amount, payType, "0");
	}

	/** Takes amount coins from the user (spending history: payType); false, taking none, if too few. */
	public boolean pay(String userId, int amount, String payType) throws Exception {
		if (cash(userId) < amount) {
			return false;
		}
		cash.put(userId, cash(userId) - amount);
		record(userId, amount, payType, "1");
		return true;
	}

	private void record(String userId, int amount, String payType, String type) throws Exception {
		history(userId).add(0, new JSONObject().put("amount", String.valueOf(amount)).put("payType", payType)
				.put("createDate", BackendServer.now()).put("type", type));
	}

	/** One of that user's goods used up (e.g. sent as a gift); false if the user holds none. */
	public boolean useGoods(String userId, String virtualId) {
		int n = count(userId, virtualId);
		if (n <= 0) {
			return false;
		}
		goods(userId).put(virtualId, n - 1);
		return true;
	}

	/** Uses up one good for each id (an id may repeat); false, using none, if the user holds too few. */
	public boolean useAll(String userId, List<String> virtualIds) {
		for (String id : virtualIds) {
			if (count(userId, id) < Collections.frequency(virtualIds, id)) {
				return false;
			}
		}
		for (String id : virtualIds) {
			useGoods(userId, id);
		}
		return true;
	}

	/** The receiver gets one of this good. */
	public void give(String toUserId, String virtualId) {
		goods(toUserId).put(virtualId, count(toUserId, virtualId) + 1);
	}
}
