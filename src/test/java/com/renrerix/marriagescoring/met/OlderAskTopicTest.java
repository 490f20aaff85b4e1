/*
 * Robolectric tests that drive the older ask and topic screens through AppHost against the
 * in-process BackendServer. setUp gets a fresh host, marks MainActivity resumed and registers one
 * account, whose phone-like username and fixed password logIn types into the log-in form. Another
 * user's questions, channels, topics and comments are seeded through ChannelTopicTest helpers
 * before any screen opens. Each test then taps, types and waits on screens, and ends by checking
 * the requests the backend received or the topics, comments and reports it stored.
 */
package com.renrerix.marriagescoring.met;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.EditText;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.activity.Main_AskActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.activity.topic.AskDetailActivity;
import com.renrerix.marriagescoring.ui.activity.topic.ImageViewActivity;
import com.renrerix.marriagescoring.ui.activity.topic.TopicCreateActivity;
import com.renrerix.marriagescoring.ui.activity.topic.TopicDetailActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserMessageActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserTopicsActivity;

import server.BackendServer;

/** The older version's ask and topic jobs, started as the host starts their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OlderAskTopicTest {
	/**
	 * Typed as the new question, then searched for in the ask list to prove the post arrived.
	 */
	private static final String QUESTION = "结婚三年了，他总是加班到很晚才回家，周末也不陪我，我该怎么和他沟通才好？";
	private AppHost host;
	private BackendServer backend;
	private String phone;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		backend = AppHost.backend();
		// The older main screen is open: these screens are reached from its tabs.
		MainActivity.sResumed = true;
		// The remainder keeps at most 8 digits and is not zero-padded, so a nanoTime ending in
		// 00001234 gives "1391234"; the username differs between runs.
		phone = "139" + (System.nanoTime() % 100000000);
		// The account is stored under the key "g" plus the phone, while the phone itself is the
		// username that logIn types.
		backend.users.getOrCreate("g" + phone).put("username", phone).put("password", "abc123")
				.put("registerStatus", "1").put("role", "role_4");
	}

	/**
	 * Returns the host so each test can chain taps and waits onto the started screen.
	 */
	private AppHost start(Class<?> screen) throws Exception {
		return host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** On the log-in screen a job opened: logs in to the account and goes back. */
	private AppHost logIn() throws Exception {
		// Precondition: a tapped job has opened LoginActivity, or the test started it; the wait
		// covers its launch.
		host.untilShowing(LoginActivity.class).type("account_edit", phone).type("password_edit", "abc123");
		// The empty-stack check comes first so current() is only asked while a screen is on the
		// stack; up to 15000 ms are allowed for the backend's answer.
		return host.tap("login_button").until(() -> host.stack.isEmpty() || !(host.current() instanceof LoginActivity), 15000);
	}

	/** A registered user asks a question, then likes, comments on and reports another's answers. */
	@Test
	public void askAQuestionAndDiscussTheAnswers() throws Exception {
		// The other user's question and its comment are seeded before the list opens, so the list
		// has something to show and tap.
		String other = ChannelTopicTest.otherUser();
		ChannelTopicTest.send("coup/submitConsulting", "userId", other, "questionContent", "他记不住我的生日，这说明他不在乎我吗？我们在一起五年了，我很难过。", "sendVirtual", "");
		// Reads the id of the first of up to 10 consultings; it is the only one this user
		// submitted in this test.
		String asked = ChannelTopicTest.send("coup/getCoupInfomation", "userId", other, "num", "10")
				.getJSONArray("consultings").getJSONObject(0).getString("consultId");
		ChannelTopicTest.send("coup/submitComment", "consultId", asked, "content", "先冷静一下", "userId", other);

		// Asking while logged out leads to the log-in screen, which logIn then fills.
		start(Main_AskActivity.class).untilText("他记不住我的生日").tap("提问");
		// After logging in, the list is back; the empty publish checks the blank-content toast.
		logIn().untilShowing(Main_AskActivity.class).tap("提问").untilShowing(TopicCreateActivity.class).tap("发布");
		assertEquals("请输入内容！", AppHost.lastToast());
		host.type("input_title", QUESTION).tap("发布").until(() -> "提交成功".equals(AppHost.lastToast()), 15000);
		// Waits until the create screen has closed before starting a new list, so the list is
		// loaded after the post.
		host.until(() -> host.stack.isEmpty() || !(host.current() instanceof TopicCreateActivity), 5000);
		start(Main_AskActivity.class).untilText(QUESTION);

		host.tap("~他记不住我的生日").untilShowing(AskDetailActivity.class).untilText("先冷静一下");
		// The second like must be refused: each answer takes one vote from a user.
		host.tap("header_support").until(() -> "点赞成功".equals(AppHost.lastToast()), 15000);
		host.tap("header_support");
		assertEquals("已经赞或踩过！", AppHost.lastToast());
		host.tap("btn_topic_reply");
		assertEquals("请输入评论内容", AppHost.lastToast());
		// Kept to poll its length: the box is cleared only once a reply has gone through.
		EditText input = (EditText) host.find("et_topic_comment");
		host.type("et_topic_comment", "我也遇到过").tap("btn_topic_reply").until(() -> input.length() == 0, 15000);
		host.untilText("我也遇到过").tap("先冷静一下");
		// Keeps what tapping the comment put into the box and appends the reply to it.
		host.type("et_topic_comment", input.getText() + "谢谢你").tap("btn_topic_reply").until(() -> input.length() == 0, 15000);
		host.untilText("谢谢你");
		// Taps the report button inside the row that shows the seeded comment.
		ChannelTopicTest.tapIn(host, "先冷静一下", "item_btn_report_del").until(() -> "举报成功！".equals(AppHost.lastToast()), 15000);
		// The received requests are flattened to one string, so each check only proves the
		// endpoint was called at least once.
		assertTrue(backend.received.toString().contains("coup/valuator"));
		assertTrue(backend.received.toString().contains("coup/replyComment"));
		assertTrue(backend.received.toString().contains("coup/userCommentReport"));
	}

	/**
	 * In a channel of the older main screen a user posts a topic with a picture, then opens it from 我的话题, comments
	 * on, likes and deletes it, and opens another's from the feed and their page and reports it.
	 */
	@Test
	public void postATopicInAChannelAndDiscussIt() throws Exception {
		String other = ChannelTopicTest.otherUser();
		// The other user's channel and topic, plus a comment on it below, give the feed, the user
		// page and the reply step their content.
		String channel = ChannelTopicTest.channelBy(other, "晒晒礼物");
		String theirs = ChannelTopicTest.topicBy(other, channel, "他送的表");
		ChannelTopicTest.send("topics/submitTopicsComment", "userId", other, "topicsId", theirs, "content", "真羡慕");
		start(LoginActivity.class);
		logIn();
		// Needs the log-in first, since SessionManager.getUserId supplies the follower; following
		// puts their topic into this user's feed later on.
		ChannelTopicTest.send("setting/addAttention", "friendId", other, "userLoginId", SessionManager.getUserId());
		start(MainActivity.class).tap("main_tab_channel").untilText("晒晒礼物").tap("晒晒礼物").untilShowing(ActivityTopic.class);
		// An empty send is refused with a toast, and nothing is posted.
		host.tap("askdetail_btn_send");
		assertEquals("请输入话题内容", AppHost.lastToast());
		host.type("askdetail_et", "他送的花");
		ChannelTopicTest.pickPicture(host, "askdetail_iv_photo").tap("askdetail_btn_send");
		host.until(ChannelTopicTest.toast("发布成功"), 15000).untilText("他送的花");
		// Index 0 is read as the topic just posted; its channelHead holding an upload path shows
		// that the picked picture was stored.
		JSONObject mine = backend.topics.topics.get(0);
		assertTrue(mine.getString("channelHead").contains("/upload/"));

		// The topic opens from the My tab's 我的话题, showing its text.
		host.back().untilShowing(MainActivity.class).tap("main_tab_mine").tap("好友妙招").tap("我的话题");
		host.untilShowing(UserTopicsActivity.class).untilText("他送的花").tap("~他送的花").untilShowing(TopicDetailActivity.class);
		host.untilText("他送的花").tap("send_commnet_btn");
		assertEquals("请输入评论内容", AppHost.lastToast());
		EditText input = (EditText) host.find("comment_input");
		host.type("comment_input", "一直开着").tap("send_commnet_btn").until(() -> input.length() == 0, 15000).untilText("一直开着");
		host.tap("up_btn").until(() -> "点赞成功".equals(AppHost.lastToast()), 15000);
		host.tap("up_btn");
		assertEquals("已经赞或踩过！", AppHost.lastToast());
		// Opening the thumbnail must lead to the image viewer, and back must return to the same
		// detail.
		host.tap("topic_thumb").untilShowing(ImageViewActivity.class).back().untilShowing(TopicDetailActivity.class);
		host.tap("home_page_btn").tap("删除话题").until(() -> "删除成功！".equals(AppHost.lastToast()), 15000);
		// After the delete, the backend no longer finds the topic by its id.
		assertNull(BackendServer.find(backend.topics.topics, "topicsId", mine.getString("topicsId")));

		// Another's topic opens from the My tab's feed (好友妙招) and from their page (我的关注), showing its text.
		host.untilShowing(UserTopicsActivity.class).back().untilShowing(MainActivity.class).untilText("他送的表").tap("~他送的表");
		host.untilShowing(TopicDetailActivity.class).untilText("他送的表").back().untilShowing(MainActivity.class);
		host.tap("好友消息").tap("我的关注");
		host.untilText(backend.users.nick(other)).tap(backend.users.nick(other)).untilShowing(UserMessageActivity.class);
		host.untilText("他送的表").tap("~他送的表").untilShowing(TopicDetailActivity.class).untilText("他送的表");
		host.untilText("真羡慕").tap("真羡慕");
		EditText reply = (EditText) host.find("comment_input");
		// Tapping their comment put a reply prefix into the box; the reply text is appended to it.
		host.type("comment_input", reply.getText() + "你也会有的").tap("send_commnet_btn");
		host.until(() -> reply.length() == 0, 15000).untilText("你也会有的");
		// The stored comment names the other user as the one replied to.
		assertEquals(backend.users.nick(other), backend.topics.comments.get(0).getString("replyNick"));
		// A reply sent while a pull-down refresh still loads is dropped; once the list is back, it can be sent.
		host.tap("真羡慕").type("comment_input", reply.getText() + "一起加油");
		// The click happens while the list is still refreshing, so the reply stays in the box
		// instead of being sent.
		ChannelTopicTest.pullDown(host, "ptr_list").find("send_commnet_btn").performClick();
		// Waits until the refreshing label is gone, then sends the same text again.
		host.until(() -> !host.shows("正在刷新…"), 5000).tap("send_commnet_btn");
		host.until(() -> reply.length() == 0, 15000).untilText("一起加油");
		host.tap("home_page_btn").tap("举报话题").until(() -> "举报成功！".equals(AppHost.lastToast()), 15000);
		assertTrue(backend.topics.reports.get(theirs).contains(SessionManager.getUserId()));
	}
}
