/*
 * Part of the backend stand-in (see BackendServer): the daily fresh check of the older version.
 * A user sends the fresh moods of the day (ids from 10000, by the role's set) up to three times a
 * day; their points (catalogue data, as the app's mood sets hold them) count into the day's
 * happiness and crisis scores, which make the fresh curve, the days kept fresh and the mood.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;


public class Freshes {
	/** The fresh tests, newest first: userId, day (yyyy-MM-dd), week, ids, happiness, crisis. */
	private final List<JSONObject> tests = new ArrayList<JSONObject>();
	private final BackendServer server;

	Freshes(BackendServer server) {
		this.server = server;
		server.on("fresh/fresh", r -> fresh(r.get("userLoginId")));
		server.on("fresh/calculateFreshTest", r -> {
			String me = r.get("userLoginId");
			if (Tests.of(tests, "userId", me, "day", day(0)).size() >= 3) {
				return BackendServer.fail("今日鲜活测试次数已经到达上限，明日再来测试吧！");
			}
			JSONArray ids = new JSONArray();
			float happiness = 0, crisis = 0;
			for (int i = 0; r.get("selectList[" + i + "]") != null; i++) {
				int id = r.getInt("selectList[" + i + "]", 0);
				ids.put(String.valueOf(id));
				float points = points(id);
				happiness += Math.max(points, 0);
				crisis -= Math.min(points, 0);
			}
			tests.add(0, new JSONObject().put("userId", me).put("day", day(0)).put("week", Evaluations.week()).put("ids", ids)
					.put("happiness", happiness).put("crisis", crisis));
			return fresh(me);
		});
		server.on("fresh/getWeekFresh", r -> {
			String me = r.get("userLoginId");
			Calendar lastWeek = Calendar.getInstance();
			lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
			String last = lastWeek.get(Calendar.YEAR) + "-" + lastWeek.get(Calendar.WEEK_OF_YEAR);
			JSONObject thisWeek = count(Tests.of(tests, "userId", me, "week", Evaluations.week()));
			JSONObject before = count(Tests.of(tests, "userId", me, "week", last));
			JSONArray items = new JSONArray();
			for (java.util.Iterator<String> it = thisWeek.keys(); it.hasNext();) {
				String id = it.next();
				items.put(new JSONObject().put("iconClass", id).put("thisWeekTime", String.valueOf(thisWeek.getInt(id)))
						.put("lastWeekTime", String.valueOf(before.optInt(id))));
			}
			float[] sums = sums(Tests.of(tests, "userId", me, "week", Evaluations.week()));
			return BackendServer.ok().put("weekFreshInventory", items).put("happinessResult", String.valueOf(sums[0]))
					.put("crisisResult", String.valueOf(sums[1]));
		});
	}

	/** The user's fresh state: today's scores and mood, the tests left today, the days and the curve of the last week. */
	private JSONObject fresh(String me) throws Exception {
		List<JSONObject> mine = Tests.of(tests, "userId", me);
		Set<String> days = new LinkedHashSet<String>();
		for (JSONObject test : mine) {
			days.add(test.getString("day"));
		}
		// the days in a row up to today, or up to yesterday before today's first test
		int start = days.contains(day(0)) ? 0 : 1;
		int continuation = 0;
		while (days.contains(day(-(start + continuation)))) {
			continuation++;
		}
		JSONArray curve = new JSONArray();
		for (int back = 0; back < 7; back++) {
			if (days.contains(day(-back))) {
				float[] sums = sums(Tests.of(mine, "day", day(-back)));
				curve.put(new JSONObject().put("Id", day(-back)).put("time", day(-back))
						.put("freshHappinessScore", String.valueOf(sums[0])).put("freshCrisisScore", String.valueOf(sums[1])));
			}
		}
		float[] today = sums(Tests.of(mine, "day", day(0)));
		JSONObject mood = null;
		JSONArray moods = server.catalog.getJSONArray("freshMoods");
		for (int i = 0; i < moods.length(); i++) {
			if (today[0] - today[1] >= moods.getJSONObject(i).getDouble("from")) {
				mood = moods.getJSONObject(i);
			}
		}
		return BackendServer.ok().put("freshTime", String.valueOf(3 - Tests.of(mine, "day", day(0)).size()))
				.put("freshTotalDays", String.valueOf(days.size())).put("freshContionuationDays", String.valueOf(continuation))
				.put("happinessScore", String.format("%.2f", today[0])).put("crisisScore", String.format("%.2f", today[1]))
				.put("mood", new JSONObject().put("icons", mood.get("icons")).put("comment", mood.get("comment")))
				.put("freshInfo", curve);
	}

	/** The points of a mood: its place in the role's set, whose first id the catalogue gives. */
	private float points(int id) throws Exception {
		JSONArray sets = server.catalog.getJSONArray("freshScores");
		for (int i = 0; i < sets.length(); i++) {
			JSONObject set = sets.getJSONObject(i);
			int at = id - set.getInt("firstId");
			if (at >= 0 && at < set.getJSONArray("points").length()) {
				return (float) set.getJSONArray("points").getDouble(at);
			}
		}
		return 0;
	}

	private static float[] sums(List<JSONObject> tests) throws Exception {
		float[] sums = new float[2];
		for (JSONObject test : tests) {
			sums[0] += test.getDouble("happiness");
			sums[1] += test.getDouble("crisis");
		}
		return sums;
	}

	/** How often each mood was picked in these tests. */
	private static JSONObject count(List<JSONObject> tests) throws Exception {
		JSONObject counts = new JSONObject();
		for (JSONObject test : tests) {
			for (int i = 0; i < test.getJSONArray("ids").length(); i++) {
				String id = test.getJSONArray("ids").getString(i);
				counts.put(id, counts.optInt(id) + 1);
			}
		}
		return counts;
	}

	/** The day offset days from today, yyyy-MM-dd. */
	private static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}
}
