/*
 * Part of the backend stand-in (see BackendServer): dating (/miai/*, and /lonely/ report and unread
 * count): dating profiles, the singles list, chats with text, photos and gifts, blocks and reports.
 * The older lonely companionship chats through the same chat actions; their reads carry its chat
 * times (Lonely).
 */
package server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Dating {
	/** The form fields of a dating profile that saveMiai and updateMiai store as sent. */
	private static final String[] FIELDS = { "heartWord", "birthday", "domicile", "work", "income", "height",
			"isLongDistanceLove", "isSingleChild", "minimumRequirements", "parentalCondition", "severalChild",
			"specialRequirements", "weddingPlans", "hobbies" };
	/** The roles of women (RoleType GIRL, WOMAN, SGIRL); a profile's sex is its user's role. */
	private static final List<String> GIRLS = Arrays.asList("role_2", "role_4", "role_6");

	/** Profiles by miaiUserId: FIELDS, userId, headImageList (array), examine, isshow, createDate, modifyDate. */
	public final Map<String, JSONObject> profiles = new LinkedHashMap<String, JSONObject>();
	/** Chat messages in the order sent, with _DatingChatMsgDataSource's keys and "read". */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** "user>other" for each block and each report. */
	public final Set<String> blocks = new HashSet<String>(), reports = new HashSet<String>();
	/** "user>messageId" for each message a user deleted. */
	private final Set<String> deleted = new HashSet<String>();
	/** Per recentContactsId (server.idOf(user, other)): the chat is cleared for user up to this message id. */
	private final Map<String, Integer> cleared = new HashMap<String, Integer>();
	private final BackendServer server;

	Dating(BackendServer server) {
		this.server = server;
		server.on("miai/fileUpload", r -> BackendServer.ok().put("datasource",
				new JSONObject().put("headImage", server.saveBase64(r.get("headImage")))));
		server.on("miai/saveMiai", r -> {
			String userId = r.get("userId", "");
			if (userId.isEmpty()) {
				return BackendServer.fail("请先登录");
			}
			JSONObject p = profileOf(userId);
			if (p == null) {
				p = new JSONObject().put("miaiUserId", server.newId()).put("userId", userId)
						.put("createDate", BackendServer.now()).put("isshow", "0").put("headImageList", new JSONArray());
				profiles.put(p.getString("miaiUserId"), p);
			}
			return save(r, p);
		});
		server.on("miai/updateMiai", r -> save(r, profiles.get(r.get("miaiUserId"))));
		server.on("miai/delImage", r -> {
			JSONObject p = profiles.get(r.get("miaiUserId"));
			if (p == null) {
				return BackendServer.fail("相亲资料不存在");
			}
			JSONArray images = p.getJSONArray("headImageList");
			for (int i = images.length() - 1; i >= 0; i--) {
				if (images.getString(i).equals(r.get("delFile"))) {
					images.remove(i);
				}
			}
			return BackendServer.ok();
		});
		server.on("miai/hiddenMiai", r -> show(r.get("miaiUserId"), "1"));
		server.on("miai/showMiai", r -> show(r.get("miaiUserId"), "0"));
		server.on("miai/showMiaiUserInof", r -> {
			JSONObject p = profiles.get(r.get("miaiUserId"));
			return p == null ? BackendServer.fail("相亲资料不存在")
					: BackendServer.ok().put("datasource", person(p.getString("userId")));
		});
		server.on("miai/showMiaiList", r -> {
			String me = r.get("userId", ""), sex = r.get("sex", "");
			JSONObject mine = profileOf(me);
			if (mine != null) {
				// the list's time is when a single was last on line: asking for the list counts
				mine.put("modifyDate", BackendServer.now());
			}
			List<JSONObject> singles = new ArrayList<JSONObject>();
			for (JSONObject p : profiles.values()) {
				JSONObject single = person(p.getString("userId"));
				if (p != mine && !p.optString("isshow").equals("1") && !blocks.contains(me + ">" + p.getString("userId"))
						&& (sex.isEmpty() || sex.equals("sex_female") == GIRLS.contains(single.optString("sex")))) {
					singles.add(single);
				}
			}
			singles.sort((a, b) -> b.optString("modifyDate").compareTo(a.optString("modifyDate")));
			return BackendServer.page(singles, r.getInt("page", 1), r.getInt("pageSize", 10));
		});
		server.on("miai/showMiaiChat", r -> {
			String me = r.get("userId", "");
			Set<String> others = new LinkedHashSet<String>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				JSONObject m = messages.get(i);
				if (me.equals(m.optString("sendUserLoginId")) || me.equals(m.optString("receiveUserLoginId"))) {
					others.add(other(m, me));
				}
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String other : others) {
				List<JSONObject> chat = chat(me, other);
				if (!chat.isEmpty()) {
					JSONObject last = chat.get(0);
					rows.add(person(other).put("userToId", other).put("recentContactsId", server.idOf(me, other))
							.put("content", last.optString("content")).put("time", last.getString("createTime"))
							.put("createTime", last.getString("createTime")).put("unread", String.valueOf(unread(chat, me))));
				}
			}
			return BackendServer.page(rows, r.getInt("page", 1), r.getInt("pageSize", 10));
		});
		server.on("miai/deleteMiaiChat", r -> {
			String[] pair = server.pairOf(r.get("recentContactsId"));
			if (pair == null) {
				return BackendServer.fail("聊天记录不存在");
			}
			read(chat(pair[0], pair[1]), pair[0]);
			// every message sent later has a greater id than this new one
			cleared.put(r.get("recentContactsId"), Integer.parseInt(server.newId()));
			return BackendServer.ok();
		});
		server.on("miai/chatwithMiai", r -> {
			String from = r.get("userLoginId", ""), to = r.get("friendId", ""), content = r.get("content", "");
			if (blocks.contains(to + ">" + from)) {
				return BackendServer.fail("对方已屏蔽你，无法发送消息");
			}
			String image = server.saveBase64(r.get("headImage"));
			if (content.isEmpty() && image == null) {
				return BackendServer.fail("请输入发送内容");
			}
			return BackendServer.ok().put("datasource", new JSONObject().put("createDate", send(from, to, content, image))
					.put("content", content).put("headImage", image).put("userId", from));
		});
		server.on("miai/sendVirtual", r -> {
			String from = r.get("userLoginId", ""), to = r.get("friendId", ""), time = null;
			if (blocks.contains(to + ">" + from)) {
				return BackendServer.fail("对方已屏蔽你，无法发送礼物");
			}
			List<String> virtualIds = Arrays.asList(r.get("virtualList", "").split(","));
			if (!server.wallet.useAll(from, virtualIds)) {
				return BackendServer.fail("礼物不足，请先购买");
			}
			JSONArray images = new JSONArray();
			for (String virtualId : virtualIds) {
				server.wallet.give(to, virtualId);
				JSONObject goods = server.wallet.good(virtualId);
				images.put(goods.optString("headImage"));
				time = send(from, to, "送了" + goods.optString("names"), goods.optString("headImage"));
			}
			return BackendServer.ok().put("datasource", new JSONObject().put("createDate", time).put("headImageList", images));
		});
		server.on("miai/showChatMessage", r -> {
			List<JSONObject> chat = chat(r.get("userId", ""), r.get("userToId", ""));
			read(chat, r.get("userId", ""));
			return BackendServer.page(chat, r.getInt("page", 1), r.getInt("pageSize", 10))
					.put("totaldatasource", server.lonely.times(r.get("userId", ""), r.get("userToId", "")));
		});
		server.on("miai/showOneChatMessage", r -> {
			List<JSONObject> chat = chat(r.get("userId", ""), r.get("friendId", ""));
			for (Iterator<JSONObject> it = chat.iterator(); it.hasNext();) {
				if (!later(it.next().getString("createTime"), r.get("chatDate", ""))) {
					it.remove();
				}
			}
			read(chat, r.get("userId", ""));
			return BackendServer.ok().put("datasource", new JSONArray(chat))
					.put("totaldatasource", server.lonely.times(r.get("userId", ""), r.get("friendId", "")));
		});
		server.on("miai/delChatMessage", r -> {
			String me = r.get("userId", "");
			for (JSONObject m : messages) {
				if (m.getString("messageId").equals(r.get("messageId"))
						&& (me.equals(m.getString("sendUserLoginId")) || me.equals(m.getString("receiveUserLoginId")))) {
					deleted.add(me + ">" + m.getString("messageId"));
					return BackendServer.ok();
				}
			}
			return BackendServer.fail("消息不存在");
		});
		server.on("miai/updateUserRelationInMiaiUser", r -> {
			blocks.add(r.get("userLoginId") + ">" + r.get("friendId"));
			return BackendServer.ok();
		});
		server.on("lonely/lonelyUserReport", r -> reports.add(r.get("userId") + ">" + r.get("userToId"))
				? BackendServer.ok() : BackendServer.fail("您已经举报过了"));
		server.on("lonely/newLonelyUser", r -> {
			String me = r.get("userId", "");
			int count = 0;
			for (JSONObject m : messages) {
				if (me.equals(m.getString("receiveUserLoginId")) && !m.getBoolean("read")
						&& !deleted.contains(me + ">" + m.getString("messageId"))
						&& later(m.getString("createTime"), r.get("createDate", ""))) {
					count++;
				}
			}
			return BackendServer.ok().put("datasource", new JSONObject().put("lonelyCount", String.valueOf(count)));
		});
	}

	private JSONObject profileOf(String userId) {
		for (JSONObject p : profiles.values()) {
			if (p.optString("userId").equals(userId)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Stores the form's fields, and the photos when some are sent (delImage drops single ones). The
	 * stand-in has no reviewer, so a profile passes the review (examine "1") when saved.
	 */
	private JSONObject save(Req r, JSONObject p) throws Exception {
		if (p == null) {
			return BackendServer.fail("相亲资料不存在");
		}
		for (String field : FIELDS) {
			p.put(field, r.get(field, ""));
		}
		if (!r.get("headImageList", "").isEmpty()) {
			p.put("headImageList", new JSONArray(Arrays.asList(r.get("headImageList").split(","))));
		}
		p.put("examine", "1").put("modifyDate", BackendServer.now());
		return BackendServer.ok().put("datasource", new JSONObject().put("miaiUserId", p.getString("miaiUserId")));
	}

	private JSONObject show(String miaiUserId, String hidden) throws Exception {
		JSONObject p = profiles.get(miaiUserId);
		if (p == null) {
			return BackendServer.fail("相亲资料不存在");
		}
		p.put("isshow", hidden);
		return BackendServer.ok();
	}

	/** A user as dating lists show them: the profile (if any) with name, sex (role), age, level and photo. */
	private JSONObject person(String userId) throws Exception {
		JSONObject u = server.users.getOrCreate(userId), p = profileOf(userId);
		JSONObject res = p == null ? new JSONObject() : BackendServer.copy(p);
		JSONArray images = res.optJSONArray("headImageList");
		String age;
		try {
			age = String.valueOf(Period.between(LocalDate.parse(res.optString("birthday")), LocalDate.now()).getYears());
		} catch (Exception e) {
			age = u.optString("age");
		}
		return res.put("userId", userId).put("nickName", u.optString("nick")).put("sex", u.optString("role"))
				.put("charmLevel", server.users.star(userId)).put("age", age)
				.put("headImage", images != null && images.length() > 0 ? images.getString(0) : u.optString("headImage"));
	}

	private static String other(JSONObject m, String me) {
		return me.equals(m.optString("sendUserLoginId")) ? m.optString("receiveUserLoginId") : m.optString("sendUserLoginId");
	}

	/** The messages between me and other that I still see, newest first. */
	List<JSONObject> chat(String me, String other) throws Exception {
		List<JSONObject> res = new ArrayList<JSONObject>();
		Integer from = cleared.get(server.idOf(me, other));
		for (JSONObject m : messages) {
			String id = m.getString("messageId");
			if ((me.equals(m.getString("sendUserLoginId")) || me.equals(m.getString("receiveUserLoginId")))
					&& other.equals(other(m, me)) && (from == null || Integer.parseInt(id) > from)
					&& !deleted.contains(me + ">" + id)) {
				res.add(0, m);
			}
		}
		return res;
	}

	static int unread(List<JSONObject> chat, String me) throws Exception {
		int n = 0;
		for (JSONObject m : chat) {
			n += me.equals(m.getString("receiveUserLoginId")) && !m.getBoolean("read") ? 1 : 0;
		}
		return n;
	}

	private static void read(List<JSONObject> chat, String me) throws Exception {
		for (JSONObject m : chat) {
			if (me.equals(m.getString("receiveUserLoginId"))) {
				m.put("read", true);
			}
		}
	}

	/** Whether time is after since (both "yyyy-MM-dd HH:mm:ss"; an empty since is before all). */
	private static boolean later(String time, String since) {
		return time.replaceAll("\\D", "").compareTo(since.replaceAll("\\D", "")) > 0;
	}

	/** Stores a message and returns its time. */
	String send(String from, String to, String content, String image) throws Exception {
		String time = BackendServer.now();
		messages.add(new JSONObject().put("messageId", server.newId()).put("sendUserLoginId", from)
				.put("receiveUserLoginId", to).put("sendheadImage", person(from).optString("headImage"))
				.put("receivheadImage", person(to).optString("headImage")).put("content", content).put("sendImage", image)
				.put("createTime", time).put("systemFlg", "0").put("read", false));
		return time;
	}
}
