/*
 * Part of the backend stand-in (see BackendServer): the tests users ask for, newest or most liked
 * first, with one like or dislike a user.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import server.BackendServer.Req;

public class Votes {
	/** The wanted tests, newest first: testVoteId, userId, context, time, votes ("1" like, "0" dislike). */
	private final List<JSONObject> votes = new ArrayList<JSONObject>();
	private final BackendServer server;

	Votes(BackendServer server) {
		this.server = server;
		server.on("testvote/submitTestVote", r -> {
			votes.add(0, new JSONObject().put("testVoteId", server.newId()).put("userId", r.get("userId"))
					.put("context", r.text("context")).put("time", BackendServer.now()));
			return BackendServer.ok();
		});
		server.on("testvote/getTestVoetInfomationByCreateTime", r -> page(r, votes, null));
		server.on("testvote/getTestVoteUpSlideByCreateTime", r -> page(r, votes, r.get("testVoteId")));
		server.on("testvote/getTestVoetInfomationByTemp", r -> page(r, hot(), null));
		server.on("testvote/getTestVoteUpSlideByTemp", r -> page(r, hot(), r.get("testVoteId")));
		server.on("testvote/valuator", r -> {
			JSONObject vote = BackendServer.find(votes, "testVoteId", r.get("testVoteId"));
			if (vote == null) {
				return BackendServer.fail("投票不存在");
			}
			return BackendServer.vote(vote, r.get("userId"), r.get("num")) ? BackendServer.ok() : BackendServer.fail("你已经投过票了");
		});
	}

	/** The most liked first. */
	private List<JSONObject> hot() {
		List<JSONObject> hot = new ArrayList<JSONObject>(votes);
		hot.sort((a, b) -> BackendServer.votes(b, "1") - BackendServer.votes(a, "1"));
		return hot;
	}

	/** The num tests after the one given (from the first when none), with the user's vote. */
	private Object page(Req r, List<JSONObject> list, String after) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject vote : list) {
			rows.add(new JSONObject().put("testVoteId", vote.get("testVoteId")).put("userId", vote.get("userId"))
					.put("context", vote.get("context")).put("time", vote.get("time"))
					.put("praiseTimes", String.valueOf(BackendServer.votes(vote, "1")))
					.put("stepTimes", String.valueOf(BackendServer.votes(vote, "0")))
					.put("isPraiseOrStep", BackendServer.voteOf(vote, r.get("userId")).isEmpty() ? "0" : "1"));
		}
		return Topics.slice(BackendServer.ok(), "testVote", "isLast", rows, "testVoteId", after, r.getInt("num", 10));
	}
}
