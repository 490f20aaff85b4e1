/*
 * Part of the backend stand-in (see BackendServer): the older version's emotion evaluation and
 * its happiness and crisis indexes, the index retests, the interest tests' standing, the
 * rankings made of them and the people of close affair or charm score.
 */
package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Evaluations {
	/** Each user's latest evaluation, newest first: userId, role, options, happiness, crisis. */
	final List<JSONObject> evaluations = new ArrayList<JSONObject>();
	/** Group results of the three-part evaluation: userId, typeTest, options, score, result, createDate. */
	private final List<JSONObject> threeTests = new ArrayList<JSONObject>();
	/** Index retests, newest first: userId, category ("...retest_category_1" to "_4"), score, week. */
	private final List<JSONObject> retests = new ArrayList<JSONObject>();
	/** Interest test results, newest first: userId, num (the test's id), score. */
	private final List<JSONObject> interests = new ArrayList<JSONObject>();
	private final BackendServer server;

	Evaluations(BackendServer server) {
		this.server = server;
		server.on("evaluation/newThreeTest", r -> {
			threeTests.add(0, new JSONObject().put("userId", r.get("userLoginId")).put("typeTest", r.get("typeTest"))
					.put("options", r.get("options")).put("score", r.get("scoreThree"))
					.put("result", r.get("resultThree")).put("createDate", BackendServer.now()));
			return BackendServer.ok();
		});
		server.on("evaluation/getEmotionEvalution", this::evaluate);
		server.on("ranking/getHappinessRanking", r -> ranking(r.get("userId"), "happiness", true));
		server.on("ranking/getCrisisRanking", r -> ranking(r.get("userId"), "crisis", false));
		server.on("ranking/getInterestCommentInfoForTwoZeroOneed", r -> {
			String me = r.get("userLoginId");
			JSONObject affair = latest(interests, me, "affairTests");
			JSONObject charm = latest(interests, me, "charmTests");
			if (affair == null && charm == null) {
				return BackendServer.fail("请先进行艳遇测试");
			}
			JSONObject res = around(byTest(interests, "affairTests"), me, "score", true);
			return res.put("affairScore", affair == null ? "0" : affair.getString("score"))
					.put("affairRate", rate(byTest(interests, "affairTests"), me, "score", true))
					.put("charmScore", charm == null ? "0" : charm.getString("score"))
					.put("charmRate", rate(byTest(interests, "charmTests"), me, "score", true));
		});
		for (String[] kind : new String[][] { { "affairToEncounter", "affairTests" }, { "charmToEncounter", "charmTests" } }) {
			server.on("ranking/" + kind[0], r -> {
				String me = r.get("userLoginId");
				List<JSONObject> results = byTest(interests, kind[1]);
				if (latest(interests, me, kind[1]) == null) {
					return BackendServer.fail("你还没有做过这个测试");
				}
				return around(results, me, "score", true).put("score", latest(interests, me, kind[1]).getString("score"))
						.put("lowerScores", String.valueOf(Double.parseDouble(rate(results, me, "score", true)) / 100))
						.put("sameTests", String.valueOf(users(results).size()));
			});
		}
		server.on("interest/getInterestCommentInfoss", r -> {
			String me = r.get("userLoginId");
			interests.add(0, new JSONObject().put("userId", me).put("num", r.get("num"))
					.put("score", String.valueOf(Float.parseFloat(r.get("score")))));
			List<JSONObject> same = latestOf(Tests.of(interests, "num", r.get("num")));
			return BackendServer.ok().put("score", r.get("score")).put("interestTest", new JSONArray())
					.put("sameTests", String.valueOf((double) same.size() / users(interests).size()))
					.put("lowerScores", String.valueOf(Double.parseDouble(rate(same, me, "score", true)) / 100));
		});
		server.on("indextest/getIndexCommentInfo", r -> {
			String me = r.get("userId");
			String category = r.get("retestCategory", "");
			boolean happiness = category.endsWith("_1") || category.endsWith("_2");
			retests.add(0, new JSONObject().put("userId", me).put("category", category).put("score", r.getInt("score", 0))
					.put("week", week()));
			JSONObject evaluation = BackendServer.find(evaluations, "userId", me);
			float total = evaluation == null ? 0 : (float) evaluation.getDouble(happiness ? "happiness" : "crisis");
			for (JSONObject retest : Tests.of(retests, "userId", me)) {
				String c = retest.getString("category");
				total += (c.endsWith("_1") || c.endsWith("_2")) == happiness ? retest.getInt("score") : 0;
			}
			JSONObject comments = server.catalog.getJSONObject("retestComments").getJSONObject(happiness ? "happiness" : "crisis");
			return BackendServer.ok().put("score", r.get("score")).put("totalScore", String.valueOf(total))
					.put("indexTest", new JSONArray().put(new JSONObject().put("context",
							comments.getString(r.getInt("score", 0) > 0 ? "up" : "down"))));
		});
		server.on("indextest/checkStatus", r -> {
			JSONObject res = BackendServer.ok();
			String[] keys = { "happinessIndexTest1Status", "happinessIndexTest2Status", "crisisIndexTest1Status",
					"crisisIndexTest2Status" };
			for (int i = 0; i < keys.length; i++) {
				boolean done = false;
				for (JSONObject retest : Tests.of(retests, "userId", r.get("view.userId"), "week", week())) {
					done |= retest.getString("category").endsWith("_" + (i + 1));
				}
				res.put(keys[i], done ? "1" : "0");
			}
			return res;
		});
		server.on("user/mine", r -> {
			String me = r.get("view.userId");
			JSONObject evaluation = BackendServer.find(evaluations, "userId", me);
			if (evaluation == null) {
				return BackendServer.fail("请先进行情感初评");
			}
			JSONArray logs = new JSONArray().put(new JSONObject().put("type", "envaluation_test").put("desc",
					"你的幸福指数" + evaluation.get("happiness") + "<br>你的危机指数" + evaluation.get("crisis")));
			for (JSONObject retest : Tests.of(retests, "userId", me)) {
				logs.put(new JSONObject().put("type", retest.get("category")).put("desc", "复测得分" + retest.get("score")));
			}
			return server.users.describe(BackendServer.ok(), me, "nickname", "headImage")
					.put("happinessScore", evaluation.get("happiness").toString())
					.put("happinessRate", rate(evaluations, me, "happiness", true))
					.put("crisisScore", evaluation.get("crisis").toString())
					.put("crisisRate", rate(evaluations, me, "crisis", false)).put("userTestLogs", logs);
		});
	}

	/** The evaluation's answers (a letter and the question's number each) and indexes, saved as the user's latest. */
	private Object evaluate(Req r) throws Exception {
		String me = r.get("userLoginId");
		float happiness = Float.parseFloat(r.get("HappinessScore"));
		float crisis = Float.parseFloat(r.get("CrisisScore"));
		evaluations.remove(BackendServer.find(evaluations, "userId", me));
		evaluations.add(0, new JSONObject().put("userId", me).put("role", r.get("roleCode")).put("options", r.get("options"))
				.put("happiness", happiness).put("crisis", crisis));
		JSONObject texts = server.catalog.getJSONObject("evaluationComments");
		JSONArray comments = new JSONArray();
		String options = r.get("options");
		for (int i = 0; i + 1 < options.length(); i += 2) {
			int question = options.charAt(i + 1) - '0';
			comments.put(new JSONObject().put("categoryCode", String.valueOf(question == 0 ? 10 : question))
					.put("comment", texts.getString(options.substring(i, i + 1))));
		}
		return BackendServer.ok().put("unitTotalHappinessScore", String.valueOf(happiness))
				.put("unitTotalCrisisScore", String.valueOf(crisis))
				.put("testComment1", "幸福指数" + (happiness - 59.56f > 70 ? "偏高" : happiness > 36 ? "偏中" : "偏低"))
				.put("testComment2", "危机指数" + (-crisis + 59.56f < -50 ? "偏高" : -crisis + 59.56f < -30 ? "偏中" : "偏低"))
				.put("comment", comments);
	}

	/** The user's place among the evaluated users by one index (the higher the better, or the lower). */
	private Object ranking(String me, String key, boolean higherBetter) throws Exception {
		JSONObject mine = BackendServer.find(evaluations, "userId", me);
		if (mine == null) {
			return BackendServer.fail("请先进行情感初评");
		}
		return server.users.describe(around(evaluations, me, key, higherBetter), me, "names", "userHead")
				.put(key + "Score", mine.get(key).toString()).put(key + "Rate", rate(evaluations, me, key, higherBetter));
	}

	/** The share (in percent) of the other users whose value is worse than the user's. */
	private static String rate(List<JSONObject> results, String me, String key, boolean higherBetter) throws Exception {
		JSONObject mine = BackendServer.find(results, "userId", me);
		int worse = 0, others = 0;
		for (JSONObject other : latestOf(results)) {
			if (mine != null && !other.getString("userId").equals(me)) {
				others++;
				double diff = mine.getDouble(key) - other.getDouble(key);
				worse += (higherBetter ? diff > 0 : diff < 0) ? 1 : 0;
			}
		}
		return String.valueOf(others == 0 ? 0 : worse * 10000 / others / 100.0);
	}

	/** ok() with the user's place: up to four ranked just above (ranking1) and four just below (ranking2). */
	private JSONObject around(List<JSONObject> results, String me, String key, boolean higherBetter) throws Exception {
		List<JSONObject> ranked = latestOf(results);
		ranked.sort((a, b) -> (higherBetter ? -1 : 1) * Double.compare(a.optDouble(key), b.optDouble(key)));
		int at = ranked.indexOf(BackendServer.find(ranked, "userId", me));
		JSONArray above = new JSONArray(), below = new JSONArray();
		for (int i = Math.max(0, at - 4); i < ranked.size() && i <= at + 4; i++) {
			if (i != at) {
				JSONObject other = ranked.get(i);
				(i < at ? above : below).put(server.users.describe(new JSONObject(), other.getString("userId"), "names",
						"headImage").put("userId", other.get("userId")).put("score", String.valueOf(other.get(key)))
						.put("level", String.valueOf(i + 1)));
			}
		}
		return BackendServer.ok().put("ranking1", above).put("ranking2", below).put("mineLevel", String.valueOf(at + 1));
	}

	/** The user's latest result of the affair or charm tests (their ids are in the catalogue), or null. */
	private JSONObject latest(List<JSONObject> results, String me, String tests) throws Exception {
		return BackendServer.find(byTest(results, tests), "userId", me);
	}

	private List<JSONObject> byTest(List<JSONObject> results, String tests) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray ids = server.catalog.getJSONArray(tests);
		for (JSONObject result : results) {
			for (int i = 0; i < ids.length(); i++) {
				if (ids.getString(i).equals(result.getString("num"))) {
					found.add(result);
				}
			}
		}
		return found;
	}

	/** Each user's newest item (the lists are newest first). */
	private static List<JSONObject> latestOf(List<JSONObject> results) {
		List<JSONObject> latest = new ArrayList<JSONObject>();
		for (JSONObject result : results) {
			if (BackendServer.find(latest, "userId", result.optString("userId")) == null) {
				latest.add(result);
			}
		}
		return latest;
	}

	private static List<String> users(List<JSONObject> results) {
		List<String> users = new ArrayList<String>();
		for (JSONObject result : latestOf(results)) {
			users.add(result.optString("userId"));
		}
		return users;
	}

	/** This week, as "year-week". */
	static String week() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR) + "-" + now.get(Calendar.WEEK_OF_YEAR);
	}
}
