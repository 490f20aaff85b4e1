/*
 * Part of the backend stand-in (see BackendServer): the older version's lonely companionship
 * (/lonely/*, /lonelyUserComment/*): companions' profiles, their likes and comments, the customer
 * places a companion buys with coins (5000 each), and the chat time a customer gets by sending a
 * companion gifts. The chat's messages go through the dating chat actions (Dating).
 */
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Lonely {
	/** The coins one customer place costs, and the places a companion has without buying any. */
	private static final int PLACE = 5000, FREE_PLACES = 5;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * Companions by lonelyUserId: userId, indSign, word, homeTown, hobbies, headImageList (array),
	 * isshow ("1" hidden), menSum (customer places), createDate, modifyDate, votes, comments.
	 */
	public final Map<String, JSONObject> profiles = new LinkedHashMap<String, JSONObject>();
	/** Chats by "customer>companion" (user ids): startTime, downTime (when the chat time ends), createTime. */
	public final Map<String, JSONObject> chats = new LinkedHashMap<String, JSONObject>();
	private final BackendServer server;

	Lonely(BackendServer server) {
		this.server = server;
		server.on("lonely/fileUpload", r -> BackendServer.ok().put("datasource",
				new JSONObject().put("headImage", server.saveBase64(r.get("headImage")))));
		server.on("lonely/savelonely", r -> {
			String userId = r.get("userId", "");
			if (userId.isEmpty()) {
				return BackendServer.fail("请先登录");
			}
			JSONObject p = profileOf(userId);
			if (p == null) {
				p = new JSONObject().put("lonelyUserId", server.newId()).put("userId", userId).put("isshow", "0")
						.put("menSum", FREE_PLACES).put("createDate", BackendServer.now()).put("comments", new JSONArray());
				profiles.put(p.getString("lonelyUserId"), p);
			}
			return save(r, p);
		});
		server.on("lonely/updatelonely", r -> save(r, profiles.get(r.get("lonelyUserId"))));
		server.on("lonely/hiddenLonely", r -> show(r.get("lonelyUserId"), "1"));
		server.on("lonely/showLonely", r -> show(r.get("lonelyUserId"), "0"));
		server.on("lonely/showLonelyList", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject p : profiles.values()) {
				if (!p.optString("isshow").equals("1")) {
					list.add(person(p.getString("userId")).put("lonelyUserId", p.getString("lonelyUserId"))
							.put("individ", p.optString("indSign")).put("work", p.optString("word"))
							.put("modifyDate", p.optString("modifyDate")));
				}
			}
			list.sort((a, b) -> b.optString("modifyDate").compareTo(a.optString("modifyDate")));
			return BackendServer.page(list, r.getInt("page", 1), r.getInt("pageSize", 10));
		});
		server.on("lonely/showLonelyUserInof", r -> {
			JSONObject p = profiles.get(r.get("lonelyUserId"));
			if (p == null) {
				return BackendServer.fail("陪伴资料不存在");
			}
			String me = r.get("userId", ""), owner = p.getString("userId");
			JSONObject info = person(owner);
			for (String key : new String[] { "lonelyUserId", "indSign", "word", "homeTown", "hobbies", "headImageList",
					"isshow", "createDate", "modifyDate" }) {
				info.put(key, p.get(key));
			}
			boolean commented = false;
			for (int i = 0; i < p.getJSONArray("comments").length(); i++) {
				commented |= p.getJSONArray("comments").getJSONObject(i).getString("userId").equals(me);
			}
			JSONObject chat = chats.get(me + ">" + owner);
			return BackendServer.ok().put("datasource", info.put("examine", "1").put("chatCount", p.getString("menSum"))
					.put("praise", String.valueOf(BackendServer.votes(p, "1")))
					.put("step", String.valueOf(BackendServer.votes(p, "2")))
					.put("statusflg", BackendServer.voteOf(p, me).isEmpty() ? "0" : "1")
					.put("comentflg", commented ? "1" : "0").put("dowTime", chat == null ? "" : chat.getString("downTime")));
		});
		server.on("lonely/getPraise", r -> vote(r, "1"));
		server.on("lonely/getStep", r -> vote(r, "2"));
		server.on("lonelyUserComment/savelonelyComment", r -> {
			JSONObject p = profiles.get(r.get("lonelyUserId"));
			if (p == null) {
				return BackendServer.fail("陪伴资料不存在");
			}
			p.getJSONArray("comments").put(person(r.get("userId")).put("lonelyCommentId", server.newId())
					.put("comment", r.get("comment")).put("modifyDate", BackendServer.now()));
			return BackendServer.ok();
		});
		server.on("lonelyUserComment/showLonelyComment", r -> {
			JSONObject p = profiles.get(r.get("lonelyUserId"));
			List<Object> list = new ArrayList<Object>();
			for (int i = p == null ? -1 : p.getJSONArray("comments").length() - 1; i >= 0; i--) {
				list.add(p.getJSONArray("comments").get(i));
			}
			return BackendServer.page(list, r.getInt("page", 1), r.getInt("pageSize", 10));
		});
		server.on("lonely/upgradeLonely", r -> places(r, 1));
		server.on("lonely/backgradeLonely", r -> places(r, -1));
		server.on("lonely/sendVirtual", this::sendVirtual);
		server.on("lonely/showLonelyChat", r -> {
			String me = r.get("userId", "");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Map.Entry<String, JSONObject> e : chats.entrySet()) {
				String[] pair = e.getKey().split(">");
				if (Arrays.asList(pair).contains(me)) {
					String other = pair[0].equals(me) ? pair[1] : pair[0];
					// a chat the user cleared (deleteMiaiChat) leaves the list until a new message comes
					List<JSONObject> chat = server.dating.chat(me, other);
					if (chat.isEmpty()) {
						continue;
					}
					String time = chat.get(0).getString("createTime");
					rows.add(person(other).put("userToId", other).put("recentContactsId", server.idOf(me, other))
							.put("miaiUserId", profileOf(pair[1]).getString("lonelyUserId"))
							.put("content", chat.get(0).optString("content")).put("time", time).put("createTime", time)
							.put("unread", String.valueOf(Dating.unread(chat, me)))
							.put("startTime", e.getValue().getString("startTime")).put("downTime", e.getValue().getString("downTime")));
				}
			}
			rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
			JSONObject mine = profileOf(me);
			return BackendServer.page(rows, r.getInt("page", 1), r.getInt("pageSize", 10)).put("totaldatasource",
					new JSONObject().put("totalChat", mine == null ? "0" : mine.getString("menSum"))
							.put("nowChat", String.valueOf(customers(me))));
		});
	}

	/** The chat times of the chat between two users (either may be the companion), as the chat screen reads them. */
	public JSONObject times(String a, String b) throws Exception {
		JSONObject chat = chats.containsKey(a + ">" + b) ? chats.get(a + ">" + b) : chats.get(b + ">" + a);
		return chat == null ? new JSONObject() : BackendServer.copy(chat);
	}

	private JSONObject profileOf(String userId) {
		for (JSONObject p : profiles.values()) {
			if (p.optString("userId").equals(userId)) {
				return p;
			}
		}
		return null;
	}

	/** Stores the form; the stand-in has no reviewer, so the profile shows at once. */
	private JSONObject save(Req r, JSONObject p) throws Exception {
		if (p == null) {
			return BackendServer.fail("陪伴资料不存在");
		}
		p.put("indSign", r.get("indSign", "")).put("word", r.get("work", "")).put("homeTown", r.get("homeTown", ""))
				.put("hobbies", r.get("hobbies", "")).put("modifyDate", BackendServer.now());
		p.put("headImageList", new JSONArray(r.get("headImageList", "").isEmpty() ? new ArrayList<String>()
				: Arrays.asList(r.get("headImageList").split(","))));
		return BackendServer.ok().put("datasource", new JSONObject().put("miaiUserId", p.getString("lonelyUserId")));
	}

	private JSONObject show(String lonelyUserId, String hidden) throws Exception {
		JSONObject p = profiles.get(lonelyUserId);
		if (p == null) {
			return BackendServer.fail("陪伴资料不存在");
		}
		p.put("isshow", hidden);
		return BackendServer.ok();
	}

	private JSONObject vote(Req r, String value) throws Exception {
		JSONObject p = profiles.get(r.get("lonelyUserId"));
		if (p == null) {
			return BackendServer.fail("陪伴资料不存在");
		}
		return BackendServer.vote(p, r.get("userId"), value) ? BackendServer.ok() : BackendServer.fail("你已经点过赞了");
	}

	/** Buys (sign 1) or gives back (sign -1) menSum customer places; the free ones stay. */
	private JSONObject places(Req r, int sign) throws Exception {
		JSONObject p = profiles.get(r.get("lonelyUserId"));
		int n = r.getInt("menSum", 0);
		if (p == null || n <= 0) {
			return BackendServer.fail("陪伴资料不存在");
		}
		String owner = p.getString("userId");
		if (sign < 0) {
			if (p.getInt("menSum") - n < FREE_PLACES) {
				return BackendServer.fail("数量超过当前可申请的最大数量");
			}
			server.wallet.income(owner, n * PLACE, "退信誉金");
		} else if (!server.wallet.pay(owner, n * PLACE, "扩充权限")) {
			return BackendServer.fail("美币余额不足");
		}
		p.put("menSum", p.getInt("menSum") + sign * n);
		return BackendServer.ok();
	}

	/** How many customers have chat time with this companion now. */
	private int customers(String companion) throws Exception {
		int n = 0;
		for (Map.Entry<String, JSONObject> e : chats.entrySet()) {
			n += e.getKey().endsWith(">" + companion) && later(e.getValue().getString("downTime")) ? 1 : 0;
		}
		return n;
	}

	private static boolean later(String time) {
		return LocalDateTime.parse(time, TIME).isAfter(LocalDateTime.now());
	}

	/**
	 * The customer sends the companion gifts; each gives an hour of chat time (from now when the
	 * last chat time is over, which takes one of the companion's free places). Goods sent to a
	 * user who is no companion are just given.
	 */
	private JSONObject sendVirtual(Req r) throws Exception {
		String from = r.get("userLoginId", ""), to = r.get("friendId", "");
		JSONObject p = profileOf(to), chat = chats.get(from + ">" + to);
		boolean over = chat == null || !later(chat.getString("downTime"));
		if (p != null && over && customers(to) >= p.getInt("menSum")) {
			return BackendServer.fail("Ta的陪伴名额已满，请稍后再来");
		}
		List<String> virtualIds = Arrays.asList(r.get("virtualList", "").split(","));
		if (!server.wallet.useAll(from, virtualIds)) {
			return BackendServer.fail("物品不足，请先购买");
		}
		for (String virtualId : virtualIds) {
			server.wallet.give(to, virtualId);
		}
		if (p == null) {
			// goods given to someone who is no companion: no chat time
			return BackendServer.ok();
		}
		String now = BackendServer.now();
		if (chat == null) {
			chat = new JSONObject().put("createTime", now);
			chats.put(from + ">" + to, chat);
		}
		LocalDateTime end = over ? LocalDateTime.now() : LocalDateTime.parse(chat.getString("downTime"), TIME);
		chat.put("startTime", over ? now : chat.getString("startTime"))
				.put("downTime", end.plusHours(virtualIds.size()).format(TIME));
		for (String virtualId : virtualIds) {
			JSONObject good = server.wallet.good(virtualId);
			server.dating.send(from, to, "送了" + good.optString("names"), good.optString("headImage"));
		}
		return BackendServer.ok().put("datasource", new JSONObject().put("miaiUserId", p.getString("lonelyUserId")));
	}

	/** A user as the lists show them: name, sex (role), age, level and head image. */
	private JSONObject person(String userId) throws Exception {
		JSONObject u = server.users.getOrCreate(userId), p = profileOf(userId);
		String age = u.optString("age");
		try {
			age = String.valueOf(Period.between(LocalDate.parse(age), LocalDate.now()).getYears());
		} catch (Exception e) {
			// an age, not a birthday
		}
		JSONArray images = p == null ? null : p.getJSONArray("headImageList");
		return new JSONObject().put("userId", userId).put("nickName", u.optString("nick")).put("sex", u.optString("role"))
				.put("charmLevel", server.users.star(userId)).put("age", age)
				.put("headImage", images != null && images.length() > 0 ? images.getString(0) : u.optString("headImage"));
	}
}
