/*
 * Part of the backend stand-in (see BackendServer): the Mine tab's system messages, which the
 * operator sends (catalog.json "messages": id, nickName, title, context, createTime), each user's
 * read and deleted ones, and feedback.
 */
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Messages {
	/** The myMessageIds (server.idOf(user, message id)) read, and deleted. */
	public final Set<String> read = new HashSet<String>(), deleted = new HashSet<String>();
	/** Feedback as sent: userId, content, contact. */
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final BackendServer server;

	Messages(BackendServer server) {
		this.server = server;
		server.on("setting/myMessageNotReader", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : mine(r.get("userLoginId", ""))) {
				list.put(m);
			}
			return BackendServer.ok().put("myMessages", list);
		});
		server.on("fresh/viewUserMessage", r -> {
			if (server.pairOf(r.get("view.messageId", "")) == null) {
				return "false";
			}
			read.add(r.get("view.messageId"));
			return "true";
		});
		server.on("setting/deleteMymessages", r -> server.pairOf(r.get("myMessageId", "")) != null
				&& deleted.add(r.get("myMessageId")) ? BackendServer.ok() : BackendServer.fail("消息不存在"));
		// The counts of the user's home page: tests taken, topics posted, followers and consultations asked.
		server.on("setting/getHomePageInfo", r -> {
			String me = r.get("userLoginId", "");
			return BackendServer.ok().put("testNum", String.valueOf(server.tests.resultsOf(me)))
					.put("topicsNum", String.valueOf(server.topics.topicsOf(me)))
					.put("friendNum", String.valueOf(server.topics.followers(me).size()))
					.put("consultingNum", String.valueOf(server.consults.askedBy(me)));
		});
		server.on("setting/submitFeedback", r -> {
			String content = r.text("content");
			if (content == null || content.trim().isEmpty()) {
				return BackendServer.fail("请输入反馈内容");
			}
			feedback.add(new JSONObject().put("userId", r.get("userId", "")).put("content", content)
					.put("contact", r.get("contact", "")));
			return BackendServer.ok();
		});
	}

	/** The operator's messages that the user has not deleted, as _MyMessageItem rows. */
	private List<JSONObject> mine(String userId) throws Exception {
		List<JSONObject> res = new ArrayList<JSONObject>();
		JSONArray all = server.catalog.getJSONArray("messages");
		for (int i = 0; i < all.length(); i++) {
			String id = server.idOf(userId, all.getJSONObject(i).getString("id"));
			if (!deleted.contains(id)) {
				res.add(BackendServer.copy(all.getJSONObject(i)).put("myMessageId", id).put("userLoginId", userId));
			}
		}
		return res;
	}

	/** How many of the operator's messages the user has neither read nor deleted. */
	public int unreadCount(String userId) {
		int n = 0;
		JSONArray all = server.catalog.optJSONArray("messages");
		for (int i = 0; i < all.length(); i++) {
			String id = server.idOf(userId, all.optJSONObject(i).optString("id"));
			n += read.contains(id) || deleted.contains(id) ? 0 : 1;
		}
		return n;
	}
}
