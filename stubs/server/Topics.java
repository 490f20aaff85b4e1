/*
 * Part of the backend stand-in (see BackendServer): channels and topics (/channel/*, /topics/*)
 * with comments, likes and reports, user pages and follows, my channels and the channels I joined
 * (/setting/...).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Action;
import server.BackendServer.Req;

public class Topics {
	/** A list of items made for the request. */
	interface Lister {
		List<JSONObject> list(Req r) throws Exception;
	}

	/** Channels, newest first: channelId, context (the name), themes, head, userId, createTime, time (last post). */
	public final List<JSONObject> channels = new ArrayList<JSONObject>();
	/** Topics, newest first: topicsId, channelId, userId, context, channelHead (the picture), time, browseTimes. */
	public final List<JSONObject> topics = new ArrayList<JSONObject>();
	/** Comments, newest first: topicsCommentId, topicsId, userId, context, time, replyTo, replyNick. */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** The users who liked / reported each topic or comment (by id), and who follow each user. */
	public final Map<String, Set<String>> likes = new HashMap<String, Set<String>>(),
			reports = new HashMap<String, Set<String>>(), followers = new HashMap<String, Set<String>>();
	/** How often each word found channels in a search. */
	public final Map<String, Integer> searches = new LinkedHashMap<String, Integer>();
	private final BackendServer server;

	Topics(BackendServer server) {
		this.server = server;
		channelPages("channel/getChannelInfomation", "channel/getChannelsUpSlide", r -> {
			List<JSONObject> hot = views(channels);
			hot.sort((a, b) -> b.optInt("contentTimes") - a.optInt("contentTimes"));
			return hot;
		});
		channelPages("channel/getChannelInfomationByCreateTime", "channel/getChannelsUpSlideByCreateTime",
				r -> views(channels));
		channelPages("setting/getMyTopics", "setting/getMyTopicsUpSlide",
				r -> views(select(channels, "userId", r.get("userLoginId"))));
		server.on("channel/getRandomChannel", r -> {
			List<JSONObject> all = views(channels);
			Collections.shuffle(all);
			return slice(BackendServer.ok(), "channels", "isLast", all, "channelId", null, 10);
		});
		server.on("channel/getChannelInfomationByNames", r -> {
			String key = r.text("names");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : channels) {
				if (key != null && !key.isEmpty() && (c.optString("context").contains(key) || c.optString("themes").contains(key))) {
					found.add(channel(c));
				}
			}
			if (!found.isEmpty()) {
				searches.merge(key, 1, Integer::sum);
			}
			return slice(BackendServer.ok(), "channels", "isLast", found, "channelId", null, r.getInt("num", 20));
		});
		server.on("channel/getSearchChannelLabel", r -> {
			List<JSONObject> labels = new ArrayList<JSONObject>();
			for (Map.Entry<String, Integer> e : searches.entrySet()) {
				labels.add(new JSONObject().put("label", e.getKey()).put("searchTimes", String.valueOf(e.getValue())));
			}
			labels.sort((a, b) -> b.optInt("searchTimes") - a.optInt("searchTimes"));
			return BackendServer.ok().put("searchChannel", new JSONArray(labels)).put("isLast", "true");
		});
		Action create = r -> {
			String name = r.text("content"), userId = r.get("userId", ""), now = BackendServer.now();
			if (name == null || name.trim().isEmpty()) {
				return BackendServer.fail("请输入频道名称");
			}
			for (JSONObject c : select(channels, "userId", userId)) {
				if (c.getString("createTime").startsWith(now.substring(0, 10))) {
					return BackendServer.fail("一天只能创建一个频道哦");
				}
			}
			String id = server.newId();
			channels.add(0, new JSONObject().put("channelId", id).put("context", name.trim()).put("themes", r.text("themes"))
					.put("head", server.saveBase64(r.get("headImage"))).put("userId", userId).put("createTime", now)
					.put("time", now));
			return BackendServer.ok().put("channelId", id).put("message", "创建成功");
		};
		server.on("channel/submitChannel", create);
		server.on("channel/submitChannelTwoPointFour", create);
		// The app lets only the creator edit (it sends no user); a new picture is optional.
		server.on("channel/editChannelThemes", r -> {
			JSONObject c = find(channels, "channelId", r.get("channelId"));
			if (c == null) {
				return BackendServer.fail("频道不存在");
			}
			String head = server.saveBase64(r.get("headImage"));
			c.put("themes", r.text("themes")).put("head", head == null ? c.optString("head") : head);
			return BackendServer.ok().put("message", "修改成功");
		});

		server.on("topics/getTopicsInfomation", r -> {
			JSONObject c = find(channels, "channelId", r.get("channelId"));
			if (c == null) {
				return BackendServer.fail("频道不存在");
			}
			JSONObject info = channelInfo(new JSONObject(), c, r, null);
			return BackendServer.ok().put("channelInfo", info).put("isLast", info.getString("isLast"));
		});
		server.on("topics/getTopicsInfomationUpSlide", r -> {
			JSONObject c = find(channels, "channelId", r.get("channelId"));
			return c == null ? BackendServer.fail("频道不存在") : channelInfo(BackendServer.ok(), c, r, r.get("topicsId", ""));
		});
		server.on("topics/submitTopics", r -> {
			JSONObject c = find(channels, "channelId", r.get("channelId"));
			String content = r.text("content"), image = server.saveBase64(r.get("headImage")), now = BackendServer.now();
			if (c == null) {
				return BackendServer.fail("频道不存在");
			}
			if ((content == null || content.trim().isEmpty()) && image == null) {
				return BackendServer.fail("请输入话题内容");
			}
			topics.add(0, new JSONObject().put("topicsId", server.newId()).put("channelId", c.getString("channelId"))
					.put("userId", r.get("userId", "")).put("context", content).put("channelHead", image).put("time", now)
					.put("browseTimes", 0));
			c.put("time", now);
			return BackendServer.ok();
		});
		server.on("topics/deleteTopics", r -> {
			JSONObject t = find(topics, "topicsId", r.get("topicsId"));
			if (t == null) {
				return BackendServer.fail("话题不存在");
			}
			topics.remove(t);
			comments.removeAll(select(comments, "topicsId", t.getString("topicsId")));
			return BackendServer.ok();
		});
		server.on("topics/getTopicsCommentInfomation", r -> {
			JSONObject t = find(topics, "topicsId", r.get("topicsId"));
			if (t != null) {
				t.put("browseTimes", t.getInt("browseTimes") + 1);
			}
			return commentPage(r, null);
		});
		server.on("topics/getTopicsCommentInfoUpSlide", r -> commentPage(r, r.get("topicsCommentId", "")));
		server.on("topics/submitTopicsComment", r -> comment(r, find(topics, "topicsId", r.get("topicsId")), null));
		server.on("topics/submitComment", r -> {
			JSONObject to = find(comments, "topicsCommentId", r.get("topicsCommentId"));
			return to == null ? BackendServer.fail("评论不存在")
					: comment(r, find(topics, "topicsId", to.getString("topicsId")), to);
		});
		server.on("topics/valuator", r -> mark(likes, topics, "topicsId", r.get("topicsId"), r.get("userId"), "已经点过赞咯！"));
		server.on("topics/valuatorOnTopicsComment", r -> mark(likes, comments, "topicsCommentId",
				r.get("topicsCommentId"), r.get("userId"), "已经点过赞咯！"));
		server.on("topics/topicsReport", r -> mark(reports, topics, "topicsId", r.get("topicsId"), r.get("userId"),
				"您已经举报过了"));
		server.on("topics/topicsCommentReport", r -> mark(reports, comments, "topicsCommentId",
				r.get("topicsCommentId"), r.get("userId"), "您已经举报过了"));

		server.on("setting/getFriedInfomation", r -> userPage(r, null, null));
		server.on("setting/getFriedInfomationUpSlide", r -> userPage(r, r.get("channelId", ""), r.get("topicsId", "")));
		// The older timeline's own topics: the user's own page.
		server.on("setting/getChannelInfomation", r -> userPage(r, null, null));
		server.on("setting/getChannelInfomationUpSlide", r -> userPage(r, r.get("channelId", ""), r.get("topicsId", "")));
		server.on("setting/addAttention", r -> {
			JSONObject res = mark(followers, null, null, r.get("friendId"), r.get("userLoginId"), "您已经关注过Ta了");
			return res.getString("status").equals("true") ? res.put("message", "关注成功") : res;
		});
		server.on("setting/updateUserRelationInAttentionList", r -> followers(r.get("friendId")).remove(r.get("userLoginId"))
				? BackendServer.ok() : BackendServer.fail("您还没有关注Ta"));
		server.on("setting/getMyPartTopics", r -> joined(r, null, r.getInt("topicsNum", 10)));
		server.on("setting/getMyPartTopicsUpSlide", r -> joined(r, r.get("topicsId", ""), r.getInt("channelNum", 10)));
	}

	/** A channel list (_Channel) and its up-slide twin, which goes on after the channelId the app sends. */
	private void channelPages(String first, String more, Lister lister) {
		server.on(first, r -> slice(BackendServer.ok(), "channels", "isLast", lister.list(r), "channelId", null, num(r)));
		server.on(more, r -> slice(BackendServer.ok(), "channels", "isLast", lister.list(r), "channelId",
				r.get("channelId", ""), num(r)));
	}

	private static int num(Req r) {
		return r.getInt("num", r.getInt("channelNum", 10));
	}

	/**
	 * Puts under listKey the num items of all that follow the one whose idKey is lastId (from the
	 * start when lastId is null; none when it is not there), and under lastKey whether they end the list.
	 */
	static JSONObject slice(JSONObject res, String listKey, String lastKey, List<JSONObject> all, String idKey,
			String lastId, int num) throws Exception {
		int from = lastId == null ? 0 : all.size();
		for (int i = 0; lastId != null && i < all.size(); i++) {
			if (all.get(i).optString(idKey).equals(lastId)) {
				from = i + 1;
			}
		}
		int to = Math.min(all.size(), from + num);
		return res.put(listKey, new JSONArray(all.subList(from, to))).put(lastKey, String.valueOf(to == all.size()));
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		List<JSONObject> found = select(list, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<JSONObject> select(List<JSONObject> list, String key, String value) {
		List<JSONObject> res = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			if (o.optString(key).equals(value)) {
				res.add(o);
			}
		}
		return res;
	}

	/** How many topics the user posted. */
	public int topicsOf(String userId) {
		return select(topics, "userId", userId).size();
	}

	public Set<String> followers(String userId) {
		return followers.computeIfAbsent(userId, k -> new HashSet<String>());
	}

	/** Adds user to the marks of an item of list (any id when list is null), refusing a second time. */
	private static JSONObject mark(Map<String, Set<String>> marks, List<JSONObject> list, String idKey, String id,
			String user, String again) throws Exception {
		if (list != null && find(list, idKey, id) == null) {
			return BackendServer.fail("内容不存在");
		}
		return marks.computeIfAbsent(id, k -> new HashSet<String>()).add(user) ? BackendServer.ok() : BackendServer.fail(again);
	}

	private static String count(Map<String, Set<String>> marks, String id) {
		return String.valueOf(marks.containsKey(id) ? marks.get(id).size() : 0);
	}

	/** o with the fields of its writer that topic and comment rows show. */
	private JSONObject writer(JSONObject o, String userId) throws Exception {
		JSONObject u = server.users.getOrCreate(userId);
		return o.put("head", u.optString("headImage")).put("nick", u.optString("nick")).put("age", u.optString("age"))
				.put("star", server.users.star(userId)).put("star2", server.users.star(userId)).put("roleCode", u.optString("role"))
				.put("topicsNum", String.valueOf(select(topics, "userId", userId).size()));
	}

	/** A channel row: contentTimes counts its topics and their comments. */
	private JSONObject channel(JSONObject c) throws Exception {
		int n = 0;
		for (JSONObject t : select(topics, "channelId", c.getString("channelId"))) {
			n += 1 + select(comments, "topicsId", t.getString("topicsId")).size();
		}
		return BackendServer.copy(c).put("contentTimes", String.valueOf(n))
				.put("userNick", server.users.nick(c.getString("userId")));
	}

	private List<JSONObject> views(List<JSONObject> list) throws Exception {
		List<JSONObject> res = new ArrayList<JSONObject>();
		for (JSONObject c : list) {
			res.add(channel(c));
		}
		return res;
	}

	/** A topic row as viewer sees it (isPraiseOrStep 1 when viewer liked it, 0 when viewer may). */
	private JSONObject topic(JSONObject t, String viewer) throws Exception {
		String id = t.getString("topicsId");
		return writer(BackendServer.copy(t), t.getString("userId"))
				.put("channelName", find(channels, "channelId", t.getString("channelId")).optString("context"))
				.put("contentTimes", String.valueOf(select(comments, "topicsId", id).size()))
				.put("praiseTimes", count(likes, id)).put("isPraiseOrStep", liked(id, viewer)).put("stepTimes", "0");
	}

	private int liked(String id, String viewer) {
		return likes.containsKey(id) && likes.get(id).contains(viewer) ? 1 : 0;
	}

	private List<JSONObject> topicViews(List<JSONObject> list, String viewer) throws Exception {
		List<JSONObject> res = new ArrayList<JSONObject>();
		for (JSONObject t : list) {
			res.add(topic(t, viewer));
		}
		return res;
	}

	/** A channel's header (_TopicInfo) and a page of its topics, put into res. */
	private JSONObject channelInfo(JSONObject res, JSONObject c, Req r, String lastId) throws Exception {
		res.put("channelHead", c.optString("head")).put("content", c.getString("context")).put("themes", c.optString("themes"))
				.put("createUserLoginId", c.getString("userId")).put("createUserName", server.users.nick(c.getString("userId")))
				.put("createTime", c.getString("createTime"));
		List<JSONObject> list = topicViews(select(topics, "channelId", c.getString("channelId")), r.get("userId", ""));
		return slice(res, "topics", "isLast", list, "topicsId", lastId, r.getInt("num", 10));
	}

	private JSONObject commentPage(Req r, String lastId) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : select(comments, "topicsId", r.get("topicsId"))) {
			String id = m.getString("topicsCommentId");
			list.add(writer(BackendServer.copy(m), m.getString("userId")).put("praiseTimes", count(likes, id))
					.put("isPraiseOrStep", liked(id, r.get("userId", "")))
					.put("contentTimes", String.valueOf(select(comments, "replyTo", id).size())));
		}
		return slice(BackendServer.ok(), "topicsComment", "isLast", list, "topicsCommentId", lastId, r.getInt("num", 25));
	}

	/** A comment on topic t, or a reply to the comment to. */
	private JSONObject comment(Req r, JSONObject t, JSONObject to) throws Exception {
		String content = r.text("content"), now = BackendServer.now();
		if (t == null) {
			return BackendServer.fail("话题不存在");
		}
		if (content == null || content.trim().isEmpty()) {
			return BackendServer.fail("请输入评论内容");
		}
		comments.add(0, new JSONObject().put("topicsCommentId", server.newId()).put("topicsId", t.getString("topicsId"))
				.put("userId", r.get("userId", "")).put("context", content).put("time", now)
				.put("replyTo", to == null ? null : to.getString("topicsCommentId"))
				.put("replyNick", to == null ? null : server.users.nick(to.getString("userId"))));
		find(channels, "channelId", t.getString("channelId")).put("time", now);
		return BackendServer.ok();
	}

	/** A user's page (_ChannelTopic, of the user himself without friendId): who they are, the channels they made and their topics. */
	private JSONObject userPage(Req r, String lastChannel, String lastTopic) throws Exception {
		String friend = r.get("friendId", r.get("userLoginId")), me = r.get("userLoginId", "");
		JSONObject u = server.users.byId.get(friend);
		if (u == null) {
			return BackendServer.fail("用户不存在");
		}
		List<JSONObject> made = views(select(channels, "userId", friend));
		List<JSONObject> posts = topicViews(select(topics, "userId", friend), me);
		JSONObject info = new JSONObject().put("userNick", u.optString("nick")).put("age", u.optString("age"))
				.put("roleCode", u.optString("role")).put("userHead", u.optString("headImage")).put("star1", server.users.star(friend))
				.put("registerTime", u.optString("registerTime")).put("attentionFlag", followers(friend).contains(me) ? "1" : "0")
				.put("channelCounts", String.valueOf(made.size())).put("topicsCounts", String.valueOf(posts.size()));
		JSONObject res = slice(BackendServer.ok().put("friendInfo", info), "channels", "isLastChannels", made, "channelId",
				lastChannel, r.getInt("channelNum", 2));
		return slice(res, "topics", "isLastTopics", posts, "topicsId", lastTopic, r.getInt("topicsNum", 15));
	}

	/**
	 * The channels I joined (posted a topic in, or commented in) and the topics I took part in: the
	 * first call gives all those channels and a page of topics, the up-slide the topics after lastId.
	 */
	private JSONObject joined(Req r, String lastId, int num) throws Exception {
		String me = r.get("userLoginId", "");
		List<JSONObject> mine = new ArrayList<JSONObject>(), in = new ArrayList<JSONObject>();
		for (JSONObject t : topics) {
			if (me.equals(t.getString("userId")) || find(select(comments, "topicsId", t.getString("topicsId")), "userId", me) != null) {
				mine.add(topic(t, me));
			}
		}
		for (JSONObject c : channels) {
			if (find(mine, "channelId", c.getString("channelId")) != null) {
				in.add(channel(c));
			}
		}
		JSONObject res = slice(BackendServer.ok(), "topics", "isLastTopics", mine, "topicsId", lastId, num);
		return lastId == null ? res.put("channels", new JSONArray(in)).put("isLastChannels", "true") : res;
	}
}
