/*
 * Exercises the Consult tab: asking experts by text or by paid voice call, applying to be an
 * expert, managing one's own consultations, reading and commenting, answering as an expert, and
 * help-me-choose polls. Other users are simulated with post(), which sends form requests straight
 * to the backend's HTTP endpoint, while the app under test is driven through AppHost. The tests
 * then inspect the backend's collections, where the newest entry sits at index 0. Screens that
 * need an account send the user to login, where logIn() gives the app's current user id a username
 * and password on the backend, so the tested user keeps the id it got on first run.
 */
package com.renrerix.marriagescoring.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.StartTest;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.ActivityMain;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityChoiceMine;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityChoiceNew;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultCall;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultComment;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultDetail;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultMine;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultNew;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultTextReply;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityExpertList;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityExpertNew;

import server.BackendServer;
import voip.VoipService;

/** The consult jobs, each from a new user's start, on the Consult tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
	/**
	 * Fixed question texts, so a test can find them on screen and compare them with what the
	 * backend stored.
	 */
	static final String Q1 = "我和男朋友在一起三年了，最近他总是加班，很少陪我，我该怎么和他沟通这件事呢？";
	static final String Q2 = "我们准备明年结婚，但是双方父母在彩礼的问题上意见不一致，我们夹在中间很为难，怎么办？";
	static final String Q3 = "结婚五年了，两个人每天只聊孩子和家务，感觉越来越像室友，怎样才能找回恋爱时的感觉？";

	static BackendServer backend() throws Exception {
		return AppHost.backend();
	}

	static void shows(AppHost host, String text) {
		// The whole screen text is the failure message, so a failed check shows what was on
		// screen.
		assertTrue(host.screenText(), host.screenText().contains(text));
	}

	/** Lets the screen work until it says this in a toast. */
	static AppHost toast(AppHost host, String text) throws Exception {
		// Polls the last toast for up to 5000 ms.
		return host.until(() -> text.equals(AppHost.lastToast()), 5000);
	}

	/** A new user on the Consult tab. */
	static AppHost consultTab() throws Exception {
		// The pauses let the main button's menu open and the Consult tab load before the test goes
		// on.
		return StartTest.firstRun().tap("path_main_btn").pass(500).tap("path_main_consult_layout").pass(1000);
	}

	/** On the login screen a screen asked for: logs in to an account the stand-in gives this user. */
	static void logIn(AppHost host) throws Exception {
		// The account is c plus the user id, so each first-run user gets its own login. The
		// backend record for that id is created if missing and given the credentials before the
		// form is filled.
		String account = "c" + UserPrefrences.getUserId();
		backend().users.getOrCreate(UserPrefrences.getUserId()).put("username", account).put("password", "123456");
		host.untilShowing(ActivityLogin.class).type("login_et_username", account).type("login_et_password", "123456");
		// Waits up to 15 seconds for any screen other than login, since login may return to
		// whichever screen asked for it.
		host.tap("login_btn_login").until(() -> !(host.current() instanceof ActivityLogin), 15000);
	}

	/** From the photo sheet: the device's camera writes a photo where the app asked, and its crop keeps it there. */
	static void takePhoto(AppHost host) throws Exception {
		host.tap("dialog_upload_camera");
		// host.outside is the intent the app sent out; its EXTRA_OUTPUT Uri is where the app
		// expects the camera to write.
		Uri out = host.outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40x40 JPEG filled with one colour is written to that path, so the app finds a real
		// image file.
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		// Two results are answered in order: the camera with no data, then the crop with the same
		// Uri as its data.
		host.answer(Activity.RESULT_OK, null).answer(Activity.RESULT_OK, new Intent().setData(out));
	}

	/** Another user's app sends this action to the stand-in (values the app encodes itself: enc()). */
	static void post(String action, String... params) throws Exception {
		// Builds a form body from name/value pairs; for example, post("a", "k", "v w") sends
		// k=v+w. An odd number of params throws ArrayIndexOutOfBoundsException at the last name.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(enc(params[i + 1]));
		}
		// The action maps to the backend's base URL plus /action.action.
		HttpURLConnection c = (HttpURLConnection) new URL(backend().getBaseUrl() + "/" + action + ".action").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Reading the whole reply waits until the backend has handled the request, so its state is
		// updated when post returns.
		c.getInputStream().readAllBytes();
	}

	static String enc(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8");
	}

	/** Another user of the stand-in. */
	static String other() throws Exception {
		// A fresh key from nanoTime creates a new user; the userId stored on it is returned.
		return backend().users.getOrCreate("u" + System.nanoTime()).getString("userId");
	}

	/** The user applies to be an expert and the operator passes it; returns the expert's name. */
	static String expert(String userId) throws Exception {
		post("expert/saveExpertUser", "userId", userId, "expertUserView.realName", "李明", "expertUserView.officeUnit",
				"婚恋研究所", "expertUserView.selfIntroduce", "擅长沟通问题");
		// A null reason passes the application; a text rejects it with that reason, as in
		// applyToBeAnExpertThenUpdate.
		backend().consults.review(userId, null);
		return backend().consults.experts.get(userId).getString("nickName");
	}

	/** Another user's question to an expert; its id. */
	static String ask(String userId, String question, String expertId) throws Exception {
		// The question is encoded here as the app encodes it, and post then encodes the whole
		// value once more; the new consultation is at index 0.
		post("coup/submitConsulting", "userId", userId, "questionContent", enc(question), "sendVirtual", "", "expertUserId", expertId);
		return backend().consults.consults.get(0).getString("consultId");
	}

	/** A user's poll; its id. */
	static String poll(String userId, String question, String a, String b) throws Exception {
		// chooseType 0 is the text poll; the looks-score poll in startAPollAndALooksScore is
		// stored as 1.
		post("helpmechoose/submitHelpMeChooses", "userLoginId", userId, "content", enc(question), "chooseType", "0",
				"optionAContent", a, "optionBContent", b);
		return backend().choices.polls.get(0).getString("helpMeChooseId");
	}

	@Test
	public void askAnExpertFreeThenWithABoughtOrHeldCard() throws Exception {
		String nick = expert(other());
		AppHost host = consultTab().tap("提问").untilShowing(ActivityExpertList.class).untilText(nick);
		host.tap("item_btn_text");
		logIn(host);
		String me = UserPrefrences.getUserId();
		// An empty question is refused with 不可为空.
		host.tap("item_btn_text").untilShowing(ActivityConsultNew.class).tap("consult_new_btn_submit");
		assertEquals("不可为空", AppHost.lastToast());
		// Leaving and reopening the question screen keeps the typed draft.
		host.type("consult_new_input", Q1).back().tap("item_btn_text").untilShowing(ActivityConsultNew.class);
		assertEquals(Q1, ((EditText) host.find("consult_new_input")).getText().toString());// the draft
		host.tap("consult_new_btn_submit").untilShowing(ActivityExpertList.class);
		assertEquals("提交成功", AppHost.lastToast());

		// The day's free question is used: a card is bought with coins, then used.
		backend().wallet.income(me, 1000, "充值");
		// The day's free question is used up, so the next text tap offers to buy a card. The card
		// costs the whole 1000, as the zero balance below shows.
		host.back().tap("提问").untilShowing(ActivityExpertList.class).pass(500).tap("item_btn_text");
		host.untilText("您今天的免费提问机会已用完，是否兑换提问权限？").tap("确定").untilShowing(ActivityConsultNew.class);
		assertEquals("购买成功！", AppHost.lastToast());
		host.type("consult_new_input", Q2).tap("consult_new_btn_submit").untilShowing(ActivityExpertList.class);
		assertEquals("提交成功", AppHost.lastToast());
		assertEquals(Q2, backend().consults.consults.get(0).getString("askContext"));
		assertEquals(Q1, backend().consults.consults.get(1).getString("askContext"));
		assertEquals(0, backend().wallet.cash(me));

		// A card the user holds (e.g. from the mall) is used.
		backend().wallet.give(me, "1");
		host.back().tap("提问").untilShowing(ActivityExpertList.class).pass(500).tap("item_btn_text");
		host.untilText("你的本次提问将会消耗一张权限卡").tap("确定").untilShowing(ActivityConsultNew.class);
		host.type("consult_new_input", Q3).tap("consult_new_btn_submit").untilShowing(ActivityExpertList.class);
		assertEquals("提交成功", AppHost.lastToast());
		assertEquals(Q3, backend().consults.consults.get(0).getString("askContext"));
		assertEquals(0, backend().wallet.count(me, "1"));
	}

	@Test
	public void buyAVoiceConsultationAndCall() throws Exception {
		String expertId = other();
		String nick = expert(expertId);
		AppHost host = consultTab().tap("提问").untilShowing(ActivityExpertList.class).untilText(nick);
		host.tap("item_btn_phone");
		logIn(host);
		String me = UserPrefrences.getUserId();
		backend().wallet.income(me, 1000, "充值");// 10 yuan: two minutes cost all of it
		host.back().tap("提问").untilShowing(ActivityExpertList.class).pass(500).tap("item_btn_phone");
		host.untilShowing(ActivityConsultCall.class).tap("consult_call_btn_submit");
		// 1000 coins pay for two minutes, so at 500 per minute the default two minutes use the
		// whole balance and the dialog refuses payment.
		host.untilText("您的账户余额为¥10元（1000美币）， 无法成功付款，请您先进行充值").tap("取 消");

		backend().wallet.income(me, 1000, "充值");
		host.back().back().tap("提问").untilShowing(ActivityExpertList.class).pass(500).tap("item_btn_phone");
		// One add raises the time to three minutes: 3 × 500 = 1500. The 2000 balance covers it,
		// leaving 500, and the expert receives the 1500.
		host.untilShowing(ActivityConsultCall.class).tap("consult_call_btn_add").tap("consult_call_btn_submit");
		host.untilText("(1500美币)").tap("确定").untilText("付款成功").tap("开始通话");
		JSONObject call = backend().consults.consults.get(0);
		assertEquals("00:03:00", call.getString("buyTime"));
		// VoipService records the call: it carries the consultation id and dials the expert's user
		// id as the VoIP account.
		assertEquals(call.getString("consultId"), VoipService.lastCall().consultId);
		assertEquals(expertId, VoipService.lastCall().voipAccount);
		assertEquals(500, backend().wallet.cash(me));
		assertEquals(1500, backend().wallet.cash(expertId));
	}

	@Test
	public void applyToBeAnExpertThenUpdate() throws Exception {
		AppHost host = consultTab().tap("提问").untilShowing(ActivityExpertList.class).tap("专家申请");
		logIn(host);
		String me = UserPrefrences.getUserId();
		// The pass lets the form load before the fields are typed.
		host.tap("专家申请").untilShowing(ActivityExpertNew.class).pass(500);
		host.type("expert_new_name", "王芳").type("expert_new_idcard", "11010519491231002X")
				.type("expert_new_unit", "幸福婚姻咨询中心").type("expert_new_introduce", "十年婚姻咨询经验")
				.type("expert_new_phone", "13912345678").type("expert_new_email", "wf@example.com");
		host.tap("expert_new_head_upload");
		takePhoto(host);
		host.tap("expert_new_btn_submit").untilText("您已成功提交申请，请耐心等待审核，我们将尽快与您联系").tap("确定");
		JSONObject application = backend().consults.experts.get(me);
		assertEquals("11010519491231002X", application.getString("idCardNum"));
		// The uploaded head image is stored under a name containing expert_new_head_.
		assertTrue(application.getString("expertHeadImg").contains("expert_new_head_"));

		// After a rejection, reopening the form shows the reason.
		backend().consults.review(me, "照片不清晰");
		host.untilShowing(ActivityExpertList.class).tap("专家申请").untilShowing(ActivityExpertNew.class).untilText("照片不清晰");
		host.back();
		backend().consults.review(me, null);
		// Once the application passes, the form reopens as an update form.
		host.tap("专家申请").untilShowing(ActivityExpertNew.class).untilText("提交更新");
		assertTrue(host.screenText().startsWith("更新资料\n昵称\n真人点评师-"));
		host.type("expert_new_introduce", "十五年婚姻咨询经验").tap("expert_new_btn_submit").untilText("已收到您的资料，正在审核中...");
		// The test reads the same object it fetched before the update, so it relies on the backend
		// changing that record in place; examine is back to 0 while the update awaits review.
		assertEquals("十五年婚姻咨询经验", application.getString("selfIntroduce"));
		assertEquals(0, application.getInt("examine"));
	}

	@Test
	public void myConsultationsLikeCallAgainDelete() throws Exception {
		// This user is not logged in; the question and the call are created on the backend before
		// the Consult tab opens.
		AppHost host = StartTest.firstRun();
		String me = UserPrefrences.getUserId();
		String expertId = other();
		String nick = expert(expertId);
		String asked = ask(me, Q1, expertId);
		backend().wallet.income(me, 1000, "充值");
		// The voice consultation is posted after the question, so it sits at index 0 and the
		// question at index 1.
		post("coup/voiceConsulting", "userId", me, "expertUserId", expertId, "virtualSum", "1000", "buyTime", "00:02:00");
		String call = backend().consults.consults.get(0).getString("consultId");

		host.tap("path_main_btn").pass(500).tap("path_main_consult_layout").pass(1000);
		host.tap("我的咨询").untilShowing(ActivityConsultMine.class).untilText(Q1);
		// An unanswered call is listed with a button to dial again.
		shows(host, "未成功接通" + nick + "的电话\n再次拨打");
		shows(host, Q1 + "\n" + nick + "\n暂未答复");
		host.tap("再次拨打");
		assertEquals(call, VoipService.lastCall().consultId);
		host.tap("item_ll_bottom_up");
		toast(host, "点赞成功！");
		// A like on the question is recorded as 1 for this user.
		assertEquals("1", BackendServer.voteOf(backend().consults.consults.get(1), me));
		host.tap("item_btn_del").untilText("是否删除该条咨询？").tap("确定");
		toast(host, "删除成功！");
		assertFalse(host.screenText().contains(Q1));
		// Deleting hides the consultation for this user only; the record stays on the backend with
		// the user under hidden.
		assertTrue(backend().consults.consults.get(1).getJSONObject("hidden").has(me));
		assertEquals(asked, backend().consults.consults.get(1).getString("consultId"));
	}

	@Test
	public void readAConsultationAndDiscussIt() throws Exception {
		String expertId = other();
		String nick = expert(expertId);
		String consultId = ask(other(), Q3, expertId);
		// Labels 1, 2 and 3 are shown as 沟通, 信任 and 婆媳 in the feed.
		post("coup/reply", "view.ConsultingId", consultId, "view.answer", "多和他聊聊你的感受，不要指责，约定每周固定的相处时间。",
				"isRecommend", "0", "labels", "1,2,3");
		AppHost host = consultTab().untilText("多和他聊聊你的感受，不要指责，约定每周固定的相处时间。");
		shows(host, Q3 + "\n" + nick + "\n沟通\n信任\n婆媳\n多和他聊聊");
		host.tap(Q3).untilShowing(ActivityConsultDetail.class).untilText(nick);
		shows(host, Q3 + "\n" + nick + "\n");
		shows(host, "多和他聊聊你的感受，不要指责，约定每周固定的相处时间。\n赞\n0\n踩\n0");
		host.tap("item_ll_bottom_up");
		toast(host, "点赞成功");
		shows(host, "赞\n1\n踩\n0");

		// The first attempt hits the login gate; after logIn the comment is typed again.
		host.tap("comment_ll_comment").type("et", "说得很有道理").tap("comment");
		logIn(host);
		String me = UserPrefrences.getUserId();
		host.tap("comment_ll_comment").type("et", "说得很有道理").tap("comment").untilText("说得很有道理");
		JSONObject comment = backend().consults.comments.get(0);
		assertEquals(me, comment.getString("userId"));
		assertEquals(consultId, comment.getString("consultId"));
		// A reply begun on that comment and cancelled: the comment bar comments on the consultation again.
		host.tap("说得很有道理").untilText("回复 @");
		// Closes the reply dialog with back.
		ShadowDialog.getLatestDialog().onBackPressed();
		host.tap("comment_ll_comment").type("et", "我也这么想").tap("comment").untilText("我也这么想");
		// An empty replyTo shows the new comment is on the consultation, not a reply.
		assertEquals("", backend().consults.comments.get(0).getString("replyTo"));

		// The 评论 screen refuses empty text and closes once the comment is saved.
		host.back().tap("评论").untilShowing(ActivityConsultComment.class).tap("comment");
		assertEquals("不可为空", AppHost.lastToast());
		host.type("et", "期待后续").tap("comment").until(() -> !(host.current() instanceof ActivityConsultComment), 5000);
		assertEquals("评论成功", AppHost.lastToast());
		assertEquals("期待后续", backend().consults.comments.get(0).getString("context"));
	}

	@Test
	public void anExpertAnswersAConsultation() throws Exception {
		AppHost host = consultTab();
		String me = UserPrefrences.getUserId();
		// The current user becomes an expert before login, and the question is addressed to that
		// user.
		expert(me);
		String consultId = ask(other(), Q1, me);
		host.tap("提问").untilShowing(ActivityExpertList.class).tap("专家申请");
		logIn(host);
		host.back().tap("我的咨询").untilShowing(ActivityConsultMine.class).untilText(Q1);
		host.tap("item_tv_ans_btn").untilShowing(ActivityConsultTextReply.class).untilText("婆媳");
		host.type("consult_reply_input", "多和他聊聊你的感受，不要指责，约定每周固定的相处时间，让他知道你需要陪伴，也理解他的辛苦。");
		// Tags are stored in the order tapped, and the recommend button sets isRecommend to 1.
		host.tap("沟通").tap("信任").tap("婆媳").tap("consult_reply_btn_recommend").tap("consult_reply_btn_submit");
		host.untilShowing(ActivityConsultMine.class);
		assertEquals("提交成功", AppHost.lastToast());
		JSONObject answered = backend().consults.consults.get(0);
		assertEquals(consultId, answered.getString("consultId"));
		assertTrue(answered.getString("answerContext").startsWith("多和他聊聊你的感受"));
		assertEquals("[\"沟通\",\"信任\",\"婆媳\"]", answered.getJSONArray("labels").toString());
		assertEquals("1", answered.getString("isRecommend"));
	}

	@Test
	public void startAPollAndALooksScore() throws Exception {
		AppHost host = consultTab().tap("帮选").pass(500).tap("发起");
		logIn(host);
		String me = UserPrefrences.getUserId();
		host.tap("发起").untilShowing(ActivityChoiceNew.class).tap("dialog_tv_submit");
		assertEquals("投票问题不能为空！", AppHost.lastToast());
		host.type("dialog_et_question", "第一次见家长穿什么好？").type("dialog_et_answerA", "连衣裙").type("dialog_et_answerB", "衬衫长裤");
		// Tapping dialog_ll_bottom reveals option C.
		host.tap("dialog_ll_bottom").type("dialog_et_answerC", "运动装");
		// A tab tapped while it shows keeps what was typed.
		host.tap("dialog_tv_tableft").tap("dialog_tv_tabright").tap("dialog_tv_tabright").tap("dialog_tv_tableft");
		host.tap("dialog_iv_photo_left");
		takePhoto(host);
		toast(host.tap("dialog_tv_submit"), "提交成功").untilShowing(ActivityMain.class).untilText("第一次见家长穿什么好？");
		JSONObject poll = backend().choices.polls.get(0);
		assertEquals(me, poll.getString("userId"));
		assertEquals("运动装", poll.getString("optionCContent"));
		// The photo from takePhoto is uploaded and stored as the poll's head image.
		assertFalse(poll.getString("helpMeChooseHead").isEmpty());

		// The right tab creates a looks score, stored as chooseType 1, which the feed shows with
		// 8分以上.
		host.tap("发起").untilShowing(ActivityChoiceNew.class).tap("dialog_tv_tabright").tap("dialog_iv_photo_right");
		takePhoto(host);
		toast(host.tap("dialog_tv_submit"), "提交成功").untilShowing(ActivityMain.class).untilText("8分以上");
		JSONObject score = backend().choices.polls.get(0);
		assertEquals("1", score.getString("chooseType"));
		assertFalse(score.getString("helpMeChooseHead").isEmpty());
	}

	@Test
	public void myPollsVoteDeleteAndReportAnother() throws Exception {
		AppHost host = StartTest.firstRun();
		String me = UserPrefrences.getUserId();
		String mine = poll(me, "第一次见家长穿什么好？", "连衣裙", "衬衫长裤");
		String others = poll(other(), "周末去哪里约会好？", "看电影", "爬山");
		host.tap("path_main_btn").pass(500).tap("path_main_consult_layout").pass(1000);
		// The report is matched exactly against the received log: type 5, with the poll id and the
		// user id.
		host.tap("帮选").untilText("周末去哪里约会好？").tap("举报").untilText("是否举报该条选择？").tap("确定");
		toast(host, "举报成功！");
		assertTrue(backend().received.contains("helpmechoose/helpMeChooseReport?{type=5, helpMeChooseId=" + others
				+ ", userLoginId=" + me + "}"));

		host.tap("我的选择").untilShowing(ActivityChoiceMine.class).untilText("第一次见家长穿什么好？");
		assertFalse(host.screenText().contains("周末去哪里约会好？"));
		// A vote for B on the user's own poll is its only vote, so it shows 100%.
		host.tap("衬衫长裤").untilText("100%");
		assertEquals("B", BackendServer.voteOf(backend().choices.polls.get(1), me));
		host.tap("删除").untilText("是否删除该条选择？").tap("确定");
		toast(host, "删除成功！");
		assertFalse(host.screenText().contains("第一次见家长穿什么好？"));
		assertEquals(others, backend().choices.polls.get(0).getString("helpMeChooseId"));
		// Deleting a poll removes it from the backend entirely, unlike a deleted consultation,
		// which is only hidden.
		assertNull(BackendServer.find(backend().choices.polls, "helpMeChooseId", mine));
	}
}
