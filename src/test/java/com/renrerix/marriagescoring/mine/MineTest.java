/*
 * Exercises the Mine tab on a new device in each test. It registers and logs in to read and delete
 * system messages, and it also covers the push switches, the cache, feedback, the about screen's
 * terms and the rating link. Each test reaches the tab through toMine() and acts through AppHost.
 * Results are checked on screen and in the backend's message, feedback and read or deleted
 * records, or through Robolectric shadows for drawables, toasts and started intents.
 */
package com.renrerix.marriagescoring.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.StartTest;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.ActivityMain;
import com.renrerix.marriagescoring.ui.activity.ActivityRegister;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityAbout;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityFeedback;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityMineMessage;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityMineMessageDetail;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityNotifySet;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityProtocol;
import com.renrerix.marriagescoring.ui.dialog.UploadDialog;
import com.renrerix.marriagescoring.ui.view.swipelayout.SwipeLayout;

/** The Mine tab's jobs: system messages, notification switches, the cache, feedback, about and terms. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private static AppHost toMine(AppHost host) throws Exception {
		// Opens the main menu and picks the Mine entry; the pauses let each step settle.
		return host.tap("path_main_btn").pass(500).tap("path_main_mine_layout").pass(500);
	}

	/** Whether the message row showing this text shows its unread dot. */
	private static boolean dot(AppHost host, String rowText) {
		View row = host.find(rowText);
		// Climbs from the text's view to the first ancestor holding item_iv_unread, so the dot
		// checked belongs to this row and no other.
		while (row.findViewById(R.id.item_iv_unread) == null) {
			row = (View) row.getParent();
		}
		return row.findViewById(R.id.item_iv_unread).getVisibility() == View.VISIBLE;
	}

	/** Drags the message row showing this text to the left, as a finger does. */
	private static SwipeLayout swipeLeft(AppHost host, String rowText) throws Exception {
		View row = host.find(rowText);
		// Climbs to the SwipeLayout around the text, the view that handles the drag.
		while (!(row instanceof SwipeLayout)) {
			row = (View) row.getParent();
		}
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 px from the right edge, at half the row's height.
		float x = row.getWidth() - 10, y = row.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Each event comes 20 ms later and a quarter width further left: for a 400 px row, x
			// goes 390, 290, 190, 90, a 300 px drag that ends in UP.
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x - i * row.getWidth() / 4f, y, 0));
		}
		host.pass(500);
		return (SwipeLayout) row;
	}

	@Test
	public void readAndDeleteSystemMessages() throws Exception {
		AppHost host = toMine(StartTest.firstRun());
		host.tap("消息中心").untilShowing(ActivityLogin.class);
		// 139 plus an eight-digit number from 10000000 to 99999999 makes an 11-digit phone.
		String phone = "139" + (10000000 + new Random().nextInt(90000000));
		host.tap("login_register").untilShowing(ActivityRegister.class);
		host.type("register_et_username", phone).tap("register_btn_check");
		// SMSSDK.lastCode hands back the code sent to this phone.
		host.type("register_et_check", SMSSDK.lastCode(phone)).type("register_et_password", "123456")
				.type("register_et_password_confirm", "123456").tap("register_cb_protocol_readed")
				.tap("register_btn_register").untilShowing(ActivityLogin.class);
		host.type("login_et_password", "123456").tap("login_btn_login").untilShowing(ActivityMain.class);
		String me = UserPrefrences.getUserId();

		host.tap("消息中心").untilShowing(ActivityMineMessage.class).untilText("欢迎加入");
		// Both system messages start unread.
		assertTrue(dot(host, "欢迎加入") && dot(host, "相亲资料说明"));

		for (String title : new String[] { "欢迎加入", "相亲资料说明" }) {
			host.tap(title).untilShowing(ActivityMineMessageDetail.class);
			// The detail shows the 消息详情 title and 系统消息 first, and ends with the message's title.
			assertTrue(host.screenText().startsWith("消息详情\n系统消息\n") && host.screenText().endsWith(title + "\n"));
			// Back on the list, the dot of the row just read must clear.
			host.back().untilShowing(ActivityMineMessage.class).until(() -> !dot(host, title), 5000);
		}
		// The read state reaches the backend, under the id it forms from my id and "1".
		assertTrue(AppHost.backend().messages.read.contains(AppHost.backend().idOf(me, "1")));

		SwipeLayout row = swipeLeft(host, "相亲资料说明");
		assertTrue(row.isOpen());
		// The delete button sits under the opened row and is clicked directly.
		row.findViewById(R.id.btn_item_delete).performClick();
		host.pass(500);
		assertFalse(host.screenText().contains("相亲资料说明"));
		// The message is deleted on the backend too, so reopening the list below keeps it gone.
		assertTrue(AppHost.backend().messages.deleted.contains(AppHost.backend().idOf(me, "2")));

		host.back().untilShowing(ActivityMain.class).tap("消息中心").untilShowing(ActivityMineMessage.class).untilText("欢迎加入");
		assertFalse(host.screenText().contains("相亲资料说明"));
	}

	@Test
	public void notificationSwitchesPersistAndStopPush() throws Exception {
		AppHost host = toMine(StartTest.firstRun());
		host.tap("推送设置").untilShowing(ActivityNotifySet.class);
		// set_sound_onoff2 starts on; one tap on set_sound2 turns it off and stops push.
		assertEquals(R.drawable.set_on, icon(host, "set_sound_onoff2"));
		host.tap("set_sound2");
		assertEquals(R.drawable.set_off, icon(host, "set_sound_onoff2"));
		assertTrue(JPushInterface.isPushStopped(host.current()));

		// Reopening shows the off state was saved, while the other switch stays on.
		host.back().untilShowing(ActivityMain.class).tap("推送设置").untilShowing(ActivityNotifySet.class);
		assertEquals(R.drawable.set_off, icon(host, "set_sound_onoff2"));
		assertEquals(R.drawable.set_on, icon(host, "set_sound_onoff1"));
		host.tap("set_sound2");
		assertEquals(R.drawable.set_on, icon(host, "set_sound_onoff2"));
		// Turning it on again resumes push.
		assertFalse(JPushInterface.isPushStopped(host.current()));
	}

	private static int icon(AppHost host, String id) {
		// Reads the resource id the icon's drawable was made from.
		return shadowOf(((ImageView) host.find(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clearingTheCacheDeletesTheCachedFiles() throws Exception {
		AppHost host = toMine(StartTest.firstRun());
		// Writes two files of 1 KB each, one in the cache and one in a crop folder inside it, so
		// there is something to clear.
		File cache = new File(UploadDialog.getCacheFilePath(RuntimeEnvironment.getApplication()));
		new File(cache, "crop").mkdirs();
		for (File f : new File[] { new File(cache, "head.jpg"), new File(cache, "crop/1.png") }) {
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(new byte[1024]);
			}
		}
		host.tap("清除缓存").until(() -> "清理完毕".equals(AppHost.lastToast()), 5000);
		assertTrue(ShadowToast.showedToast("正在清空缓存"));
		// The whole cache folder is gone, not only its files.
		assertFalse(cache.exists());
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
		AppHost host = toMine(StartTest.firstRun());
		host.tap("关于美活").untilShowing(ActivityAbout.class).tap("意见反馈").untilShowing(ActivityFeedback.class);
		host.tap("提交");
		assertEquals("请输入内容", AppHost.lastToast());
		host.type("edit_et_name", "太短了").tap("提交");
		// 太短了 has 3 characters and is refused by the length rule this toast names.
		assertEquals("长度不超过280个字符或少于28个汉字", AppHost.lastToast());
		// The count before sending, so the new entry is found at that index.
		int sent = AppHost.backend().messages.feedback.size();

		// Has 34 characters, enough to pass the rule the short text failed.
		String text = "测试题目很有意思，希望能多加一些关于婚后相处的题目，谢谢你们的用心。";
		host.type("edit_et_name", text).tap("提交").untilShowing(ActivityAbout.class);
		assertEquals("提交成功，谢谢您的意见！", AppHost.lastToast());
		assertEquals(sent + 1, AppHost.backend().messages.feedback.size());
		assertEquals(text, AppHost.backend().messages.feedback.get(sent).getString("content"));
		// The feedback carries the current user's id.
		assertEquals(UserPrefrences.getUserId(), AppHost.backend().messages.feedback.get(sent).getString("userId"));
	}

	@Test
	public void termsShowAndRatingOpensTheMarketPage() throws Exception {
		AppHost host = toMine(StartTest.firstRun());
		host.tap("关于美活").untilShowing(ActivityAbout.class).tap("隐私与安全").untilShowing(ActivityProtocol.class);
		String terms = host.screenText();
		// The terms must show their titles and a section, and must not contain 待补充.
		assertTrue(terms, terms.contains("隐私政策\n用户协议与隐私条款\n") && terms.contains("我们保存的信息") && !terms.contains("待补充"));

		host.back().untilShowing(ActivityAbout.class).tap("给我们评分");
		// The host opens no page outside the app: the latest start is read where Android records it.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The rating link is a view intent to a market page for this app's package.
		assertTrue(view.getDataString().endsWith("detail.htm?apkName=com.renrerix.marriagescoring"));
	}
}
