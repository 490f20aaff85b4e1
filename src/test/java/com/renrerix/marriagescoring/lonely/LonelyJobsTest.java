/*
 * Drives the companionship screens end to end under Robolectric against the BackendServer that
 * AppHost provides. Helpers seed the backend directly with users, a companion profile or a paid
 * chat window. Each test then signs a user in through SessionManager and UserPrefrences, starts a
 * screen by Intent, and taps and types by visible text or view id. Assertions check what the
 * screens show or toast and what the backend's maps hold afterwards. The profile JSONObject is put
 * into the backend as is, so later changes the app makes can be read from the profile field.
 */
package com.renrerix.marriagescoring.lonely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.coin.UserGoodsActivity;
import com.renrerix.marriagescoring.ui.activity.lonely.*;

import server.BackendServer;

/**
 * The older version's lonely companionship: a companion applies, customers browse, give
 * gifts for chat time, chat, like and comment; the companion answers and buys places. Each job is
 * started as the host starts its screen, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LonelyJobsTest {
	/**
	 * Replaced by a new AppHost when a test switches to the second user.
	 */
	private AppHost host;
	private BackendServer backend;
	private String me, she;
	/**
	 * Set only by companion(); the same object sits in the backend's profile map, so the app's
	 * later edits show up here.
	 */
	private JSONObject profile;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		backend = AppHost.backend();
		// Ids come from System.nanoTime, so these users do not clash with users made by earlier
		// tests on the same backend.
		me = user("阿明");
		she = user("小雅");
	}

	private String user(String nick) throws Exception {
		String id = "u" + System.nanoTime();
		// The nickname gets the id's last four digits, so the two users' names almost always
		// differ and each can be found by text in lists; for an id ending in 4821 the nick ends in
		// 4821.
		backend.users.getOrCreate(id).put("nick", nick + id.substring(id.length() - 4)).put("registerStatus", "1");
		return id;
	}

	private static void login(String userId) {
		SessionManager.setUserId(userId);
		// Role 0 and the login flag are set with the id so screens treat the user as signed in
		// without a login screen.
		SessionManager.setRole(0);
		UserPrefrences.setUserLogin(true);
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** She is a companion, as her application left her profile. */
	private void companion() throws Exception {
		// One timestamp serves creation and modification. menSum starts at 5, the count the
		// place-buying test moves to 7 and back. comments starts empty, so the first posted
		// comment lands at index 0.
		String id = backend.newId(), now = BackendServer.now();
		profile = new JSONObject().put("lonelyUserId", id).put("userId", she).put("isshow", "0").put("menSum", 5)
				.put("createDate", now).put("modifyDate", now).put("comments", new JSONArray()).put("indSign", "爱笑的女孩")
				.put("word", "护士").put("homeTown", "杭州").put("hobbies", "旅行").put("headImageList", new JSONArray());
		backend.lonely.profiles.put(id, profile);
	}

	/** I gave her a gift a minute ago: an hour of chat time. */
	private void chatTime() throws Exception {
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		String now = BackendServer.now();
		// The key is customer id, ">" and companion id, the key the gift test looks for. downTime
		// is 59 minutes ahead, so the time left shows as 0:59 or 0:58, both containing "0:5".
		backend.lonely.chats.put(me + ">" + she, new JSONObject().put("createTime", now).put("startTime", now)
				.put("downTime", LocalDateTime.now().plusMinutes(59).format(f)));
	}

	/** From the list to her profile, loaded. */
	private void openHerProfile() throws Exception {
		String nick = backend.users.nick(she);
		host.start(screen(LoneListActivity.class)).untilText(nick).tap(nick).untilShowing(LoneDetailActivity.class);
		// Waiting for her signature makes sure the profile request has finished, not only that the
		// screen started.
		host.untilText("爱笑的女孩");
	}

	private void closeAll() {
		// Tears down from the top of the stack, so each screen is stopped before the one it
		// covers.
		for (int i = host.stack.size() - 1; i >= 0; i--) {
			host.stack.get(i).pause().stop().destroy();
		}
	}

	@Test
	public void applyingWithFivePhotosMakesAProfileToEditAndHide() throws Exception {
		login(she);
		host.start(screen(LoneApplyActivity.class)).tap("开始申请").untilShowing(LoneApplyEditActivity.class);
		// Submitting before any photo is added must be refused with the five-photo toast.
		host.tap("top_tv_right");
		assertEquals("请至少上传5张本人的图片哦", AppHost.lastToast());
		AdapterView<?> grid = (AdapterView<?>) host.find("lone_apply_photo_grid");
		for (int n = 1; n <= 5; n++) {
			grid.performItemClick(null, n - 1, n - 1);
			// Two results are answered in turn: first the album pick with a content Uri, then a
			// result carrying a bitmap in "data", which the screen takes as the cropped image.
			host.pass(100).tap("从相册选择").answer(Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/" + n)));
			host.answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
			// A local copy of n, so the lambda can use it. After n photos the grid holds n photo
			// cells plus the add cell, e.g. 2 after the first.
			int cells = n + 1;
			host.until(() -> grid.getAdapter().getCount() == cells, 5000);
		}
		host.type("edt_ind_sign", "爱笑的女孩").type("edt_own_word", "护士").type("edt_own_home_town", "杭州");
		// Hobbies are still empty, so this submit must be refused.
		host.tap("top_tv_right");
		assertEquals("请完善你的爱好", AppHost.lastToast());
		host.type("edt_hobbies", "旅行").tap("top_tv_right").untilShowing(LoneApplyActivity.class);
		assertEquals("提交成功，请等待审核！", AppHost.lastToast());
		JSONObject p = backend.lonely.profiles.get(SessionManager.getApplyId());
		assertEquals(she, p.getString("userId"));
		assertEquals("护士", p.getString("word"));
		assertEquals(5, p.getJSONArray("headImageList").length());
		// The photos were uploaded, so the stored entries are server paths rather than local
		// content Uris.
		assertTrue(p.getJSONArray("headImageList").getString(0).contains("/upload/"));

		host.start(screen(LoneApplyEditActivity.class)).untilText("美活提示：您的申请已通过审核。");
		assertTrue(host.screenText().contains("爱笑的女孩"));
		host.type("edt_hobbies", "旅行和读书").tap("top_tv_right").untilShowing(LoneApplyActivity.class);
		// Reads p again, so this depends on the backend changing that stored object in place.
		assertEquals("旅行和读书", p.getString("hobbies"));
		host.start(screen(LoneApplyEditActivity.class)).untilText("旅行和读书").tap("暂时隐身").untilText("取消隐身");
		assertEquals("操作成功！", AppHost.lastToast());
		assertEquals("1", p.getString("isshow"));
	}

	@Test
	public void aGiftFromHerRulesOpensTheChatAndSheAnswersFromHerHistory() throws Exception {
		companion();
		login(me);
		// Gives me one item "2"; after the rose is sent, she must hold exactly one.
		backend.wallet.give(me, "2");
		openHerProfile();
		assertTrue(host.screenText().contains("杭州"));
		// A like is refused before any chat time exists.
		host.tap("btn_support");
		assertEquals("只有聊天才可以点赞哦", AppHost.lastToast());

		host.tap("点击进入").untilShowing(LoneRuleActivity.class).tap("点击聊天").untilShowing(UserGoodsActivity.class);
		// Picking the rose and confirming with "humanity" sends the gift and opens the chat, which
		// shows a gift notice.
		host.untilText("玫瑰").tap("玫瑰").tap("humanity").untilShowing(LoneChatActivity.class).untilText("送了玫瑰");
		assertEquals("赠送成功！", AppHost.lastToast());
		assertEquals(1, backend.wallet.count(she, "2"));
		assertTrue(backend.lonely.chats.containsKey(me + ">" + she));
		host.type("edit_input", "你好，想和你聊聊").tap("btn_send").untilText("你好，想和你聊聊");
		assertEquals(she, backend.dating.messages.get(backend.dating.messages.size() - 1).getString("receiveUserLoginId"));

		// The first user's screens are all destroyed before her own session starts on a new host.
		closeAll();
		host = AppHost.fresh();
		login(she);
		String nick = backend.users.nick(me);
		host.start(screen(LoneChatListActivity.class)).untilText(nick).tap(nick).untilShowing(LoneChatActivity.class);
		host.untilText("你好，想和你聊聊").type("edit_input", "好呀").tap("btn_send").untilText("好呀");
		JSONObject last = backend.dating.messages.get(backend.dating.messages.size() - 1);
		assertEquals(me, last.getString("receiveUserLoginId"));
		assertEquals("好呀", last.getString("content"));
	}

	@Test
	public void withChatTimeACustomerCommentsAndLikesOnHerProfile() throws Exception {
		companion();
		chatTime();
		login(me);
		openHerProfile();
		host.untilText("评论").tap("评论").untilShowing(LoneCommentActivity.class);
		host.type("input_comment", "好").tap("发布评论");
		// One character is below the 3 to 280 range, so nothing is posted and the screen stays.
		assertEquals("亲，输入的文字应在3-280字之间哦", AppHost.lastToast());
		host.type("input_comment", "和你聊天很开心").tap("发布评论").untilShowing(LoneDetailActivity.class);
		host.untilText("和你聊天很开心");
		assertEquals("评论成功", AppHost.lastToast());
		JSONObject comment = profile.getJSONArray("comments").getJSONObject(0);
		assertEquals(me, comment.getString("userId"));

		host.tap("btn_support");
		host.until(() -> "点赞成功".equals(AppHost.lastToast()), 3000);
		assertTrue(host.screenText().contains("赞 \n1"));
		host.tap("btn_anti_support");
		assertEquals("你已经点过赞了", AppHost.lastToast());
	}

	@Test
	public void theCompanionBuysPlacesAndGivesThemBack() throws Exception {
		companion();
		login(she);
		// The list and edit screens find her profile through this apply id.
		SessionManager.setApplyId(profile.getString("lonelyUserId"));
		backend.wallet.income(she, 12000, "充值");
		host.start(screen(LoneListActivity.class)).untilText("编辑").tap("编辑").untilShowing(LoneApplyEditActivity.class);
		host.tap("我要升级").untilShowing(LoneLevelUpActivity.class).tap("扩充权限").untilShowing(LoneLevelUpDetailActivity.class);
		host.type("lone_levelup_amount", "12000");
		// Places are bought in whole units. Typing 12000 shows a total of 10000, and below the
		// places go from 5 to 7 and cash from 12000 to 2000. So each place costs 5000, and the
		// 2000 left over is not spent.
		assertTrue(host.screenText().contains("合计：10000美币"));
		host.tap("确认").untilShowing(LoneLevelUpActivity.class);
		assertEquals("操作成功！", AppHost.lastToast());
		assertEquals(7, profile.getInt("menSum"));
		assertEquals(2000, backend.wallet.cash(she));

		host.tap("退信誉金").untilShowing(LoneLevelUpDetailActivity.class).type("lone_levelup_amount", "15000").tap("确认");
		// Only the 2 bought places can be returned; 15000 would be 3, so it is refused.
		assertEquals("数量超过当前可申请的最大数量：2，请重新输入！", AppHost.lastToast());
		host.type("lone_levelup_amount", "10000").tap("确认").untilShowing(LoneLevelUpActivity.class);
		assertEquals(5, profile.getInt("menSum"));
		assertEquals(12000, backend.wallet.cash(she));
	}

	@Test
	public void theChatSettingsShowTheTimeLeftAndSetTheBackground() throws Exception {
		companion();
		chatTime();
		login(me);
		openHerProfile();
		// The pause lets the chat screen finish loading before it is kept for the background
		// check.
		host.tap("btn_chat").untilShowing(LoneChatActivity.class).pass(500);
		Activity chat = host.current();
		host.tap("更多").untilShowing(LoneSetActivity.class).untilText("剩余聊天时间 0:5");
		host.tap("消息提醒");
		host.until(() -> "已关闭Ta的消息提醒".equals(AppHost.lastToast()), 3000);
		host.tap("清除缓存").until(() -> "缓存已清除".equals(AppHost.lastToast()), 3000);

		host.tap("聊天背景").untilShowing(ChatSetActivity.class).tap("时光记忆").untilShowing(LoneSetActivity.class);
		assertEquals("设置成功", AppHost.lastToast());
		// Back on that same chat activity, whose image_avatar view must now show the chosen
		// built-in background.
		host.back().untilShowing(LoneChatActivity.class);
		ImageView bg = (ImageView) chat.findViewById(R.id.image_avatar);
		assertEquals(R.drawable.chat_bg2, shadowOf(bg.getDrawable()).getCreatedFromResId());

		host.tap("更多").untilShowing(LoneSetActivity.class).tap("聊天背景").untilShowing(ChatSetActivity.class);
		host.tap("top_iv_right").tap("从相册选择").answer(Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		host.answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		host.untilShowing(LoneSetActivity.class).back().untilShowing(LoneChatActivity.class);
		// A custom picture sets chatbg to -1 and stores the picture in the local file named by
		// chatbgLocal, which must hold data.
		assertEquals(-1, SessionManager.getInt("chatbg"));
		assertTrue(new java.io.File(SessionManager.getString("chatbgLocal", null)).length() > 0);
	}
}
