/*
 * Part of the backend stand-in (see BackendServer): the results users save for the app's built-in
 * tests, the likes and dislikes of a test, and the comments on a test with their replies and likes.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Tests {
	/** Saved results, newest first: testResultId, testId, userId, role, score, options (nape -> answer), createDate. */
	private final List<JSONObject> results = new ArrayList<JSONObject>();
	/** Comments, newest first: commentId, testId, userId, context, createDate, toCommentId, votes (the likes). */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** Per test id, the votes: userId -> "1" like or "2" dislike. */
	private final Map<String, JSONObject> testVotes = new HashMap<String, JSONObject>();
	private final BackendServer server;

	Tests(BackendServer server) {
		this.server = server;
		server.on("interest/saveResult", r -> {
			JSONObject options = new JSONObject();
			for (String pair : r.get("options", "").split(",")) {
				if (pair.contains(":")) {
					options.put(pair.split(":")[0], Integer.parseInt(pair.split(":")[1].trim()));
				}
			}
			results.add(0, new JSONObject().put("testResultId", server.newId()).put("testId", r.get("testId"))
					.put("userId", r.get("userId")).put("role", server.users.getOrCreate(r.get("userId")).optString("role"))
					.put("score", r.getInt("score", 0)).put("options", options).put("createDate", BackendServer.now()));
			return BackendServer.ok();
		});
		server.on("interest/getResult", this::result);
		server.on("interest/testList", r -> {
			JSONArray list = new JSONArray();
			for (String testId : testIds(r.get("role"), null)) {
				list.put(new JSONObject().put("testId", testId)
						.put("countTest", String.valueOf(users(of(results, "testId", testId, "role", r.get("role"))).size()))
						.put("countTestComment", String.valueOf(of(comments, "testId", testId, "userId", r.get("userId")).size())));
			}
			return BackendServer.ok().put("datasource", list);
		});
		server.on("interest/userTest", r -> {
			List<Object> list = new ArrayList<Object>();
			for (String testId : testIds(r.get("role"), r.get("userId"))) {
				JSONObject latest = of(results, "testId", testId, "userId", r.get("userId")).get(0);
				JSONObject votes = votes(testId);
				list.add(new JSONObject().put("testId", testId).put("testResultId", latest.get("testResultId"))
						.put("score", String.valueOf(latest.get("score"))).put("createDate", latest.get("createDate"))
						.put("roleCode", latest.get("role")).put("commentNum", String.valueOf(of(comments, "testId", testId).size()))
						.put("praise", String.valueOf(BackendServer.votes(votes, "1")))
						.put("step", String.valueOf(BackendServer.votes(votes, "2")))
						.put("isPraise", BackendServer.voteOf(votes, r.get("userId"))));
			}
			return BackendServer.page(list, r.getInt("page", 1), r.getInt("pageSize", 16));
		});
		// A user likes or dislikes a test once.
		for (String[] v : new String[][] { { "praise", "1" }, { "step", "2" } }) {
			server.on("interest/" + v[0], r -> BackendServer.vote(votes(r.get("testId")), r.get("userId"), v[1])
					? BackendServer.ok() : BackendServer.fail("你已经赞过或踩过"));
		}
		server.on("interest/saveComment", r -> {
			JSONObject to = comment(r.get("comView.commentId"));
			JSONObject c = new JSONObject().put("commentId", server.newId()).put("testId", r.get("comView.testId"))
					.put("userId", r.get("comView.userId")).put("context", r.get("comView.context"))
					.put("createDate", BackendServer.now());
			if (to != null) {
				c.put("toCommentId", to.get("commentId")).put("toUserId", to.get("userId"));
			}
			comments.add(0, c);
			return BackendServer.ok();
		});
		server.on("interest/commentList", r -> commentPage(r, of(comments, "testId", r.get("comView.testId")), "countTestComment"));
		// the replies to my comments
		server.on("interest/forUserComment", r -> commentPage(r,
				of(comments, "testId", r.get("comView.testId"), "toUserId", r.get("comView.userId")), "countForUserComment"));
		// the liked comments, most liked first
		server.on("interest/topComment", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : of(comments, "testId", r.get("comView.testId"))) {
				if (BackendServer.votes(c, "1") > 0) {
					list.add(c);
				}
			}
			list.sort((a, b) -> BackendServer.votes(b, "1") - BackendServer.votes(a, "1"));
			return commentPage(r, list, "countTopComment");
		});
		server.on("interest/praiseComment", r -> {
			JSONObject c = comment(r.get("comView.commentId"));
			if (c == null) {
				return BackendServer.fail("评论不存在");
			}
			return BackendServer.vote(c, r.get("comView.userId"), "1") ? BackendServer.ok() : BackendServer.fail("已经点过赞咯");
		});
		server.on("interest/testCommentReport",
				r -> comment(r.get("comView.commentId")) == null ? BackendServer.fail("评论不存在") : BackendServer.ok());
		server.on("interest/point", r -> {
			String me = r.get("comView.userId");
			Set<String> mine = testIds(null, me);
			JSONObject comment = new JSONObject();
			JSONObject forUser = new JSONObject();
			for (JSONObject c : comments) {
				if (!c.getString("userId").equals(me) && mine.contains(c.getString("testId"))
						&& c.getString("createDate").compareTo(r.get("test_time", "")) > 0) {
					comment.put(c.getString("testId"), comment.optInt(c.getString("testId")) + 1);
				}
				if (me.equals(c.optString("toUserId")) && c.getString("createDate").compareTo(r.get("userTest_time", "")) > 0) {
					forUser.put(c.getString("testId"), forUser.optInt(c.getString("testId")) + 1);
				}
			}
			return BackendServer.ok().put("datasource",
					new JSONObject().put("comment", counts(comment)).put("forUserComment", counts(forUser)));
		});
	}

	/** The test's result for userId: that user's scores, how they stand among the others who took it, the votes. */
	private Object result(Req r) throws Exception {
		String me = r.get("userId");
		String testId = r.get("testId");
		List<JSONObject> mine = of(results, "testId", testId, "userId", me);
		// the latest result of each other user who took the test
		Map<String, JSONObject> others = new LinkedHashMap<String, JSONObject>();
		for (JSONObject res : of(results, "testId", testId)) {
			if (!res.getString("userId").equals(me) && !others.containsKey(res.getString("userId"))) {
				others.put(res.getString("userId"), res);
			}
		}
		// of all users who saved a result, the share who took this test
		Set<String> testers = users(results);
		Set<String> sameTest = users(of(results, "testId", testId));
		JSONArray history = new JSONArray();
		for (JSONObject res : mine) {
			history.put(new JSONObject().put("testResultId", res.get("testResultId")).put("userId", me)
					.put("score", String.valueOf(res.get("score"))).put("createDate", res.get("createDate")));
		}
		JSONObject votes = votes(testId);
		JSONObject d = new JSONObject().put("testResultList", history).put("consultingList", server.consults.recommended())
				.put("sameTestPer", String.valueOf(testers.isEmpty() ? 0 : sameTest.size() * 100 / testers.size()))
				.put("praise", String.valueOf(BackendServer.votes(votes, "1")))
				.put("step", String.valueOf(BackendServer.votes(votes, "2"))).put("isPraise", BackendServer.voteOf(votes, me))
				.put("countTestComment", String.valueOf(of(comments, "testId", testId, "userId", me).size()));
		if (!mine.isEmpty()) {
			JSONObject latest = mine.get(0);
			int lower = 0;
			for (JSONObject other : others.values()) {
				lower += other.getInt("score") < latest.getInt("score") ? 1 : 0;
			}
			d.put("overTestPer", String.valueOf(others.isEmpty() ? 0 : lower * 100 / others.size()));
			// each question (nape) with my answer's points and the shares of others who scored less or more on it
			List<JSONObject> options = new ArrayList<JSONObject>();
			JSONObject answers = latest.getJSONObject("options");
			for (java.util.Iterator<String> it = answers.keys(); it.hasNext();) {
				String nape = it.next();
				int less = 0;
				int more = 0;
				for (JSONObject other : others.values()) {
					int theirs = other.getJSONObject("options").optInt(nape, answers.getInt(nape));
					less += theirs < answers.getInt(nape) ? 1 : 0;
					more += theirs > answers.getInt(nape) ? 1 : 0;
				}
				options.add(new JSONObject().put("nape", nape).put("score", String.valueOf(answers.getInt(nape)))
						.put("overPer", String.valueOf(others.isEmpty() ? 0 : less * 100 / others.size()))
						.put("lowerPer", String.valueOf(others.isEmpty() ? 0 : more * 100 / others.size())));
			}
			options.sort((a, b) -> a.optInt("score") - b.optInt("score"));
			d.put("lowestOptionList", new JSONArray(options));
			java.util.Collections.reverse(options);
			d.put("highestOptionList", new JSONArray(options));
		}
		return BackendServer.ok().put("datasource", d);
	}

	/** One page of comments as the lists show them, each carrying the list's total under countKey. */
	private Object commentPage(Req r, List<JSONObject> list, String countKey) throws Exception {
		List<Object> rows = new ArrayList<Object>();
		for (JSONObject c : list) {
			JSONObject to = comment(c.optString("toCommentId"));
			JSONObject row = server.users.describe(new JSONObject(), c.getString("userId"), "nickName", "headImage", "age",
					"roleCode", "level").put("commentId", c.get("commentId")).put("testId", c.get("testId"))
					.put("context", c.get("context")).put("createDate", c.get("createDate"))
					.put("praise", String.valueOf(BackendServer.votes(c, "1")))
					.put("isPraise", BackendServer.voteOf(c, r.get("comView.userId")).isEmpty() ? "0" : "1")
					.put(countKey, String.valueOf(list.size()));
			if (to != null) {
				server.users.describe(row, to.getString("userId"), "toNickName").put("toCommentId", to.get("commentId"))
						.put("toContext", to.get("context"));
			}
			rows.add(row);
		}
		return BackendServer.page(rows, r.getInt("page", 1), r.getInt("pageSize", Math.max(1, rows.size())));
	}


	private JSONObject comment(String commentId) {
		return BackendServer.find(comments, "commentId", commentId);
	}

	private JSONObject votes(String testId) {
		if (!testVotes.containsKey(testId)) {
			testVotes.put(testId, new JSONObject());
		}
		return testVotes.get(testId);
	}

	/** The ids of the tests that have results (of this role, of this user; null for any), newest first. */
	private Set<String> testIds(String role, String userId) throws Exception {
		Set<String> ids = new LinkedHashSet<String>();
		for (JSONObject res : results) {
			if ((role == null || role.equals(res.getString("role"))) && (userId == null || userId.equals(res.getString("userId")))) {
				ids.add(res.getString("testId"));
			}
		}
		return ids;
	}

	/** How many results the user saved. */
	/** The results the user saved, newest first. */
	public List<JSONObject> resultsBy(String userId) {
		return of(results, "userId", userId);
	}

	public int resultsOf(String userId) {
		return of(results, "userId", userId).size();
	}

	/** The users who saved these results. */
	private static Set<String> users(List<JSONObject> list) {
		Set<String> users = new LinkedHashSet<String>();
		for (JSONObject res : list) {
			users.add(res.optString("userId"));
		}
		return users;
	}

	/** The items whose keys have these values (key, value, key, value, ...). */
	static List<JSONObject> of(List<JSONObject> list, String... match) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : list) {
			boolean all = true;
			for (int i = 0; i < match.length; i += 2) {
				all &= item.optString(match[i]).equals(match[i + 1]);
			}
			if (all) {
				found.add(item);
			}
		}
		return found;
	}

	/** testId -> count as the list of _TestPointCommentItemDataSource. */
	private static JSONArray counts(JSONObject byTest) throws Exception {
		JSONArray list = new JSONArray();
		for (java.util.Iterator<String> it = byTest.keys(); it.hasNext();) {
			String testId = it.next();
			list.put(new JSONObject().put("testId", testId).put("count", String.valueOf(byTest.getInt(testId))));
		}
		return list;
	}
}
