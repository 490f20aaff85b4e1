/*
 * Checks the timeline, another user's page, private chat, system messages and the settings screen
 * for a signed-in user, seeding the backend's lists directly and then reading the screens and the
 * backend back. setUp makes the signed-in user; user() and post() add users, channels and topics
 * the way the app's own requests would leave them. Each test waits on visible text or on backend
 * lists the app writes to, so the order of seeding, then starting the screen, then asserting,
 * matters.
 */
package com.renrerix.marriagescoring.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.activity.guid.RolePickActivity;
import com.renrerix.marriagescoring.ui.activity.my.MessageActivity;
import com.renrerix.marriagescoring.ui.activity.my.RecommendAppActivity;
import com.renrerix.marriagescoring.ui.activity.my.SetActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserAsksActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserChatActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserFollowsActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserFriendsActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserMessageActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserTopicsActivity;
import com.renrerix.marriagescoring.ui.model.UserProfile;

import server.BackendServer;

/**
 * The older version's timeline, another user's page, system messages and settings, each started as
 * the host starts its screen, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTimelineJobsTest {
	private AppHost host;
	private BackendServer backend;
	/**
	 * Id of the signed-in user, also used as follower, sender and receiver in the seeded data.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		backend = AppHost.backend();
		me = user("我");
		SessionManager.setUserId(me);
		SessionManager.setRole(0);
		UserPrefrences.setUserLogin(true);
	}

	/**
	 * Makes a registered backend user and returns its id. The nick ends with the id's last four
	 * characters, so two users made from the same prefix still show different names.
	 */
	private String user(String nick) throws Exception {
		String id = "u" + System.nanoTime();
		backend.users.getOrCreate(id).put("nick", nick + id.substring(id.length() - 4)).put("registerStatus", "1");
		return id;
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** The user posts a topic in a channel of theirs, as the topic screens send it. */
	private void post(String user, String topic) throws Exception {
		// Each topic gets its own new channel, and both are inserted at the front so the newest
		// post comes first, sharing one timestamp.
		String channel = backend.newId(), now = BackendServer.now();
		backend.topics.channels.add(0, new JSONObject().put("channelId", channel).put("context", "约会圣地")
				.put("userId", user).put("createTime", now).put("time", now));
		backend.topics.topics.add(0, new JSONObject().put("topicsId", backend.newId()).put("channelId", channel)
				.put("userId", user).put("context", topic).put("time", now));
	}

	@Test
	public void myTimelineShowsChatsFollowsNewsAsksTopicsAndTests() throws Exception {
		String friend = user("小美"), now = BackendServer.now();
		// This adds me as a follower of friend, which is what makes friend appear under my follows
		// and friend's topic under the friends' tips.
		backend.topics.followers(friend).add(me);
		post(friend, "海边看日落最浪漫");
		post(me, "我们的结婚纪念日");
		// An unread private message from friend to me, which the mine tab is expected to show as
		// its text.
		backend.timeline.messages.add(new JSONObject().put("privateMessageId", backend.newId()).put("sendUserLoginId", friend)
				.put("receiveUserLoginId", me).put("content", "今晚一起吃饭吧").put("createTime", now).put("read", false));
		backend.consults.consults.add(0, new JSONObject().put("consultId", backend.newId()).put("askUserId", me)
				.put("expertUserId", "").put("askContext", "婚后怎样保持新鲜感？").put("createOn", now).put("time", now)
				.put("gifts", new JSONArray()).put("hidden", new JSONObject()));
		// A test result is saved through the backend's HTTP action, as the app would send it,
		// rather than by writing a list.
		new URL(backend.getBaseUrl() + "/interest/saveResult.action?testId=7&score=80&userId=" + me).openStream().close();

		host.start(screen(MainActivity.class)).tap("main_tab_mine").untilText("今晚一起吃饭吧");
		host.tap("我的关注").untilShowing(UserFollowsActivity.class).untilText(backend.users.nick(friend)).back();
		host.tap("好友妙招").untilText("海边看日落最浪漫");
		host.tap("我的咨询").untilShowing(UserAsksActivity.class).untilText("婚后怎样保持新鲜感？").back();
		host.tap("我的话题").untilShowing(UserTopicsActivity.class).untilText("我们的结婚纪念日").back();
		// A score of 80 is shown as "80.0%".
		host.tap("我的测试").untilText("80.0%");
	}

	@Test
	public void anotherUsersPageShowsThemAndFollowingThemIsKept() throws Exception {
		String other = user("小丽");
		String nick = backend.users.nick(other);
		post(other, "第一次约会穿什么");
		// Only the userId is set; the page must load the nick and topics from the backend itself.
		UserProfile profile = new UserProfile();
		profile.userId = other;
		host.start(screen(UserMessageActivity.class).putExtra("key", profile)).untilText("第一次约会穿什么");
		assertTrue(host.screenText().contains(nick));
		// Following sends a request that adds me to the other user's followers and flips the
		// button to its unfollow label.
		host.tap("btn_user_follow").until(() -> "关注成功".equals(AppHost.lastToast()), 3000);
		assertTrue(backend.topics.followers(other).contains(me));
		assertEquals("取消关注", ((TextView) host.find("tv_user_follow")).getText().toString());

		// Opening the page again from my follows list must still show the unfollow label, so the
		// follow state comes from the backend rather than the earlier screen.
		host.start(screen(UserFollowsActivity.class)).untilText(nick).tap(nick).untilShowing(UserMessageActivity.class);
		host.untilText("第一次约会穿什么");
		assertEquals("取消关注", ((TextView) host.find("tv_user_follow")).getText().toString());
	}

	@Test
	public void chatWithAFriendInTextAndAPicture() throws Exception {
		String friend = user("小美");
		String nick = backend.users.nick(friend);
		// Following each other both ways is what lists friend among my friends.
		backend.topics.followers(friend).add(me);
		backend.topics.followers(me).add(friend);

		host.start(screen(UserFriendsActivity.class)).untilText(nick).tap(nick).untilShowing(UserChatActivity.class);
		Activity chat = host.current();
		// An empty message is refused with a toast and nothing is sent.
		host.tap("btn_send").until(() -> "请输入发送内容".equals(AppHost.lastToast()), 2000);
		host.type("edit_input", "周末一起看电影吗？").tap("btn_send").untilText("周末一起看电影吗？");
		// The message list starts empty, so the first entry is the one just sent.
		JSONObject sent = backend.timeline.messages.get(0);
		assertEquals(friend, sent.getString("receiveUserLoginId"));
		assertEquals("周末一起看电影吗？", sent.getString("content"));

		// A reply written straight into the backend list shows in the open chat with no tap, so
		// the screen fetches new messages by itself.
		backend.timeline.messages.add(new JSONObject().put("privateMessageId", backend.newId()).put("sendUserLoginId", friend)
				.put("receiveUserLoginId", me).put("content", "好呀").put("createTime", BackendServer.now()).put("read", false));
		host.untilText("好呀");

		// Picking a picture takes two results in order: the gallery pick returns a content Uri,
		// and the chat then starts a crop of that Uri whose result carries a Bitmap in "data".
		host.tap("toolbar_button").tap("从相册选择");
		Intent pick = new Intent(Intent.ACTION_PICK, null).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// receiveResult answers the activity's earlier startActivityForResult with a matching
		// intent, so the pick intent must equal the one the chat started.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(photo, "image/*");
		shadowOf(chat).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		// Three messages are the sent text, the seeded reply and the picture, whose "image" field
		// holds a path under /upload/ once it is uploaded.
		host.until(() -> backend.timeline.messages.size() == 3, 5000);
		assertTrue(backend.timeline.messages.get(2).getString("image").contains("/upload/"));
	}

	@Test
	public void readSystemMessages() throws Exception {
		// The local unread count starts at 2 so that reading one message can be seen to lower it
		// by one.
		UnreadPrefrences.setMineSysMsg(2);
		int read = backend.messages.read.size();
		host.start(screen(MessageActivity.class)).untilText("相亲资料说明").tap("相亲资料说明");
		host.untilText("申请相亲需要上传至少5张本人照片");
		// Opening a message marks it read on the backend, adding one entry to the read set.
		host.until(() -> backend.messages.read.size() == read + 1, 3000);
		assertEquals(1, UnreadPrefrences.getMineSysMsg());
		assertEquals(1, backend.messages.unreadCount(me));
	}

	/** The operator's message without a title shows its text; reading it takes its unread dot away. */
	@Test
	public void readSystemMessageWithoutTitle() throws Exception {
		// The message is added to the catalog the message list is served from and is removed again
		// in finally, so other tests find the catalog as before.
		JSONArray messages = backend.catalog.getJSONArray("messages");
		messages.put(new JSONObject().put("id", "untitled").put("nickName", "系统消息").put("context", "新测试上线了")
				.put("createTime", BackendServer.now()));
		try {
			View row = host.start(screen(MessageActivity.class)).untilText("新测试上线了").find("新测试上线了");
			// Climbs from the text view to the list row, the first ancestor holding the unread
			// dot; the row is kept so the same view is checked after reading.
			while (row.findViewById(R.id.item_iv_unread) == null) {
				row = (View) row.getParent();
			}
			// The read entry is keyed by the user and message id through idOf, and the extra 500
			// ms lets the list redraw before the dot is checked.
			host.tap("新测试上线了").until(() -> backend.messages.read.contains(backend.idOf(me, "untitled")), 3000);
			host.pass(500);
			assertEquals(View.INVISIBLE, row.findViewById(R.id.item_iv_unread).getVisibility());
		} finally {
			messages.remove(messages.length() - 1);
		}
	}

	@Test
	public void settingsShareAppsUpdateServerSwitchAndLogOut() throws Exception {
		host.start(screen(SetActivity.class));
		host.tap("set_share");
		// Sharing from settings hands OnekeyShare a text naming the app.
		assertTrue(OnekeyShare.lastShared().text.contains("美活"));
		host.tap("set_update").until(() -> "当前已是最新版本".equals(AppHost.lastToast()), 2000);

		// The server switch takes effect at once: the next request, from the recommended apps
		// list, goes to the test base path.
		host.tap("set_toggle_server");
		assertEquals("当前为测试服务器", AppHost.lastToast());
		host.tap("set_recommend_app").untilShowing(RecommendAppActivity.class).untilText("恋爱日记");
		assertEquals("/test/marriageScoring/", backend.lastBase);
		// Switching again returns to the normal base path, and the row label offers the test
		// server once more.
		host.back().tap("set_toggle_server");
		assertTrue(host.screenText().contains("点此转换为测试服务器"));
		host.tap("set_recommend_app").untilShowing(RecommendAppActivity.class).untilText("恋爱日记");
		assertTrue(host.screenText().contains("纪念日提醒"));
		assertEquals("/marriageScoring/", backend.lastBase);
		host.back();

		// Logging out clears the session, so no user id is left, and opens the role picker.
		host.tap("set_logout").untilShowing(RolePickActivity.class);
		assertFalse(SessionManager.isLoggedIn());
		assertNull(SessionManager.getUserId());
	}
}
