package com.renrerix.marriagescoring.met;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.StartTest;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityImageView;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.ActivityMain;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelCreate;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelJoin;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelMine;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelMore;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelSearch;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelUser;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopicDetail;

import server.BackendServer;

/** The channel and topic jobs of the Meet tab, each from a new user's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChannelTopicTest {
	private static int sPhone = 1000;

	/** A new user on the Meet tab's 话题 side. */
	static AppHost topicTab() throws Exception {
		AppHost host = StartTest.firstRun();
		host.tap("path_main_btn").pass(500).tap("path_main_met_layout").pass(500);
		return host.tap("话题").pass(1000);
	}

	/** On the login screen that a job opened: registers a phone account, logs in and goes back. */
	static AppHost signUp(AppHost host) throws Exception {
		String phone = "1390909" + (++sPhone);
		host.untilShowing(ActivityLogin.class).tap("login_register").pass(300);
		host.type("register_et_username", phone).tap("register_btn_check");
		host.type("register_et_check", cn.smssdk.SMSSDK.lastCode(phone));
		host.type("register_et_password", "abc123").type("register_et_password_confirm", "abc123");
		host.tap("register_cb_protocol_readed").tap("register_btn_register").untilShowing(ActivityLogin.class);
		host.type("login_et_password", "abc123").tap("login_btn_login");
		return host.until(() -> !(host.current() instanceof ActivityLogin), 5000);
	}

	/** Taps an item of the Meet tab's "+" pop-up. */
	static AppHost menu(AppHost host, String idName) throws Exception {
		return host.tap("top_iv_right").pass(300).tap(idName).pass(200);
	}

	/** A small picture file, as a camera or the album would give. */
	static File picture(int color) throws Exception {
		File f = File.createTempFile("pick", ".png");
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Taps the view that offers a picture, chooses the album and hands back a picture as the album does. */
	static AppHost pickPicture(AppHost host, String idName) throws Exception {
		host.tap(idName).tap("从相册选择");
		return host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(0xff3366cc))));
	}

	/** Another user, made on the stand-in as their app would: a new device user who may post. */
	static String otherUser() throws Exception {
		String id = "other" + System.nanoTime();
		send("user/newUser", "view.id", id, "view.roleCode", "role_3");
		return id;
	}

	/** Sends a form to one of the stand-in's actions, as the app does, and returns its answer. */
	static JSONObject send(String action, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().getBaseUrl() + "/" + action + ".action")
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		c.getInputStream().transferTo(body);
		return new JSONObject(body.toString("UTF-8"));
	}

	/** A channel made by user, with a picture; returns its id. */
	static String channelBy(String user, String name) throws Exception {
		String head = Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(picture(0xff66aa33).toPath()));
		return send("channel/submitChannelTwoPointFour", "userId", user, "content", name, "themes", name + "的主题",
				"headImage", head).getString("channelId");
	}

	/** A topic posted by user in the channel, with a picture; returns its id. */
	static String topicBy(String user, String channelId, String text) throws Exception {
		String head = Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(picture(0xffcc6633).toPath()));
		send("topics/submitTopics", "userId", user, "channelId", channelId, "content", text, "headImage", head);
		return backend().topics.topics.get(0).getString("topicsId");
	}

	/** The 话题 side lists the newest and hot channels; 更多 pages them; a row opens the channel. */
	@Test
	public void browseNewestAndHotChannels() throws Exception {
		String other = otherUser();
		topicBy(other, channelBy(other, "周末去哪儿"), "去海边看日出");
		AppHost host = topicTab().untilText("周末去哪儿");
		assertTrue(host.screenText().contains("已产生1条内容"));
		host.tap("more2").untilShowing(ActivityChannelMore.class).untilText("周末去哪儿");
		assertTrue(host.screenText().contains("最新频道"));
		host.tap("周末去哪儿").untilShowing(ActivityTopic.class).untilText("去海边看日出");
		host.back().back().tap("more1").untilShowing(ActivityChannelMore.class).untilText("周末去哪儿");
		assertTrue(host.screenText().contains("热点推荐"));
	}

	/** Channels are found by a word of their label or name; an unknown word finds none. */
	@Test
	public void searchChannels() throws Exception {
		backend().topics.searches.clear(); // the hot words of other tests' searches
		channelBy(otherUser(), "海边婚礼");
		AppHost host = menu(topicTab(), "pop_topic_search").untilShowing(ActivityChannelSearch.class);
		search(host, "主题").untilText("海边婚礼");
		search(host, "边婚").untilText("海边婚礼");
		host.tap("海边婚礼").untilShowing(ActivityTopic.class).untilText("海边婚礼的主题");
		search(host.back(), "没有这个词");
		assertEquals("暂时没有该关键字的频道！", AppHost.lastToast());
		assertEquals(Integer.valueOf(1), backend().topics.searches.get("边婚"));

		// Words that found channels float in the hot rows of the next search; a tap on one searches it.
		host.tap("topicsearch_btn_cancel").pass(300);
		View hot = menu(host, "pop_topic_search").untilShowing(ActivityChannelSearch.class).find("topicsearch_1");
		float x = 10 * hot.getResources().getDisplayMetrics().density;
		hot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		hot.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
		host.untilText("已产生");
		assertTrue(backend().topics.searches.containsKey(((EditText) host.find("topicsearch_et")).getText().toString()));
	}

	/** A user's own channels and the channels and topics they took part in. */
	@Test
	public void listMyAndJoinedChannels() throws Exception {
		String other = otherUser();
		String topic = topicBy(other, channelBy(other, "婚后生活"), "谁做饭");
		AppHost host = signUp(menu(topicTab(), "pop_topic_create"));
		String me = UserPrefrences.getUserId();
		channelBy(me, "我的小频道");
		send("topics/submitTopicsComment", "userId", me, "topicsId", topic, "content", "轮着做");
		menu(host, "pop_topic_mine").untilShowing(ActivityChannelMine.class).untilText("我的小频道");
		assertTrue(host.screenText().contains("我的话题"));
		host.tap("我的小频道").untilShowing(ActivityTopic.class).untilText("我的小频道的主题");
		menu(host.back().back(), "pop_topic_join").untilShowing(ActivityChannelJoin.class).untilText("婚后生活");
		assertTrue(host.screenText().contains(backend().users.nick(other) + "创建的频道"));
		host.tap("谁做饭").untilShowing(ActivityTopicDetail.class).untilText("轮着做");
	}

	/** With no channel of their own shown, a pull up on 我的话题 tells all is loaded. */
	@Test
	public void pullUpOnAnEmptyListOfMyChannels() throws Exception {
		AppHost host = menu(topicTab(), "pop_topic_mine").untilShowing(ActivityChannelMine.class)
				.untilText("亲，暂时还没有任何信息哦");
		View list = host.find("mListView");
		long t = android.os.SystemClock.uptimeMillis();
		float[] ys = { 400, 300, 50, 50 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
		host.until(() -> "已全部加载完毕！".equals(AppHost.lastToast()), 5000);
	}

	/** A user creates a channel with a name, label and picture; it shows in their channels and in search. */
	@Test
	public void createChannel() throws Exception {
		AppHost host = signUp(menu(topicTab(), "pop_topic_create"));
		menu(host, "pop_topic_create").untilShowing(ActivityChannelCreate.class).tap("提交");
		assertEquals("频道名称只能输入3—15字！", AppHost.lastToast());
		host.type("channel_et_name", "我们的纪念日").type("channel_et_themes", "记下每个纪念日");
		pickPicture(host, "channel_iv_icon").tap("提交").untilShowing(ActivityMain.class).untilText("创建频道需要发布一个话题");
		host.tap("创建").untilShowing(ActivityTopic.class).untilText("记下每个纪念日");
		JSONObject channel = backend().topics.channels.get(0);
		assertEquals(UserPrefrences.getUserId(), channel.getString("userId"));
		assertTrue(channel.getString("head").contains("/upload/"));

		host.tap("编辑").untilShowing(ActivityChannelCreate.class).type("channel_et_themes", "每个纪念日都要过");
		host.tap("提交").untilShowing(ActivityTopic.class).untilText("每个纪念日都要过");

		menu(host.back(), "pop_topic_mine").untilShowing(ActivityChannelMine.class).untilText("我们的纪念日");
		menu(host.back(), "pop_topic_search").untilShowing(ActivityChannelSearch.class);
		search(host, "纪念日").untilText("我们的纪念日");
		menu(host.back(), "pop_topic_create");
		assertEquals("一天只能创建一个频道哦！", AppHost.lastToast());
	}

	/** The channel's picture reaches the server whole, the very bytes of the file the app made of it. */
	@Test
	public void channelPictureUploadsWhole() throws Exception {
		AppHost host = signUp(menu(topicTab(), "pop_topic_create"));
		menu(host, "pop_topic_create").untilShowing(ActivityChannelCreate.class);
		host.type("channel_et_name", "我们的纪念日").type("channel_et_themes", "记下每个纪念日");
		pickPicture(host, "channel_iv_icon").tap("提交").untilShowing(ActivityMain.class);
		File[] made = host.current().getFilesDir().listFiles((dir, name) -> name.startsWith("channel_"));
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		new URL(backend().topics.channels.get(0).getString("head")).openStream().transferTo(sent);
		assertArrayEquals(Files.readAllBytes(made[0].toPath()), sent.toByteArray());
	}

	/** A user opens a channel and posts a topic with text and a picture; it shows in the channel. */
	@Test
	public void postTopicWithPicture() throws Exception {
		String channel = channelBy(otherUser(), "晒晒礼物");
		AppHost host = topicTab().tap("~晒晒礼物").untilShowing(ActivityTopic.class).untilText("晒晒礼物的主题");
		host.type("askdetail_et", "他送的花");
		host.tap("askdetail_btn_send");
		signUp(host).untilShowing(ActivityTopic.class);
		pickPicture(host, "askdetail_iv_photo").tap("askdetail_btn_send").until(toast("发布成功"), 5000);
		host.untilText("他送的花");
		JSONObject topic = backend().topics.topics.get(0);
		assertEquals(channel, topic.getString("channelId"));
		assertTrue(topic.getString("channelHead").contains("/upload/"));
	}

	/** A user reads a topic, comments on it and replies to a comment. */
	@Test
	public void commentOnTopicAndReply() throws Exception {
		String other = otherUser();
		String topic = topicBy(other, channelBy(other, "异地恋"), "怎么坚持下去");
		send("topics/submitTopicsComment", "userId", other, "topicsId", topic, "content", "每天视频");
		AppHost host = topicTab().tap("~异地恋").untilShowing(ActivityTopic.class).untilText("怎么坚持下去");
		host.tap("怎么坚持下去").untilShowing(ActivityTopicDetail.class).untilText("每天视频");
		host.type("askdetail_et", "多写信").tap("askdetail_btn_send");
		EditText edit = (EditText) signUp(host).untilShowing(ActivityTopicDetail.class).find("askdetail_et");
		host.tap("askdetail_btn_send").until(() -> edit.length() == 0, 5000).untilText("多写信");

		host.tap("每天视频");
		assertEquals("回复 @" + backend().users.nick(other) + "：", edit.getText().toString());
		host.type("askdetail_et", edit.getText() + "写信太慢").tap("askdetail_btn_send");
		host.until(() -> edit.length() == 0, 5000).untilText("写信太慢");
		JSONObject reply = backend().topics.comments.get(0);
		assertEquals("写信太慢", reply.getString("context"));
		assertEquals(backend().users.nick(other), reply.getString("replyNick"));

		// A reply sent while a pull-down refresh still loads is dropped; once the list is back, it can be sent.
		host.tap("每天视频").type("askdetail_et", edit.getText() + "周末见面");
		pullDown(host, "recommend_lv").find("askdetail_btn_send").performClick();
		host.until(() -> !host.shows("正在刷新…"), 5000).tap("askdetail_btn_send");
		host.until(() -> edit.length() == 0, 5000).untilText("周末见面");
	}

	/** Likes and reports on another's topic and comment; a user's own topic can be deleted. */
	@Test
	public void likeReportAndDelete() throws Exception {
		String other = otherUser();
		String channel = channelBy(other, "婆媳关系");
		String topic = topicBy(other, channel, "过年回谁家");
		send("topics/submitTopicsComment", "userId", other, "topicsId", topic, "content", "轮流回");
		String comment = backend().topics.comments.get(0).getString("topicsCommentId");
		AppHost host = topicTab();
		String me = UserPrefrences.getUserId();
		String mine = topicBy(me, channel, "我的小建议");
		host.tap("~婆媳关系").untilShowing(ActivityTopic.class).untilText("过年回谁家");
		tapIn(host, "过年回谁家", "item_ll_bottom_up").until(toast("点赞成功！"), 5000);
		tapIn(host, "过年回谁家", "item_ll_bottom_up");
		assertEquals("已经点过赞咯！", AppHost.lastToast());
		tapIn(host, "过年回谁家", "item_btn_report_del").tap("确定").until(toast("举报成功！"), 5000);
		assertTrue(backend().topics.likes.get(topic).contains(me));
		assertTrue(backend().topics.reports.get(topic).contains(me));

		tapIn(host, "我的小建议", "item_btn_report_del").tap("确定").until(toast("删除成功！"), 5000);
		assertFalse(host.screenText().contains("我的小建议"));
		assertNull(BackendServer.find(backend().topics.topics, "topicsId", mine));

		host.tap("过年回谁家").untilShowing(ActivityTopicDetail.class).untilText("轮流回");
		tapIn(host, "轮流回", "item_btn_report_del").until(toast("点赞成功！"), 5000);
		tapIn(host, "轮流回", "item_btn_report_del_2").until(toast("举报成功！"), 5000);
		assertTrue(backend().topics.likes.get(comment).contains(me));
		assertTrue(backend().topics.reports.get(comment).contains(me));
	}

	/** From a topic, a user visits its poster's page and follows, then unfollows them. */
	@Test
	public void visitUserPageAndFollow() throws Exception {
		String other = otherUser();
		topicBy(other, channelBy(other, "相亲故事"), "第一次见面");
		AppHost host = topicTab().tap("~相亲故事").untilShowing(ActivityTopic.class).untilText("第一次见面");
		tapIn(host, "第一次见面", "item_iv_icon").untilShowing(ActivityChannelUser.class).untilText("相亲故事");
		String page = host.screenText();
		assertTrue(page, page.contains(backend().users.nick(other)) && page.contains("第一次见面"));
		assertTrue(page, page.contains(backend().users.byId.get(other).getString("registerTime") + " 加入"));
		host.tap("加关注").untilText("取消关注");
		assertTrue(backend().topics.followers.get(other).contains(UserPrefrences.getUserId()));
		host.tap("取消关注").untilText("加关注");
		assertEquals("取消关注成功", AppHost.lastToast());
		assertFalse(backend().topics.followers.get(other).contains(UserPrefrences.getUserId()));
	}

	/** A topic's picture opens full screen and is saved to the album. */
	@Test
	public void viewPictureAndSave() throws Exception {
		String other = otherUser();
		topicBy(other, channelBy(other, "旅行照片"), "洱海边");
		AppHost host = topicTab().tap("~旅行照片").untilShowing(ActivityTopic.class).untilText("洱海边");
		host.tap("洱海边").untilShowing(ActivityTopicDetail.class).tap("item_iv_photo").untilShowing(ActivityImageView.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host.pass(1000).tap("保存").until(() -> AppHost.lastToast().startsWith("成功保存到相册"), 5000);
		File saved = new File(AppHost.lastToast().substring(AppHost.lastToast().indexOf(":") + 1));
		assertTrue(saved + "", saved.length() > 0);
	}

	/** Whether the last message shown is this one. */
	static java.util.function.BooleanSupplier toast(String text) {
		return () -> text.equals(AppHost.lastToast());
	}

	/** Types the word in the search box and searches, as the keyboard's search key does. */
	static AppHost search(AppHost host, String word) throws Exception {
		host.type("topicsearch_et", word);
		((EditText) host.find("topicsearch_et")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return host.pass(300);
	}

	/** A finger pulls the list of this id down at its top; the refresh it starts is still loading. */
	public static AppHost pullDown(AppHost host, String idName) throws Exception {
		View list = host.find(idName);
		long t = android.os.SystemClock.uptimeMillis();
		float[] ys = { 50, 150, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
		assertTrue(host.shows("正在刷新…"));
		return host;
	}

	/** Taps the view of this id in the list row that shows the text. */
	static AppHost tapIn(AppHost host, String rowText, String idName) throws Exception {
		View row = host.find(rowText);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName())).performClick();
		return host.pass(300);
	}

	static BackendServer backend() throws Exception {
		return AppHost.backend();
	}
}
