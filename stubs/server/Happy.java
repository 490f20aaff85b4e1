/*
 * Part of the backend stand-in (see BackendServer): the red-envelope requests of "哄我开心"
 * (/coaxMeUser/*), the replies that grab their envelopes (/coaxMeUserReply/*) and the comments on
 * those replies (/coaxMeUserReplyTo/*). The sender pays the coins when publishing; a reply to a
 * random request opens an envelope at once, one to a designated request when the sender picks it.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import server.BackendServer.Req;

public class Happy {
	/** Requests, newest first: coaxId, userId, content, coaxType ("1" random), amount, sumCount, grabCount (left), grabAmount (handed out), createdate. */
	public final List<JSONObject> requests = new ArrayList<JSONObject>();
	/** Replies, newest first: coaxReplyId, coaxId, userId, content, createdate, flag ("1" got an envelope), userAmount. */
	public final List<JSONObject> replies = new ArrayList<JSONObject>();
	/** Comments on replies, newest first: coaxReplyToId, coaxReplyId, userId, content, createdate, replyNick. */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final Random random = new Random();
	private final BackendServer server;

	Happy(BackendServer server) {
		this.server = server;
		server.on("coaxMeUser/saveCoaxMeUser", r -> {
			int amount = r.getInt("amount", 0), count = r.getInt("sumCount", 0);
			if (count <= 0 || amount < count) {
				return BackendServer.fail("哄包金额或数量不正确");
			}
			if (!server.wallet.pay(r.get("userId"), amount, "发布哄我开心")) {
				return BackendServer.fail("美币余额不足");
			}
			requests.add(0, new JSONObject().put("coaxId", server.newId()).put("userId", r.get("userId"))
					.put("content", r.get("content")).put("coaxType", r.get("coaxType")).put("amount", String.valueOf(amount))
					.put("sumCount", String.valueOf(count)).put("grabCount", String.valueOf(count)).put("grabAmount", "0")
					.put("createdate", BackendServer.now()));
			return BackendServer.ok();
		});
		server.on("coaxMeUser/showCoaxMeUser", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject request : requests) {
				rows.add(user(BackendServer.copy(request)));
			}
			return BackendServer.page(rows, r.getInt("page", 1), r.getInt("pageSize", 10));
		});
		server.on("coaxMeUserReply/saveCoaxMeUserReply", this::grab);
		server.on("coaxMeUserReply/showCoaxMeUserReply", r -> {
			JSONObject request = BackendServer.find(requests, "coaxId", r.get("coaxId"));
			if (request == null) {
				return BackendServer.fail("哄包不存在");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			boolean replied = false;
			for (JSONObject reply : replies) {
				if (reply.getString("coaxId").equals(request.getString("coaxId"))) {
					replied |= reply.getString("userId").equals(r.get("userId"));
					rows.add(user(BackendServer.copy(reply)).put("coaxType", request.getString("coaxType"))
							.put("praise", String.valueOf(BackendServer.votes(reply, "1")))
							.put("commnet", String.valueOf(of("coaxReplyId", reply.getString("coaxReplyId")).size())));
				}
			}
			JSONObject page = BackendServer.page(rows, r.getInt("page", 1), r.getInt("pageSize", 10));
			return BackendServer.ok().put("datasource", new JSONObject().put("coaxInfo", page.getJSONArray("datasource"))
					.put("grabCount", request.getString("grabCount")).put("replyFlg", String.valueOf(replied)));
		});
		server.on("coaxMeUserReply/getPraise", r -> {
			JSONObject reply = BackendServer.find(replies, "coaxReplyId", r.get("coaxReplyId"));
			if (reply == null) {
				return BackendServer.fail("回复不存在");
			}
			return BackendServer.vote(reply, r.get("userId"), "1") ? BackendServer.ok() : BackendServer.fail("已经赞过了");
		});
		server.on("coaxMeUserReply/openRandomRed", r -> {
			JSONObject reply = BackendServer.find(replies, "coaxReplyId", r.get("coaxReplyId"));
			JSONObject request = reply == null ? null : BackendServer.find(requests, "coaxId", reply.getString("coaxId"));
			if (request == null || !request.getString("userId").equals(r.get("userId"))) {
				return BackendServer.fail("只有施主可以指定");
			}
			if (reply.getString("flag").equals("1") || request.getInt("grabCount") == 0) {
				return BackendServer.fail(request.getInt("grabCount") == 0 ? "哄包已抢完" : "已经指定过了");
			}
			int left = request.getInt("amount") - request.getInt("grabAmount");
			open(request, reply, request.getInt("grabCount") == 1 ? left : request.getInt("amount") / request.getInt("sumCount"));
			return BackendServer.ok().put("message", "已指定").put("datasource", new JSONObject()
					.put("grabCount", request.getString("grabCount")).put("userAmount", reply.getString("userAmount"))
					.put("grabAmount", request.getString("grabAmount")));
		});
		server.on("coaxMeUserReplyTo/saveCoaxMeUserReplyTo",
				r -> comment(r, BackendServer.find(replies, "coaxReplyId", r.get("coaxReplyId")), ""));
		server.on("coaxMeUserReplyTo/saveCoaxMeUserReplyToUser", r -> {
			JSONObject to = BackendServer.find(comments, "coaxReplyToId", r.get("coaxMeUserReplyToUserId"));
			return comment(r, to == null ? null : BackendServer.find(replies, "coaxReplyId", to.getString("coaxReplyId")),
					to == null ? "" : server.users.nick(to.getString("userId")));
		});
		server.on("coaxMeUserReplyTo/showCoaxMeUserReplyTo", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : of("coaxReplyId", r.get("coaxReplyId"))) {
				rows.add(user(BackendServer.copy(comment)).put("praise", String.valueOf(BackendServer.votes(comment, "1"))));
			}
			return BackendServer.page(rows, r.getInt("page", 1), r.getInt("pageSize", 10));
		});
		server.on("coaxMeUserReplyTo/getPraise", r -> {
			JSONObject comment = BackendServer.find(comments, "coaxReplyToId", r.get("coaxReplyToId"));
			if (comment == null) {
				return BackendServer.fail("评论不存在");
			}
			return BackendServer.vote(comment, r.get("userId"), "1") ? BackendServer.ok() : BackendServer.fail("已经赞过了");
		});
		server.on("coaxMeUserReplyTo/getReport", r -> BackendServer.find(comments, "coaxReplyToId", r.get("coaxReplyToId")) == null
				? BackendServer.fail("评论不存在") : BackendServer.ok());
	}

	/** A reply that grabs an envelope of coaxId: a random request opens one for it at once. */
	private Object grab(Req r) throws Exception {
		JSONObject request = BackendServer.find(requests, "coaxId", r.get("coaxId"));
		String userId = r.get("userId");
		if (request == null) {
			return BackendServer.fail("哄包不存在");
		}
		if (request.getString("userId").equals(userId)) {
			return BackendServer.fail("亲，你不能抢自己的哄包哦");
		}
		for (JSONObject reply : replies) {
			if (reply.getString("coaxId").equals(request.getString("coaxId")) && reply.getString("userId").equals(userId)) {
				return BackendServer.fail("亲，哄包只能抢一次哦");
			}
		}
		if (request.getInt("grabCount") == 0) {
			return BackendServer.fail("哄包已抢完");
		}
		JSONObject reply = new JSONObject().put("coaxReplyId", server.newId()).put("coaxId", request.getString("coaxId"))
				.put("userId", userId).put("content", r.get("content")).put("createdate", BackendServer.now())
				.put("flag", "0").put("userAmount", "0");
		replies.add(0, reply);
		if (!request.getString("coaxType").equals("1")) {
			return BackendServer.ok().put("message", "抢哄包成功，等待施主指定");
		}
		int left = request.getInt("amount") - request.getInt("grabAmount"), n = request.getInt("grabCount");
		// each envelope left keeps at least one coin
		open(request, reply, n == 1 ? left : Math.min(left - n + 1, 1 + random.nextInt(Math.max(1, 2 * left / n - 1))));
		return BackendServer.ok().put("message", "恭喜你抢到" + reply.getString("userAmount") + "美币");
	}

	/** The reply gets an envelope of share coins, paid in to its writer. */
	private void open(JSONObject request, JSONObject reply, int share) throws Exception {
		reply.put("flag", "1").put("userAmount", String.valueOf(share));
		request.put("grabCount", String.valueOf(request.getInt("grabCount") - 1))
				.put("grabAmount", String.valueOf(request.getInt("grabAmount") + share));
		server.wallet.income(reply.getString("userId"), share, "抢哄包");
	}

	/** A comment by userId on the reply, answering the writer replyNick when not empty. */
	private Object comment(Req r, JSONObject reply, String replyNick) throws Exception {
		if (reply == null) {
			return BackendServer.fail("回复不存在");
		}
		comments.add(0, new JSONObject().put("coaxReplyToId", server.newId()).put("coaxReplyId", reply.getString("coaxReplyId"))
				.put("userId", r.get("userId")).put("content", r.get("content")).put("createdate", BackendServer.now())
				.put("replyNick", replyNick));
		return BackendServer.ok();
	}

	private List<JSONObject> of(String key, String value) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			if (comment.getString(key).equals(value)) {
				list.add(comment);
			}
		}
		return list;
	}

	/** The writer's nick, head, age, role and level beside what the user wrote, as the app reads them. */
	private JSONObject user(JSONObject o) throws Exception {
		return server.users.describe(o, o.getString("userId"), "nickName", "headImage", "age", "sex", "charmLevel");
	}
}
