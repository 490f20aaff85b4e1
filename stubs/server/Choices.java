/*
 * Part of the backend stand-in (see BackendServer): "help me choose" polls (a question, an optional
 * photo, options A to D), the votes on them, and the count of new polls the unread polling asks for.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Choices {
	/** Polls, newest first: helpMeChooseId, userId, context, chooseType, helpMeChooseHead, time, optionA..DContent, votes (userId -> "A".."D"). */
	public final List<JSONObject> polls = new ArrayList<JSONObject>();
	private final BackendServer server;

	Choices(BackendServer server) {
		this.server = server;
		server.on("helpmechoose/submitHelpMeChooses", r -> {
			JSONObject poll = new JSONObject().put("helpMeChooseId", server.newId()).put("userId", r.get("userLoginId"))
					.put("context", r.text("content")).put("chooseType", r.get("chooseType")).put("time", BackendServer.now())
					.put("helpMeChooseHead", server.saveBase64(r.get("headImage")));
			for (String option : new String[] { "A", "B", "C", "D" }) {
				poll.put("option" + option + "Content", r.get("option" + option + "Content", ""));
			}
			polls.add(0, poll);
			return BackendServer.ok();
		});
		server.on("helpmechoose/getHelpMeChooseInfomation", r -> {
			List<JSONObject> all = mine(r);
			return list(r, all.subList(0, Math.min(all.size(), r.getInt("num", 10))));
		});
		server.on("helpmechoose/getHelpMeChooseInfomationUpSlide",
				r -> list(r, BackendServer.after(mine(r), "helpMeChooseId", r.get("helpMeChooseId"), r.getInt("num", 10))));
		server.on("helpmechoose/valuator", r -> {
			JSONObject poll = poll(r);
			if (poll == null) {
				return BackendServer.fail("投票不存在");
			}
			return BackendServer.vote(poll, r.get("userLoginId"), r.get("choose")) ? BackendServer.ok()
					: BackendServer.fail("你已经投过票了");
		});
		server.on("helpmechoose/helpMeChooseReport",
				r -> poll(r) == null ? BackendServer.fail("投票不存在") : BackendServer.ok());
		server.on("helpmechoose/deleteHelpMeChoose",
				r -> polls.remove(poll(r)) ? BackendServer.ok() : BackendServer.fail("投票不存在"));
		server.on("helpmechoose/newHelpMeChoose", r -> {
			int count = 0;
			for (JSONObject poll : polls) {
				count += poll.getString("time").compareTo(r.get("createDate", "")) > 0 ? 1 : 0;
			}
			return BackendServer.ok().put("datasource", new JSONObject().put("newHelpMeChoose", String.valueOf(count)));
		});
	}

	/** All polls, or only those of userId when the app asks for its own. */
	private List<JSONObject> mine(Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject poll : polls) {
			if (r.get("userId") == null || r.get("userId").equals(poll.optString("userId"))) {
				list.add(poll);
			}
		}
		return list;
	}

	/** These polls as the list reads them (_HelpChoiceItem), with the asker's (userLoginId's) own vote. */
	private JSONObject list(Req r, List<JSONObject> page) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject poll : page) {
			JSONObject row = server.users.describe(new JSONObject(), poll.getString("userId"), "nick", "head", "age",
					"roleCode", "star", "userId").put("helpMeChooseId", poll.get("helpMeChooseId"))
					.put("helpMeChooseHead", poll.optString("helpMeChooseHead")).put("time", poll.get("time"))
					.put("context", poll.get("context")).put("chooseType", poll.get("chooseType"));
			int total = 0;
			for (String option : new String[] { "A", "B", "C", "D" }) {
				total += BackendServer.votes(poll, option);
			}
			for (String option : new String[] { "A", "B", "C", "D" }) {
				int n = BackendServer.votes(poll, option);
				row.put("option" + option + "Content", poll.get("option" + option + "Content"))
						.put("counts" + option, String.valueOf(n))
						.put(option.toLowerCase() + "Percent", String.valueOf(total == 0 ? 0 : n * 100 / total));
			}
			String mine = BackendServer.voteOf(poll, r.get("userLoginId"));
			rows.put(row.put("total", String.valueOf(total)).put("isVoted", mine.isEmpty() ? "2" : "1")
					.put("votedOption", mine.isEmpty() ? "" : String.valueOf("ABCD".indexOf(mine) + 1)));
		}
		boolean last = page.isEmpty() || mine(r).indexOf(page.get(page.size() - 1)) == mine(r).size() - 1;
		return BackendServer.ok().put("helpMeChooseInfo", new JSONObject().put("helpMeChoose", rows))
				.put("isLast", String.valueOf(last));
	}

	private JSONObject poll(Req r) {
		return BackendServer.find(polls, "helpMeChooseId", r.get("helpMeChooseId"));
	}
}
