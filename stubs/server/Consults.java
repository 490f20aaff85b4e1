/*
 * Part of the backend stand-in (see BackendServer): experts (applications; the operator's review is
 * review()), consultations by text or paid voice call with their answers, votes and comments, and
 * the consult counts the unread polling asks for. The answer labels are catalogue data.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Consults {
	/** Expert records by user id, with the keys of _ExpertUserDataSource (examine: 0 in review, 1 passed, 2 refused). */
	public final Map<String, JSONObject> experts = new LinkedHashMap<String, JSONObject>();
	/**
	 * Consultations, newest first: consultId, askUserId, expertUserId, askContext, createOn, time (of the
	 * answer, else of the question), answerContext, labels, isRecommend, gifts, buyTime, finalTime,
	 * isConnected, votes ("1" like, "2" dislike), hidden (userId -> true: deleted from that user's list).
	 */
	public final List<JSONObject> consults = new ArrayList<JSONObject>();
	/** Comments on consultations, newest first: id, consultId, userId, context, time, replyTo, votes. */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final BackendServer server;

	Consults(BackendServer server) {
		this.server = server;
		server.on("expert/saveExpertUser", this::saveExpert);
		server.on("expert/getExpertUser", r -> experts.containsKey(r.get("userId"))
				? BackendServer.ok().put("datasource", experts.get(r.get("userId"))) : BackendServer.ok());
		server.on("expert/expertUserList", r -> {
			List<Object> list = new ArrayList<Object>();
			for (JSONObject e : experts.values()) {
				if (e.getInt("isPassed") == 1) {
					list.add(0, expertRow(e, r.get("userId")));// the newest first
				}
			}
			return BackendServer.page(list, r.getInt("page", 1), r.getInt("pageSize", 10));
		});
		server.on("label/findLabel", r -> BackendServer.ok().put("datasource", server.catalog.getJSONArray("labels")));
		server.on("coup/submitConsulting", this::submit);
		server.on("coup/voiceConsulting", this::voice);
		server.on("coup/viewConsultings", r -> {
			String me = r.get("expertUserId", r.get("userId"));
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject c : consults) {
				if (c.getString(r.get("expertUserId") != null ? "expertUserId" : "askUserId").equals(me)
						&& !c.getJSONObject("hidden").has(me)) {
					mine.add(c);
				}
			}
			return coupPage(mine, me, r);
		});
		// The square: every text question its asker has not deleted, for userId to read.
		server.on("coup/consultings", r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject c : consults) {
				if (!c.has("buyTime") && !c.getJSONObject("hidden").has(c.getString("askUserId"))) {
					all.add(c);
				}
			}
			return coupPage(all, r.get("userId"), r);
		});
		server.on("coup/delConsulting", r -> {
			JSONObject c = consult(r.get("consultId"));
			if (c == null || !(r.get("userId").equals(c.getString("askUserId")) || r.get("userId").equals(c.getString("expertUserId")))) {
				return BackendServer.fail("无法删除该咨询");
			}
			c.getJSONObject("hidden").put(r.get("userId"), true);
			return BackendServer.ok();
		});
		server.on("coup/reply", r -> {
			JSONObject c = consult(r.get("view.ConsultingId"));
			if (c == null) {
				return BackendServer.fail("咨询不存在");
			}
			JSONArray labels = new JSONArray();
			JSONArray all = server.catalog.getJSONArray("labels");
			for (int i = 0; i < all.length(); i++) {
				if (Arrays.asList(r.get("labels", "").split(",")).contains(all.getJSONObject(i).getString("labelId"))) {
					labels.put(all.getJSONObject(i).getString("labelName"));
				}
			}
			c.put("answerContext", r.get("view.answer")).put("labels", labels).put("isRecommend", r.get("isRecommend"))
					.put("answerDate", BackendServer.now()).put("time", BackendServer.now());
			return BackendServer.ok();
		});
		// num 1 likes, 0 dislikes; once per user
		server.on("coup/valuator", r -> vote(consult(r.get("consultId")), r));
		server.on("coup/valuatorByUser", r -> vote(comment(r.get("id")), r));
		server.on("coup/getContentInfomation", r -> {
			JSONObject c = consult(r.get("consultId"));
			if (c == null) {
				return BackendServer.fail("咨询不存在");
			}
			return commentList(r, null).put("consultings", new JSONArray().put(detail(c, r.get("userId"))));
		});
		server.on("coup/getContentInfomationUpSlide", r -> commentList(r, r.get("id")));
		// The older version's public list of questions, newest first: the first page with the
		// answers' counts, then the page after the question the app holds last.
		server.on("coup/getCoupInfomation", r -> {
			int answered = 0, praised = 0;
			for (JSONObject c : questions()) {
				if (!c.optString("answerContext").isEmpty()) {
					answered++;
					praised += BackendServer.votes(c, "1");
				}
			}
			return questionPage(r, questions()).put("expertInfo", new JSONObject()
					.put("answerTime", String.valueOf(answered)).put("praiseTime", String.valueOf(praised)));
		});
		server.on("coup/getConsultings", r -> questionPage(r, BackendServer.after(questions(), "consultId",
				r.get("consultId"), consults.size())));
		// The older timeline's questions the user asked, and the page after the one of consultingId.
		server.on("setting/getUserConsultings", r -> questionPage(r, asked(r.get("userLoginId"))));
		server.on("setting/getUserConsultingsUpSlide", r -> questionPage(r, BackendServer.after(asked(r.get("userLoginId")),
				"consultId", r.get("consultingId"), consults.size())));
		server.on("coup/submitComment", r -> addComment(r, consult(r.get("consultId")), null));
		server.on("coup/replyComment", r -> {
			JSONObject to = comment(r.get("userCommentId"));
			return addComment(r, to == null ? null : consult(to.getString("consultId")), to);
		});
		server.on("coup/userCommentReport",
				r -> comment(r.get("userCommentId")) == null ? BackendServer.fail("评论不存在") : BackendServer.ok());
		// New answers to my questions and new questions to me (if I am an expert) since replyDate,
		// and my unread system messages.
		server.on("setting/newConsultation", r -> {
			String me = r.get("userId");
			int count = 0;
			for (JSONObject c : consults) {
				if (c.getString("askUserId").equals(me) && c.optString("answerDate").compareTo(r.get("replyDate", "")) > 0
						|| c.getString("expertUserId").equals(me) && c.getString("createOn").compareTo(r.get("replyDate", "")) > 0) {
					count++;
				}
			}
			return BackendServer.ok().put("datasource", new JSONObject().put("consultingCount", String.valueOf(count))
					.put("unReadCount", String.valueOf(server.messages.unreadCount(me))));
		});
	}

	/** The operator's review of an expert application: passed when refusal is null. */
	public void review(String userId, String refusal) throws Exception {
		JSONObject e = experts.get(userId);
		if (refusal != null) {
			e.put("examine", 2).put("examineMessge", refusal);
			return;
		}
		if (e.getInt("isPassed") != 1) {
			int passed = 0;
			for (JSONObject other : experts.values()) {
				passed += other.getInt("isPassed");
			}
			e.put("isPassed", 1).put("nickName", "真人点评师-" + (1001 + passed)).put("phoneConsult", "1").put("textConsult", "1");
			server.users.getOrCreate(userId).put("userTypeCode", "user_2");
		}
		e.put("examine", 1);
	}

	/** The answered consultations an expert recommended, as a test result shows them. */
	public JSONArray recommended() throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : consults) {
			if ("1".equals(c.optString("isRecommend"))) {
				list.put(new JSONObject().put("question", c.get("askContext")).put("answer", c.get("answerContext"))
						.put("labels", join(c.getJSONArray("labels"))));
			}
		}
		return list;
	}

	/** An application (with the real name) or an expert's update; either goes (back) into review. */
	private Object saveExpert(Req r) throws Exception {
		String me = r.get("userId");
		if (!experts.containsKey(me)) {
			experts.put(me, new JSONObject().put("userId", me).put("isPassed", 0).put("createDate", BackendServer.now()));
		}
		JSONObject e = experts.get(me);
		if (r.get("expertUserView.realName") != null) {
			e.put("realName", r.get("expertUserView.realName")).put("idCardNum", r.get("expertUserView.idCardNum"))
					.put("telPhone", r.get("expertUserView.telPhone")).put("mail", r.get("expertUserView.mail"));
			if (e.getInt("isPassed") != 1) {
				e.put("nickName", r.get("expertUserView.realName"));
			}
		}
		if (r.file("headImage") != null) {
			e.put("expertHeadImg", server.urlOf(r.file("headImage")));
		}
		e.put("officeUnit", r.get("expertUserView.officeUnit")).put("selfIntroduce", r.get("expertUserView.selfIntroduce"))
				.put("examine", 0).put("modifyDate", BackendServer.now());
		return BackendServer.ok();
	}

	/**
	 * A text question to an expert. One a day is free; after it the question uses a consult card
	 * (good "1", named in sendVirtual or else one the user holds). The gifts sent with it go to the expert.
	 */
	private Object submit(Req r) throws Exception {
		String me = r.get("userId");
		List<String> goods = new ArrayList<String>(Arrays.asList(r.get("sendVirtual", "").split(",")));
		goods.remove("");
		if (askedToday(me) && !goods.contains("1")) {
			if (server.wallet.count(me, "1") == 0) {
				return BackendServer.fail("今天的免费提问机会已用完");
			}
			goods.add("1");
		}
		if (!server.wallet.useAll(me, goods)) {
			return BackendServer.fail("物品不足");
		}
		String expert = r.get("expertUserId", "");
		JSONArray gifts = new JSONArray();
		for (String id : goods) {
			if (!id.equals("1")) {
				gifts.put(id);
				if (!expert.isEmpty()) {
					server.wallet.give(expert, id);
				}
			}
		}
		consults.add(0, newConsult(me, expert).put("askContext", r.text("questionContent")).put("gifts", gifts));
		return BackendServer.ok();
	}

	/** How many consultations the user asked. */
	public int askedBy(String userId) throws Exception {
		int n = 0;
		for (JSONObject c : consults) {
			n += c.getString("askUserId").equals(userId) ? 1 : 0;
		}
		return n;
	}

	/** Pays for a voice call (expertUserId, virtualSum coins, buyTime), or marks a paid call connected or finished. */
	private Object voice(Req r) throws Exception {
		if (r.get("expertUserId") != null) {
			int sum = r.getInt("virtualSum", 0);
			if (!server.wallet.pay(r.get("userId"), sum, "语音咨询")) {
				return BackendServer.fail("美币余额不足");
			}
			server.wallet.income(r.get("expertUserId"), sum, "语音咨询收入");
			JSONObject c = newConsult(r.get("userId"), r.get("expertUserId")).put("askContext", "")
					.put("buyTime", r.get("buyTime"));
			consults.add(0, c);
			return BackendServer.ok().put("datasource", new JSONObject().put("consultId", c.get("consultId")));
		}
		JSONObject c = consult(r.get("consultId"));
		if (c == null) {
			return BackendServer.fail("咨询不存在");
		}
		if (r.get("finalTime") != null) {
			c.put("finalTime", r.get("finalTime"));
		} else {
			c.put("isConnected", true);
		}
		return BackendServer.ok();
	}

	/** Whether the user has used the day's free text question. */
	private boolean askedToday(String userId) throws Exception {
		for (JSONObject c : consults) {
			if (c.getString("askUserId").equals(userId) && !c.has("buyTime")
					&& c.getString("createOn").startsWith(BackendServer.now().substring(0, 10))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject consult(String consultId) {
		return BackendServer.find(consults, "consultId", consultId);
	}

	private JSONObject comment(String id) {
		return BackendServer.find(comments, "id", id);
	}

	private JSONObject newConsult(String asker, String expert) throws Exception {
		return new JSONObject().put("consultId", server.newId()).put("askUserId", asker).put("expertUserId", expert)
				.put("createOn", BackendServer.now()).put("time", BackendServer.now()).put("labels", new JSONArray())
				.put("gifts", new JSONArray()).put("hidden", new JSONObject()).put("isConnected", false);
	}

	private Object vote(JSONObject item, Req r) throws Exception {
		if (item == null) {
			return BackendServer.fail("内容不存在");
		}
		return BackendServer.vote(item, r.get("userId"), r.getInt("num", 1) == 1 ? "1" : "2") ? BackendServer.ok()
				: BackendServer.fail("已经赞过或踩过");
	}

	/** A comment on consultation c (content encoded by the app), replying to comment to if not null. */
	private Object addComment(Req r, JSONObject c, JSONObject to) throws Exception {
		if (c == null) {
			return BackendServer.fail("咨询不存在");
		}
		comments.add(0, new JSONObject().put("id", server.newId()).put("consultId", c.get("consultId"))
				.put("userId", r.get("userId")).put("context", r.text("content")).put("time", BackendServer.now())
				.put("replyTo", to == null ? "" : to.getString("userId")));
		return BackendServer.ok();
	}

	/** Up to num comments of the consultation, after the comment afterId (null: from the newest). */
	private JSONObject commentList(Req r, String afterId) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : comments) {
			if (m.getString("consultId").equals(r.get("consultId"))) {
				list.add(m);
			}
		}
		List<JSONObject> page = afterId == null ? list.subList(0, Math.min(list.size(), r.getInt("num", 15)))
				: BackendServer.after(list, "id", afterId, r.getInt("num", 15));
		JSONArray rows = new JSONArray();
		for (JSONObject m : page) {
			JSONObject contents = server.users.describe(new JSONObject(), m.getString("userId"), "nick", "head", "age",
					"roleCode", "star2", "userId").put("id", m.get("id")).put("context", m.get("context"))
					.put("time", m.get("time"));
			if (!m.getString("replyTo").isEmpty()) {
				contents.put("replyNick", server.users.nick(m.getString("replyTo")));
			}
			String mine = BackendServer.voteOf(m, r.get("userId"));
			rows.put(new JSONObject().put("contents", contents)
					.put("eachCommentPraiseTimes", String.valueOf(BackendServer.votes(m, "1")))
					.put("eachCommentStepTimes", String.valueOf(BackendServer.votes(m, "2")))
					.put("isPraiseOrStep", mine.isEmpty() ? 0 : Integer.parseInt(mine)));
		}
		return BackendServer.ok().put("comments", rows);
	}

	/** The text questions (not the voice calls), newest first. */
	private List<JSONObject> questions() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : consults) {
			if (!c.optString("askContext").isEmpty()) {
				list.add(c);
			}
		}
		return list;
	}

	/** The questions the user asked and did not delete. */
	private List<JSONObject> asked(String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : questions()) {
			if (c.optString("askUserId").equals(userId) && !c.optJSONObject("hidden").has(userId)) {
				list.add(c);
			}
		}
		return list;
	}

	/** The first num of the questions as _ConsultItems (_Consult), and whether they end the list. */
	private JSONObject questionPage(Req r, List<JSONObject> list) throws Exception {
		int num = Math.min(list.size(), r.getInt("num", 10));
		JSONArray rows = new JSONArray();
		for (JSONObject c : list.subList(0, num)) {
			rows.put(detail(c, r.get("userId")));
		}
		return BackendServer.ok().put("consultings", rows).put("isLast", String.valueOf(num == list.size()));
	}

	/** The consultation as its detail page reads it (_ConsultItem). */
	private JSONObject detail(JSONObject c, String viewer) throws Exception {
		JSONObject ask = server.users.describe(new JSONObject(), c.getString("askUserId"), "nick", "head", "age",
				"roleCode", "star", "userId").put("context", c.get("askContext"));
		JSONObject answer = answerer(new JSONObject(), c, "nick", "head", "age", "roleCode", "star", "userId")
				.put("context", c.optString("answerContext"));
		ask.put("star1", ask.get("star"));
		answer.put("star1", answer.get("star"));
		String mine = BackendServer.voteOf(c, viewer);
		return new JSONObject().put("ask", ask).put("answer", answer).put("consultId", c.get("consultId"))
				.put("createTime", c.get("createOn")).put("time", c.get("time"))
				.put("praiseTimes", String.valueOf(BackendServer.votes(c, "1")))
				.put("stepTimes", String.valueOf(BackendServer.votes(c, "2")))
				.put("isPraiseOrStep", mine.isEmpty() ? 0 : Integer.parseInt(mine))
				.put("contentTimes", String.valueOf(commentCount(c))).put("vritualHeadImage", giftImages(c));
	}

	/** A page of these consultations, the latest (answer or question) first, as viewer sees them. */
	private JSONObject coupPage(List<JSONObject> list, String viewer, Req r) throws Exception {
		list.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		List<Object> rows = new ArrayList<Object>();
		for (JSONObject c : list) {
			rows.add(coupRow(c, viewer));
		}
		return BackendServer.page(rows, r.getInt("page", 1), r.getInt("pageSize", 10));
	}

	/** The consultation as the lists of consultations read it (_CoupItemDataSource). */
	private JSONObject coupRow(JSONObject c, String viewer) throws Exception {
		JSONObject row = server.users.describe(new JSONObject(), c.getString("askUserId"), "askNick", "askHead", "askAge",
				"askRoleCode", "star", "askUserId");
		answerer(row, c, "answerNick", "answerHead", "answerAge", "answerRoleCode", "answerStar", "answerUserId");
		JSONObject expert = experts.get(c.getString("expertUserId"));
		String mine = BackendServer.voteOf(c, viewer);
		return row.put("consultId", c.get("consultId")).put("askContext", c.get("askContext"))
				.put("answerContext", c.optString("answerContext")).put("labels", c.get("labels"))
				.put("createOn", c.get("createOn")).put("time", c.get("time")).put("buyTime", c.optString("buyTime"))
				.put("finalTime", c.optString("finalTime")).put("isConnected", c.getBoolean("isConnected"))
				.put("praiseTimes", String.valueOf(BackendServer.votes(c, "1")))
				.put("isPraiseOrStep", mine.isEmpty() ? 0 : Integer.parseInt(mine))
				.put("contentTimes", String.valueOf(commentCount(c))).put("vritualHeadImage", giftImages(c))
				.put("askVoipAccount", c.get("askUserId")).put("answerVoipAccount", c.get("expertUserId"))
				.put("answerPhoneConsult", expert == null ? 0 : expert.optInt("phoneConsult"))
				.put("userGold", String.valueOf(server.wallet.cash(viewer) / 100));
	}

	/** The expert's side of a consultation, under the given keys (as Users.describe), with the expert's name and photo. */
	private JSONObject answerer(JSONObject o, JSONObject c, String... keys) throws Exception {
		server.users.describe(o, c.getString("expertUserId"), keys);
		JSONObject expert = experts.get(c.getString("expertUserId"));
		if (expert != null) {
			o.put(keys[0], expert.optString("nickName")).put(keys[1], expert.optString("expertHeadImg"));
		}
		return o;
	}

	/**
	 * An approved expert as the expert list shows it to viewer (_ExpertItemDataSource): consultTime is
	 * the viewer's free question left today, consultId a paid call not yet finished, userGold the
	 * viewer's balance in whole yuan (ActivityConsultCall shows it as ¥ and times 100 as coins).
	 */
	private JSONObject expertRow(JSONObject e, String viewer) throws Exception {
		String id = e.getString("userId");
		int answered = 0;
		int praised = 0;
		String openCall = "";
		for (JSONObject c : consults) {
			if (c.getString("expertUserId").equals(id) && c.has("answerContext")) {
				answered++;
				praised += BackendServer.votes(c, "1");
			}
			if (c.getString("expertUserId").equals(id) && c.getString("askUserId").equals(viewer) && c.has("buyTime")
					&& !c.has("finalTime")) {
				openCall = c.getString("consultId");
			}
		}
		return new JSONObject().put("userId", id).put("expertNick", e.optString("nickName"))
				.put("expertHeadImg", e.optString("expertHeadImg")).put("expertDesc", e.optString("officeUnit"))
				.put("introduce", e.optString("selfIntroduce")).put("phoneConsult", e.optString("phoneConsult"))
				.put("textConsult", e.optString("textConsult")).put("voipAccount", id)
				.put("answerTime", String.valueOf(answered)).put("praiseTime", String.valueOf(praised))
				.put("consultId", openCall).put("consultTime", askedToday(viewer) ? 0 : 1)
				.put("userGold", String.valueOf(server.wallet.cash(viewer) / 100));
	}

	private int commentCount(JSONObject c) {
		int n = 0;
		for (JSONObject m : comments) {
			n += m.optString("consultId").equals(c.optString("consultId")) ? 1 : 0;
		}
		return n;
	}

	/** The pictures of the gifts sent with the question, comma-separated. */
	private String giftImages(JSONObject c) throws Exception {
		JSONArray images = new JSONArray();
		for (int i = 0; i < c.getJSONArray("gifts").length(); i++) {
			JSONObject good = server.wallet.good(c.getJSONArray("gifts").getString(i));
			images.put(good == null ? "" : good.optString("headImage"));
		}
		return join(images);
	}

	private static String join(JSONArray list) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			s.append(i == 0 ? "" : ",").append(list.getString(i));
		}
		return s.toString();
	}
}
