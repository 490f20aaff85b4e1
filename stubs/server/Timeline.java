/*
 * Part of the backend stand-in (see BackendServer): the older version's timeline (/setting/...):
 * private chats and the recent chats made of them, the users one follows and one's friends (from
 * the follows Topics keeps), the news of the users one follows, one's test history (from the
 * results Tests keeps) and the recommended apps (catalog.json "apps": appId, appName, appDesc,
 * level).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Timeline {
	/** Private messages, oldest first: privateMessageId, sendUserLoginId, receiveUserLoginId, content, image, createTime, read. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** Per recent chat (server.idOf(user, partner)), the number of messages it had when the user deleted it. */
	private final Map<String, Integer> deletedChats = new HashMap<String, Integer>();
	/** The test results the users deleted from their history. */
	private final Set<String> deletedTests = new HashSet<String>();
	private final BackendServer server;

	Timeline(BackendServer server) {
		this.server = server;
		server.on("setting/chatwithOthers", r -> {
			String me = r.get("userLoginId", ""), friend = r.get("friendId", ""), content = r.get("content", "");
			String image = server.saveBase64(r.get("headImage"));
			if (!server.users.byId.containsKey(friend)) {
				return BackendServer.fail("用户不存在");
			}
			if (content.trim().isEmpty() && image == null) {
				return BackendServer.fail("请输入发送内容");
			}
			messages.add(new JSONObject().put("privateMessageId", server.newId()).put("sendUserLoginId", me)
					.put("receiveUserLoginId", friend).put("content", content).put("image", image)
					.put("createTime", BackendServer.now()).put("read", false));
			return BackendServer.ok().put("message", "发送成功");
		});
		server.on("setting/chatOnLineList", r -> page(r, chat(r), null));
		server.on("setting/chatOnLineListDownSlide", r -> page(r, chat(r), r.get("privateMessageId", "")));
		server.on("setting/privateMessageIsNotReadList", r -> {
			List<JSONObject> unread = new ArrayList<JSONObject>();
			for (JSONObject m : chat(r)) {
				if (m.getString("receiveUserLoginId").equals(r.get("userLoginId")) && !m.getBoolean("read")) {
					unread.add(m);
				}
			}
			return page(r, unread, null);
		});
		server.on("setting/getRecentContactsList", r -> {
			String me = r.get("userLoginId", "");
			JSONArray list = new JSONArray();
			for (String partner : partners(me)) {
				List<JSONObject> chat = between(me, partner);
				String id = server.idOf(me, partner);
				if (deletedChats.containsKey(id) && deletedChats.get(id) >= chat.size()) {
					continue;
				}
				JSONObject last = chat.get(chat.size() - 1), u = server.users.getOrCreate(partner);
				int unread = 0;
				for (JSONObject m : chat) {
					unread += m.getString("receiveUserLoginId").equals(me) && !m.getBoolean("read") ? 1 : 0;
				}
				list.put(new JSONObject().put("recentContactsId", id).put("nickName", u.optString("nick"))
						.put("userHead", u.optString("headImage")).put("age", u.optString("age")).put("roleCode", u.optString("role"))
						.put("star", server.users.star(partner)).put("sendUserLoginId", last.getString("sendUserLoginId"))
						.put("receiveUserLoginId", last.getString("receiveUserLoginId")).put("createTime", last.getString("createTime"))
						.put("recentContactsNum", String.valueOf(unread))
						.put("chatContent", new JSONObject().put("content", last.optString("content"))));
			}
			return BackendServer.ok().put("myRecentContacts", list).put("isLast", "true");
		});
		server.on("setting/deleteRecentContactsList", r -> {
			String[] pair = server.pairOf(r.get("recentContactsId", ""));
			if (pair == null) {
				return BackendServer.fail("联系人不存在");
			}
			deletedChats.put(r.get("recentContactsId"), between(pair[0], pair[1]).size());
			return BackendServer.ok();
		});
		server.on("setting/getMyAttentionList", r -> follows(r.get("userLoginId", ""), false));
		server.on("setting/getMyFriendsList", r -> follows(r.get("userLoginId", ""), true));
		server.on("setting/myFriendDynamicInfo", r -> news(r, null));
		server.on("setting/myFriendDynamicInfoUpSlide", r -> news(r, r.get("topicsId", "0") + "/" + r.get("channelId", "")));
		server.on("setting/getUserTestLog", r -> testLog(r, null));
		server.on("setting/getUserTestLogUpSlide", r -> testLog(r, r.get("logId", "")));
		server.on("setting/deleteuserTest", r -> deletedTests.add(r.get("logId", "")) ? BackendServer.ok()
				: BackendServer.fail("测试记录不存在"));
		server.on("setting/getApplicationInfomation", r -> apps(null, r.getInt("num", 10)));
		server.on("setting/getApplicationInfomationUpSlide", r -> apps(r.get("applicationId", ""), r.getInt("num", 10)));
	}

	/** The messages between the user (userLoginId) and friendId, oldest first. */
	private List<JSONObject> chat(Req r) {
		return between(r.get("userLoginId", ""), r.get("friendId", ""));
	}

	private List<JSONObject> between(String a, String b) {
		List<JSONObject> chat = new ArrayList<JSONObject>();
		for (JSONObject m : messages) {
			String from = m.optString("sendUserLoginId"), to = m.optString("receiveUserLoginId");
			if (from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a)) {
				chat.add(m);
			}
		}
		return chat;
	}

	/** The users the user chatted with, the latest chat first. */
	private List<String> partners(String me) {
		List<String> partners = new ArrayList<String>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			JSONObject m = messages.get(i);
			String partner = m.optString("sendUserLoginId").equals(me) ? m.optString("receiveUserLoginId")
					: m.optString("receiveUserLoginId").equals(me) ? m.optString("sendUserLoginId") : null;
			if (partner != null && !partners.contains(partner)) {
				partners.add(partner);
			}
		}
		return partners;
	}

	/**
	 * A page of a chat (_ChatMessage), newest first: num messages before the one of id before (the
	 * newest when null); those sent to the user are read now.
	 */
	private JSONObject page(Req r, List<JSONObject> chat, String before) throws Exception {
		String me = r.get("userLoginId", ""), friend = r.get("friendId", "");
		int end = chat.size();
		for (int i = 0; before != null && i < chat.size(); i++) {
			if (chat.get(i).getString("privateMessageId").equals(before)) {
				end = i;
			}
		}
		int from = Math.max(0, end - r.getInt("num", 20));
		JSONArray list = new JSONArray();
		for (int i = end - 1; i >= from; i--) {
			JSONObject m = chat.get(i);
			if (m.getString("receiveUserLoginId").equals(me)) {
				m.put("read", true);
			}
			list.put(BackendServer.copy(m).put("image", m.optString("image", "")));
		}
		JSONObject u = server.users.getOrCreate(friend);
		return BackendServer.ok().put("PrivateMessageList", list).put("isLast", String.valueOf(from == 0))
				.put("userHead", u.optString("headImage")).put("nickName", u.optString("nick"))
				.put("myHeadImage", server.users.getOrCreate(me).optString("headImage"))
				.put("attentionFlag", server.topics.followers(friend).contains(me) ? "1" : "0");
	}

	/** The users the user follows (_FollowList), or only those who follow the user too (friends). */
	private JSONObject follows(String me, boolean friends) throws Exception {
		JSONArray list = new JSONArray();
		for (String user : new ArrayList<String>(server.users.byId.keySet())) {
			boolean mutual = server.topics.followers(me).contains(user);
			if (server.topics.followers(user).contains(me) && (mutual || !friends)) {
				JSONObject u = server.users.getOrCreate(user);
				list.put(new JSONObject().put("id", server.idOf(me, user)).put("friendId", user).put("nickName", u.optString("nick"))
						.put("headImage", u.optString("headImage")).put("userHead", u.optString("headImage"))
						.put("age", u.optString("age")).put("roleCode", u.optString("role")).put("star", server.users.star(user))
						.put("flag", mutual ? "1" : "0").put("topicsNum", String.valueOf(server.topics.topicsOf(user))));
			}
		}
		return BackendServer.ok().put("myFriends", list).put("isLast", "true");
	}

	/**
	 * The news of the users one follows (_DynamicInfo), newest first: the topics they posted and
	 * the channels they made; a page of topicsNum after the entry "topicsId/channelId" (a channel's
	 * topicsId is "0").
	 */
	private JSONObject news(Req r, String after) throws Exception {
		String me = r.get("userLoginId", "");
		List<JSONObject> news = new ArrayList<JSONObject>();
		for (JSONObject c : server.topics.channels) {
			if (server.topics.followers(c.getString("userId")).contains(me)) {
				news.add(writer(new JSONObject(), c.getString("userId")).put("topicsId", "0").put("channelId", c.getString("channelId"))
						.put("channelName", c.getString("context")).put("channelHead", c.optString("head"))
						.put("channelModifyTime", c.getString("createTime")).put("channelCountNum", "0"));
			}
		}
		for (JSONObject t : server.topics.topics) {
			if (server.topics.followers(t.getString("userId")).contains(me)) {
				String id = t.getString("topicsId");
				int comments = 0;
				for (JSONObject m : server.topics.comments) {
					comments += m.getString("topicsId").equals(id) ? 1 : 0;
				}
				news.add(writer(new JSONObject(), t.getString("userId")).put("topicsId", id).put("channelId", t.getString("channelId"))
						.put("channelName", channelName(t.getString("channelId"))).put("topicsName", t.optString("context"))
						.put("topicsHead", t.optString("channelHead")).put("createTime", t.getString("time"))
						.put("browseTimes", t.optString("browseTimes", "0")).put("topicsContentNum", String.valueOf(comments))
						.put("praiseTimes", String.valueOf(server.topics.likes.getOrDefault(id, new HashSet<String>()).size())));
			}
		}
		news.sort((a, b) -> b.optString("createTime", b.optString("channelModifyTime"))
				.compareTo(a.optString("createTime", a.optString("channelModifyTime"))));
		int from = 0;
		for (int i = 0; after != null && i < news.size(); i++) {
			if ((news.get(i).getString("topicsId") + "/" + news.get(i).getString("channelId")).equals(after)) {
				from = i + 1;
			}
		}
		int to = Math.min(news.size(), from + r.getInt("topicsNum", 10));
		return BackendServer.ok().put("myFriendDynamicInfo", new JSONArray(news.subList(from, to)))
				.put("isLastRecord", String.valueOf(to == news.size()));
	}

	private JSONObject writer(JSONObject o, String userId) throws Exception {
		JSONObject u = server.users.getOrCreate(userId);
		return o.put("userId", userId).put("nick", u.optString("nick")).put("head", u.optString("headImage"))
				.put("age", u.optString("age")).put("roleCode", u.optString("role")).put("star", server.users.star(userId));
	}

	private String channelName(String channelId) {
		for (JSONObject c : server.topics.channels) {
			if (c.optString("channelId").equals(channelId)) {
				return c.optString("context");
			}
		}
		return "";
	}

	/** The user's test history (_TestLog), newest first: the saved test results not deleted, num after logId. */
	private JSONObject testLog(Req r, String after) throws Exception {
		List<JSONObject> logs = new ArrayList<JSONObject>();
		for (JSONObject res : server.tests.resultsBy(r.get("userLoginId", ""))) {
			if (!deletedTests.contains(res.getString("testResultId"))) {
				logs.add(new JSONObject().put("logId", res.getString("testResultId")).put("testType", "interest_" + res.get("testId"))
						.put("testTime", res.getString("createDate")).put("testResult", new JSONObject()
								.put("score", String.valueOf(res.get("score"))).put("content", String.valueOf(res.get("testId")))));
			}
		}
		int from = 0;
		for (int i = 0; after != null && i < logs.size(); i++) {
			if (logs.get(i).getString("logId").equals(after)) {
				from = i + 1;
			}
		}
		int to = Math.min(logs.size(), from + r.getInt("num", 10));
		return BackendServer.ok().put("testLogs", new JSONArray(logs.subList(from, to))).put("isLast", String.valueOf(to == logs.size()));
	}

	/** The recommended apps (_AppInfo), num after the app afterId; each downloads from this server. */
	private JSONObject apps(String afterId, int num) throws Exception {
		JSONArray all = server.catalog.getJSONArray("apps");
		JSONArray list = new JSONArray();
		boolean started = afterId == null;
		int i = 0;
		for (; i < all.length() && list.length() < num; i++) {
			JSONObject app = all.getJSONObject(i);
			if (started) {
				list.put(BackendServer.copy(app).put("downAddr", server.getBaseUrl() + "/upload/" + app.getString("appId") + ".apk"));
			}
			started |= app.getString("appId").equals(afterId);
		}
		return BackendServer.ok().put("appInfo", list).put("isLast", String.valueOf(i == all.length()));
	}
}
