/*
 * Part of the backend stand-in (see BackendServer): the emotion data (how the users of a role
 * answered each question of the emotion evaluation) and the comments on each question, with their
 * replies and likes.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Discover {
	/** Comments, newest first: discoverCommentId, roleCode, emotionId, userId, context, time, replyNick, votes. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final BackendServer server;

	Discover(BackendServer server) {
		this.server = server;
		server.on("discover/getDiscoverPercent", r -> {
			JSONArray list = new JSONArray();
			List<JSONObject> evaluations = Tests.of(server.evaluations.evaluations, "role", r.get("roleCode"));
			for (int question = 1; question <= 10; question++) {
				int[] counts = new int[3];
				for (JSONObject evaluation : evaluations) {
					String options = evaluation.getString("options");
					counts[options.charAt(2 * question - 2) - 'A']++;
				}
				JSONObject item = new JSONObject().put("commentCounts",
						String.valueOf(Tests.of(comments, "roleCode", r.get("roleCode"), "emotionId", String.valueOf(question)).size()));
				for (int i = 0; i < 3; i++) {
					item.put(String.valueOf((char) ('A' + i)), String.valueOf(evaluations.isEmpty() ? 0 : counts[i] * 100 / evaluations.size()));
				}
				list.put(item);
			}
			return BackendServer.ok().put("discover", list);
		});
		server.on("discover/getDiscoverCommentInfomationByEomtionId", r -> page(r, null));
		server.on("discover/getDiscoverCommentInfomationUpSlide", r -> page(r, r.get("discoverCommentId")));
		server.on("discover/submitDiscoverComment", r -> add(r, null));
		server.on("discover/replyDiscoverComment", r -> {
			JSONObject to = BackendServer.find(comments, "discoverCommentId", r.get("commentId"));
			return to == null ? BackendServer.fail("评论不存在") : add(r, to);
		});
		server.on("discover/valuator", r -> {
			JSONObject c = BackendServer.find(comments, "discoverCommentId", r.get("discoverCommentId"));
			return c != null && BackendServer.vote(c, r.get("userId"), r.get("num")) ? BackendServer.ok()
					: BackendServer.fail("已经操作过了");
		});
		server.on("discover/discoverCommentReport", r -> BackendServer.find(comments, "discoverCommentId",
				r.get("discoverCommentId")) == null ? BackendServer.fail("评论不存在") : BackendServer.ok());
	}

	private Object add(Req r, JSONObject to) throws Exception {
		JSONObject c = new JSONObject().put("discoverCommentId", server.newId()).put("roleCode", r.get("roleCode"))
				.put("userId", r.get("userId")).put("context", r.text("content")).put("time", BackendServer.now())
				.put("emotionId", to == null ? r.get("emotionId") : to.get("emotionId"))
				.put("replyNick", to == null ? "" : server.users.nick(to.getString("userId")));
		comments.add(0, c);
		return BackendServer.ok();
	}

	/** The num comments on the question after the one given (from the newest when none). */
	private Object page(Req r, String after) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : Tests.of(comments, "roleCode", r.get("roleCode"), "emotionId", r.get("emotionId"))) {
			String vote = BackendServer.voteOf(c, r.get("userId"));
			rows.add(server.users.describe(new JSONObject(), c.getString("userId"), "nick", "head", "age", "roleCode", "star")
					.put("userId", c.get("userId")).put("discoverCommentId", c.get("discoverCommentId"))
					.put("context", c.get("context")).put("time", c.get("time")).put("replyNick", c.get("replyNick"))
					.put("eachCommentPraise", String.valueOf(BackendServer.votes(c, "1")))
					.put("eachCommentStep", String.valueOf(BackendServer.votes(c, "2")))
					.put("isPraiseOrStep", vote.equals("1") ? 1 : vote.isEmpty() ? 0 : -1));
		}
		return Topics.slice(BackendServer.ok(), "discoverComment", "isLast", rows, "discoverCommentId", after,
				r.getInt("num", 10));
	}
}
