/*
 * Drives the dating screens of the Meet tab end to end through AppHost. Each test seeds the shared
 * backend, through its HTTP actions or its in-memory stores, then acts with taps and typing, and
 * checks both the screen and the backend's records. The static helpers build every step: meet()
 * starts a new device on the dating list, login() and applied() make it a signed-in user with a
 * profile, and single() and say() create the other side with no device at all. rows(), bubbles()
 * and profileOf() read the results back. Since the backend outlives each test, the @Before method
 * empties its dating profiles and messages first. Tests that switch devices keep the earlier user
 * id in a local before starting another run.
 */
package com.renrerix.marriagescoring.met;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.StartTest;
import com.renrerix.marriagescoring.manager.http.response5._DatingOnlineDataSource;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityImageViewMul;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.ActivityMain;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinUserGoods;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChatMore;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChatMoreBg;
import com.renrerix.marriagescoring.ui.activity.met.ActivityDatingChat;
import com.renrerix.marriagescoring.ui.activity.met.ActivityDatingChatHistory;
import com.renrerix.marriagescoring.ui.activity.met.ActivityDatingProfile;
import com.renrerix.marriagescoring.ui.model.UserChat;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import server.Wallet;


/**
 * The dating jobs of the Meet tab, each from the program's start: singles, profiles, hiding, chats,
 * gifts, chat history, blocks and reports, chat backgrounds. The other user of a job is a second
 * run of the app on a new device, or one made through the stand-in's own actions.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingTest {

	/** Each job starts on a stand-in without singles or chats (it lives as long as the test run). */
	@Before
	public void noSinglesYet() throws Exception {
		// Without this, counts such as the two messages awaited in chatWithAMatch or the five rows
		// of the first page would include whatever earlier tests left behind.
		AppHost.backend().dating.profiles.clear();
		AppHost.backend().dating.messages.clear();
	}

	/** Five a page, more on a pull up; a filter with nobody online shows no rows, and its people once they come. */
	@Test
	public void browseSinglesOfTheOtherSexPaged() throws Exception {
		// Six role_6 singles are one more than the first page holds, so the sixth appears only
		// after the pull up.
		for (int i = 0; i < 6; i++) {
			single("role_6", "女" + i);
		}
		AppHost host = meet("单身男");
		// The first page stops at 5 of the 6 rows, and pull(host, true) then loads the sixth.
		host.until(() -> rows(host).size() == 5, 5000);
		pull(host, true);
		assertEquals(6, rows(host).size());

		((PullToRefreshListView) host.find("topic_lv_ask")).getRefreshableView().setSelection(0);
		// Back at the top, 在线的人 with 只看男 lists nobody yet, because every single made so far has
		// role_6.
		host.pass(100).tap("在线的人").tap("只看男").untilText("目前没有男生在线哟~");
		assertEquals(List.of(), rows(host));
		// A role_5 single made now is picked up only by the refresh that pull(host, false)
		// triggers, so the filtered list goes from empty to this one row.
		single("role_5", "男0");
		pull(host, false);
		assertEquals(List.of("男0"), rows(host));
	}

	/** A single's photos and fields; empty optional fields hide, a photo opens large. */
	@Test
	public void viewSomeonesProfile() throws Exception {
		// applied() gives the profile 教师, 爬山, 杭州 and five photos, which are the values the asserts
		// below look for.
		applied("单身女");
		AppHost host = meet("单身男");
		// Taps the row carrying the heart word 想找个伴 that applied() typed.
		host.tap("~想找个伴").untilShowing(ActivityDatingProfile.class).untilText("杭州");
		String text = host.screenText();
		assertTrue(text, text.contains("教师") && text.contains("爬山") && text.contains("发起相亲会话"));
		// apply() never fills the children field, so its label must not show.
		assertFalse(text.contains("几个子女"));
		AdapterView<?> photos = (AdapterView<?>) host.find("gridview");
		assertEquals(5, photos.getCount());
		// Opens the second of the five photos in the large viewer.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		host.untilShowing(ActivityImageViewMul.class);
	}

	/** Four photos are refused as the screen says, five make the profile; then it is edited. */
	@Test
	public void applyForAndEditMyProfile() throws Exception {
		AppHost host = meet("单身女");
		String me = UserPrefrences.getUserId();
		// Logging in first makes 申请 lead to the profile form instead of the login screen.
		login(host, me);
		host.tap("申请").untilShowing(ActivityDatingProfile.class);
		// Four photos fall one short of the five the toast asks for, so the submission is refused
		// and profileOf still finds nothing.
		apply(host, 4);
		assertEquals("请至少上传5张本人的图片哦", AppHost.lastToast());
		assertEquals(null, profileOf(me));
		// One more photo joins the four already on the form, giving the 5 counted next; the fields
		// are typed again and submitted.
		apply(host, 1);
		JSONObject profile = profileOf(me);
		assertEquals(5, profile.getJSONArray("headImageList").length());
		assertEquals("想找个伴", profile.getString("heartWord"));

		// A second 申请 opens the same form, now titled 资料修改 and filled from the saved profile.
		host.back().tap("申请").untilShowing(ActivityDatingProfile.class).untilText("资料修改").untilText("教师");
		host.type("et_Work", "医生").tap("提交").until(() -> "修改成功，请等待审核！".equals(AppHost.lastToast()), 5000);
		assertEquals("医生", profileOf(me).getString("work"));
		// Editing one field leaves the photo list at five.
		assertEquals(5, profileOf(me).getJSONArray("headImageList").length());
	}

	/** Hiding and showing again toggle; a hidden profile leaves the other sex's list. */
	@Test
	public void hideAndUnhideMyProfile() throws Exception {
		AppHost host = applied("单身女");
		host.tap("申请").untilShowing(ActivityDatingProfile.class).untilText("暂时隐身");
		// Three taps leave the profile hidden, and the toast checked is the one from the last tap.
		host.tap("暂时隐身").untilText("取消隐身");
		host.tap("取消隐身").untilText("暂时隐身");
		host.tap("暂时隐身").untilText("取消隐身");
		assertEquals("操作成功！", AppHost.lastToast());

		// A new device of the other role must find the hidden profile gone from its list.
		AppHost him = meet("单身男");
		him.untilText("目前没有女生在线哟~");
		assertTrue(rows(him).isEmpty());
	}

	/** Text and a photo reach the other user, whose answer comes back; both see them in order. */
	@Test
	public void chatWithAMatch() throws Exception {
		String him = single("role_5", "工程师");
		AppHost host = applied("单身女");
		// Kept so the last run can log in as this user again after the device has changed twice.
		String me = UserPrefrences.getUserId();
		host.tap("~工程师").untilShowing(ActivityDatingProfile.class).untilText("发起相亲会话");
		host.tap("profile_btn_start").untilShowing(ActivityDatingChat.class);
		host.type("askdetail_et", "你好").tap("askdetail_btn_send").pass(500);
		host.tap("askdetail_iv_photo").tap("拍照");
		// Answers the capture request with an 8×8 PNG written at the path the app asked for.
		camera(host);
		// This is the backend's own list, so the wait below sees messages as they arrive.
		List<JSONObject> messages = AppHost.backend().dating.messages;
		// Both messages are in once there are two and the last one carries sendImage, the photo.
		host.until(() -> messages.size() == 2 && last(messages).has("sendImage"), 5000);

		AppHost his = meet("单身男");
		login(his, him);
		// The row of an unread chat starts with its count, here [2条] for the text and the photo.
		openChat(his, "[2条]");
		// bubbles() turns the photo, which has no text, into [图片].
		assertEquals(List.of("你好", "[图片]"), bubbles(his));
		his.type("askdetail_et", "嗨").tap("askdetail_btn_send").pass(500);

		// A new device for her role; logging in as me brings back the chat, now with one unread
		// reply.
		host = meet("单身女");
		login(host, me);
		openChat(host, "[1条] 嗨");
		assertEquals(List.of("你好", "[图片]", "嗨"), bubbles(host));
	}

	/** A message the match refuses (they blocked me) stays marked failed, with its retry icon. */
	@Test
	public void aRefusedMessageShowsAsNotSent() throws Exception {
		String him = single("role_5", "工程师");
		AppHost host = meet("单身女");
		String me = UserPrefrences.getUserId();
		// The match writes first, so a chat row exists to open.
		say(him, me, "在吗");
		// This relation call from him to me makes the backend refuse my next message with the
		// toast checked below.
		call("miai/updateUserRelationInMiaiUser.action?userLoginId=" + him + "&friendId=" + me);
		login(host, me);
		openChat(host, "[1条] 在吗");
		host.type("askdetail_et", "你好").tap("askdetail_btn_send").pass(500);
		assertEquals("对方已屏蔽你，无法发送消息", AppHost.lastToast());
		// The failed bubble keeps item_iv_repost visible.
		assertTrue(host.shows("item_iv_repost"));
	}

	/** A gift from my goods shows in the chat; my count goes down and the match holds it. */
	@Test
	public void sendAGiftFromMyGoods() throws Exception {
		String him = single("role_5", "工程师");
		AppHost host = meet("单身女");
		String me = UserPrefrences.getUserId();
		say(him, me, "在吗");
		// Goods "2" is given twice, so my count goes from 2 to 1 after one gift and his from 0 to
		// 1.
		AppHost.backend().wallet.give(me, "2");
		AppHost.backend().wallet.give(me, "2");
		login(host, me);
		openChat(host, "[1条] 在吗");
		host.tap("askdetail_iv_gift").untilShowing(ActivityCoinUserGoods.class).untilText("玫瑰");
		// Picks 玫瑰, then usergood_ll_user sends it and returns to the chat.
		host.tap("玫瑰").tap("usergood_ll_user").untilShowing(ActivityDatingChat.class).untilText("您送了玫瑰");
		Wallet wallet = AppHost.backend().wallet;
		host.until(() -> wallet.count(me, "2") == 1, 5000);
		assertEquals(1, wallet.count(him, "2"));
		// The gift is also stored as an ordinary chat message with this content.
		assertEquals("送了玫瑰", last(AppHost.backend().dating.messages).getString("content"));
	}

	/** Three chats bring 查看更多 to the history, where a swiped row is deleted for good. */
	@Test
	public void listAndDeleteChatHistory() throws Exception {
		AppHost host = meet("单身女");
		String me = UserPrefrences.getUserId();
		for (int i = 0; i < 3; i++) {
			// Three singles each write once, which is enough for the Meet tab to offer 查看更多.
			say(single("role_5", "男" + i), me, "你好" + i);
		}
		login(host, me);
		host.untilText("查看更多").tap("查看更多").untilShowing(ActivityDatingChatHistory.class).untilText("[1条] 你好0");
		// The first 删除 on screen removes the 你好2 chat, as this wait requires, while 你好1 must
		// remain.
		host.tap("删除").until(() -> !host.screenText().contains("你好2"), 5000);
		assertTrue(host.screenText().contains("你好1"));
		// The backend's chat list must agree with the screen, so the delete is not only local.
		String left = call("miai/showMiaiChat.action?page=1&pageSize=10&userId=" + me);
		assertTrue(left, left.contains("你好1") && !left.contains("你好2"));
	}

	/** A single blocked from the chat's more screen leaves the list and can't write; another is reported. */
	@Test
	public void blockAndReportUsers() throws Exception {
		// Two singles are made, but only rude writes to me, so his is the only chat to open.
		String rude = single("role_5", "无礼"), other = single("role_5", "路人");
		AppHost host = meet("单身女");
		String me = UserPrefrences.getUserId();
		say(rude, me, "喂");
		login(host, me);
		openChat(host, "[1条] 喂");
		// The confirming button reads 屏 蔽 with a space, and is tapped by that exact text.
		host.tap("top_iv_right").untilShowing(ActivityChatMore.class).tap("屏蔽Ta").tap("屏 蔽")
				.until(() -> "屏蔽成功！".equals(AppHost.lastToast()), 5000);
		// Writing straight to the backend as rude shows the block is kept there, not only in the
		// app.
		assertTrue(call("miai/chatwithMiai.action?userLoginId=" + rude + "&friendId=" + me + "&content=x")
				.contains("对方已屏蔽你"));

		host.back().back().untilShowing(ActivityMain.class);
		// Refreshing the dating list drops the blocked single and leaves 路人.
		pull(host, false);
		assertEquals(List.of("路人"), rows(host));
		// With one row left, 举报 reports 路人, and the backend keys its reports as reporter>reported.
		host.tap("举报").until(() -> "举报成功".equals(AppHost.lastToast()), 5000);
		assertTrue(AppHost.backend().dating.reports.contains(me + ">" + other));
	}

	/** A built-in picture chosen in the chat's settings becomes that chat's background. */
	@Test
	public void setAChatBackground() throws Exception {
		String him = single("role_5", "工程师");
		AppHost host = meet("单身女");
		say(him, UserPrefrences.getUserId(), "在吗");
		login(host, UserPrefrences.getUserId());
		openChat(host, "[1条] 在吗");
		host.tap("top_iv_right").untilShowing(ActivityChatMore.class).tap("chat_btn_setbg")
				.untilShowing(ActivityChatMoreBg.class);
		AdapterView<?> grid = (AdapterView<?>) host.find("mGridView");
		// Position 2, the third built-in picture, is the one asserted below as chat_bg_2.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		host.untilShowing(ActivityChatMore.class);
		assertEquals("背景替换成功", AppHost.lastToast());
		host.back().untilShowing(ActivityDatingChat.class);
		ImageView bg = (ImageView) host.find("chat_bg");
		// Robolectric's shadow records the resource a drawable came from, so the background is
		// checked by resource id rather than pixels.
		assertEquals(R.drawable.chat_bg_2, shadowOf(bg.getDrawable()).getCreatedFromResId());
	}

	// ---- helpers ----

	/** A new user of this role (e.g. 单身男) on a new device, on the Meet tab's dating list. */
	static AppHost meet(String role) throws Exception {
		// firstRun starts the app as a new device with this role.
		AppHost host = StartTest.firstRun("单身", role);
		// The pauses let the menu open; 在线的人 marks the dating list as loaded.
		return host.tap("path_main_btn").pass(500).tap("path_main_met_layout").untilText("在线的人").pass(500);
	}

	/** Logs in through the Meet tab's 申请, to an account the stand-in gives this user. */
	static void login(AppHost host, String userId) throws Exception {
		// The account is written into the backend first, so the typed name u<id> and password
		// match a stored user.
		AppHost.backend().users.getOrCreate(userId).put("username", "u" + userId).put("password", "123456");
		host.tap("申请").untilShowing(ActivityLogin.class);
		host.type("login_et_username", "u" + userId).type("login_et_password", "123456").tap("login_btn_login");
		host.untilShowing(ActivityMain.class).pass(500);
	}

	/** A new user of this role who logs in and applies for a profile with five photos, back on the Meet tab. */
	static AppHost applied(String role) throws Exception {
		AppHost host = meet(role);
		// Logs in as the user id the new device stored.
		login(host, UserPrefrences.getUserId());
		host.tap("申请").untilShowing(ActivityDatingProfile.class);
		apply(host, 5);
		// back() leaves the form, so applied() returns on the Meet tab.
		return host.back();
	}

	/** On the profile form: adds photos as the camera and crop answer, fills the needed fields, submits. */
	static void apply(AppHost host, int photos) throws Exception {
		for (int i = 0; i < photos; i++) {
			// Looked up on each pass because the grid grows as photos are added; the click always
			// goes to its last cell.
			AdapterView<?> grid = (AdapterView<?>) host.find("gridview");
			grid.performItemClick(null, grid.getCount() - 1, 0);
			host.pass(100).tap("拍照");
			// The first call answers the capture and the second answers the crop that follows,
			// each writing where its own request asked.
			camera(host);
			camera(host);
		}
		host.type("et_HeartWord", "想找个伴").type("et_Domicile", "杭州").type("et_Work", "教师").type("et_Income", "8000")
				.type("et_Hobbies", "爬山").tap("tv_Birthday_layout").tap("dialog_confirm");
		// The 1500 ms pause lets the submission and its toast finish before callers check them.
		host.tap("提交").pass(1500);
	}

	/** The device's camera (or crop) writes a small picture where the app asked and answers. */
	static void camera(AppHost host) throws Exception {
		// host.outside is the latest intent the app sent out of itself, and its EXTRA_OUTPUT uri
		// names the file to write.
		Uri out = host.outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF4CAF50);
		// The folder may not exist yet, so it is made before the file is opened.
		new File(out.getPath()).getParentFile().mkdirs();
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		// Answers RESULT_OK with an empty intent; the app finds the picture at the uri it chose.
		host.answer(Activity.RESULT_OK, new Intent()).pass(500);
	}

	/** A single made through the stand-in's own actions: a user of this role with a profile; its id. */
	static String single(String role, String work) throws Exception {
		// The "u" suffix follows the backend's new id, and the role is set before saveMiai so the
		// profile belongs to a user of that role.
		String id = AppHost.backend().newId() + "u";
		AppHost.backend().users.getOrCreate(id).put("role", role);
		// The work is URL-encoded because the Chinese text travels in a query string; the other
		// fields take fixed values.
		call("miai/saveMiai.action?userId=" + id + "&heartWord=hi&birthday=1995-03-01&domicile=sh&income=1&hobbies=x&work="
				+ URLEncoder.encode(work, "UTF-8"));
		return id;
	}

	/** A chat message from one user to another, through the stand-in's chat action. */
	static void say(String from, String to, String text) throws Exception {
		call("miai/chatwithMiai.action?userLoginId=" + from + "&friendId=" + to + "&content=" + URLEncoder.encode(text, "UTF-8"));
	}

	/**
	 * Fetches baseUrl/action with a GET and returns the body decoded as UTF-8; a failing request
	 * throws out of the test.
	 */
	static String call(String action) throws Exception {
		try (InputStream in = new URL(AppHost.backend().getBaseUrl() + "/" + action).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * Searches every stored profile by its userId field and returns null when none matches, which
	 * the refused application relies on.
	 */
	static JSONObject profileOf(String userId) throws Exception {
		for (JSONObject p : AppHost.backend().dating.profiles.values()) {
			if (p.optString("userId").equals(userId)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Precondition: the list is not empty, or get(-1) throws.
	 */
	static JSONObject last(List<JSONObject> list) {
		return list.get(list.size() - 1);
	}

	/** Opens the chat whose row in the latest chats shows this part of its last message. */
	static void openChat(AppHost host, String part) throws Exception {
		// The one-second pause lets the chat load its messages before bubbles() reads them or a
		// send follows.
		host.untilText("最近聊天").tap("~" + part).untilShowing(ActivityDatingChat.class).pass(1000);
	}

	/** The jobs (work) of the singles listed, as the rows show them. */
	static List<String> rows(AppHost host) {
		ListView list = ((PullToRefreshListView) host.find("topic_lv_ask")).getRefreshableView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only adapter items of type _DatingOnlineDataSource are counted, so other rows are
			// skipped; an empty list gives an empty result, which the asserts compare to
			// List.of().
			if (list.getAdapter().getItem(i) instanceof _DatingOnlineDataSource) {
				rows.add(((_DatingOnlineDataSource) list.getAdapter().getItem(i)).work);
			}
		}
		return rows;
	}

	/** The chat's bubbles in order: the text, or [图片] for a photo. */
	static List<String> bubbles(AppHost host) throws Exception {
		ListView list = ((PullToRefreshListView) host.find("chat_lv")).getRefreshableView();
		List<String> bubbles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof UserChat) {
				UserChat chat = (UserChat) list.getAdapter().getItem(i);
				// A bubble with null or empty content is a photo.
				bubbles.add(chat.content == null || chat.content.isEmpty() ? "[图片]" : chat.content);
			}
		}
		return bubbles;
	}

	/** A finger pulls the dating list: up at its end (load more) or down at its top (refresh). */
	static void pull(AppHost host, boolean up) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) host.find("topic_lv_ask");
		ListView list = view.getRefreshableView();
		// Scrolls to the last row for a pull up or the first row for a pull down, so the gesture
		// starts at the edge where the list accepts it.
		list.setSelection(up ? list.getCount() - 1 : 0);
		host.pass(100);
		long t = SystemClock.uptimeMillis();
		// Up runs y 400→300→50, a 350 px drag upward; down runs 50→150→400, a 350 px drag
		// downward.
		float[] ys = up ? new float[] { 400, 300, 50 } : new float[] { 50, 150, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Sends four events 10 ms apart: DOWN at ys[0], two MOVEs at ys[1] and ys[2], and UP
			// at ys[min(3,2)] = ys[2], where the last move ended; x stays at 100.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[Math.min(i, 2)], 0));
		}
		// Gives the load or refresh one second to come back.
		host.pass(1000);
	}
}
