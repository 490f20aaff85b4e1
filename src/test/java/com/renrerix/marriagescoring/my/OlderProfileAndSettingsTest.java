/*
 * Drives profile editing and the settings screens through the real activities for a user signed in
 * by setUp, checking each step by the exact toast it shows and by what the backend or
 * SessionManager then holds. setUp writes a backend user record and a signed-in session before any
 * screen starts, so every screen sees a logged-in user with a known password. Each test then
 * chains several screens, starting some from MainActivity and others directly by an Intent built
 * with screen(), and waits through the host rather than sleeping.
 */
package com.renrerix.marriagescoring.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.activity.my.EditEreaActivity;
import com.renrerix.marriagescoring.ui.activity.my.EditPasswordActivity;
import com.renrerix.marriagescoring.ui.activity.my.EditUserInfoActivity;
import com.renrerix.marriagescoring.ui.activity.my.FeedbackActivity;
import com.renrerix.marriagescoring.ui.activity.my.InfoActivity;
import com.renrerix.marriagescoring.ui.activity.my.PasswordActivity;
import com.renrerix.marriagescoring.ui.activity.my.PasswordSetActivity;
import com.renrerix.marriagescoring.ui.activity.my.ProtocolActivity;
import com.renrerix.marriagescoring.ui.activity.my.SetNotifyActivity;
import com.renrerix.marriagescoring.ui.activity.my.UserInfoActivity;

/**
 * The older version's profile fields and settings screens, each started as the host
 * starts its screen, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderProfileAndSettingsTest {
	private AppHost host;
	/**
	 * The backend's record for the signed-in user; the tests read the saved nick, mailAddr, region
	 * and password back through it, relying on the backend writing into this same object.
	 */
	private JSONObject me;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		// A nanoTime-based id keeps getOrCreate from handing back a record an earlier test already
		// changed.
		String id = "u" + System.nanoTime();
		me = AppHost.backend().users.getOrCreate(id).put("username", id).put("password", "secret1")
				.put("registerStatus", "1");
		// The session is set before any screen starts, since screens read the user id, role and
		// login flag when they open.
		SessionManager.setUserId(id);
		SessionManager.setRole(0);
		UserPrefrences.setUserLogin(true);
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/**
	 * Waits up to 5000 ms until the last toast equals the given text exactly. A toast equal to the
	 * previous one would match at once, so each step in a chain expects a different message.
	 */
	private void submit(String toast) throws Exception {
		host.tap("submit").until(() -> toast.equals(AppHost.lastToast()), 5000);
	}

	@Test
	public void editMyNicknameEmailAreaAndPassword() throws Exception {
		// The profile screen is reached the way a user reaches it: the mine tab, then the user
		// name.
		host.start(screen(MainActivity.class)).tap("main_tab_mine").tap("user_name").untilShowing(UserInfoActivity.class);
		host.tap("info_main_layout_name").untilShowing(EditUserInfoActivity.class);
		// An empty nickname is refused before anything is sent, so the backend record stays
		// unchanged until the second submit.
		submit("请输入昵称");
		host.type("editText", "小红豆");
		submit("昵称修改成功");
		assertEquals("小红豆", me.getString("nick"));
		host.untilShowing(UserInfoActivity.class);
		assertTrue(host.screenText().contains("小红豆"));

		// The same editor opened with key 5 edits the email instead of the nickname, and it is
		// started directly rather than from the profile row.
		host.start(screen(EditUserInfoActivity.class).putExtra("key", 5)).type("editText", "red@bean");
		submit("邮箱格式错误~");
		host.type("editText", "red@bean.cn");
		submit("邮箱修改成功");
		assertEquals("red@bean.cn", me.getString("mailAddr"));
		host.untilShowing(UserInfoActivity.class);
		assertTrue(host.screenText().contains("red@bean.cn"));

		// Choosing a province and then a district saves them as one space-joined string, which is
		// waited for on the backend before SessionManager is checked.
		host.tap("info_main_layout_region").untilShowing(EditEreaActivity.class).tap("北京").tap("朝阳区")
				.until(() -> "北京 朝阳区".equals(me.optString("region")), 5000);
		assertEquals("北京 朝阳区", SessionManager.getRegion());
		assertTrue(host.current() instanceof UserInfoActivity && host.screenText().contains("北京 朝阳区"));
		// Leaving the profile screen goes back to MainActivity, which must already show the
		// nickname saved earlier.
		host.back();
		assertTrue(host.current() instanceof MainActivity && host.screenText().contains("小红豆"));

		// The password editor keeps its field values between submits, so each step changes only
		// some fields and sends again: old only, then a mismatched confirmation, then a wrong old
		// password, then the right one.
		host.start(screen(EditPasswordActivity.class)).type("old_password", "secret1");
		submit("请输入完整");
		host.type("new_password", "secret2").type("reset_password", "secret3");
		submit("两次密码输入不一样");
		// New and confirmation now both hold "secret2", so only the old password is wrong and the
		// check against the stored password is reached.
		host.type("old_password", "wrong1").type("reset_password", "secret2");
		submit("原密码不正确");
		host.type("old_password", "secret1");
		submit("密码修改成功");
		// The new password is saved on the backend record only after the old one matched
		// "secret1".
		assertEquals("secret2", me.getString("password"));
	}

	@Test
	public void feedbackLockPasswordTermsInfoAndNotifications() throws Exception {
		host.start(screen(FeedbackActivity.class));
		// An empty text is refused first; the three-character text is then refused with the length
		// message, so a lower bound applies as well as an upper one.
		submit("请输入内容");
		host.type("editText", "很好用");
		submit("长度不超过280个字符或少于28个汉字");
		String text = "希望测试题目再多一些，结果页面可以分享给朋友，也希望能看到以前的测试记录。";
		host.type("editText", text);
		submit("提交成功，谢谢您的意见！");
		List<JSONObject> feedback = AppHost.backend().messages.feedback;
		// The last entry is checked because the feedback list is appended to and may already hold
		// entries from other runs.
		assertEquals(text, feedback.get(feedback.size() - 1).getString("content"));

		// The lock screen takes a four-digit entry and then asks for it again; a second entry that
		// differs is refused and the entry starts over.
		host.start(screen(PasswordSetActivity.class)).type("password_input", "1234");
		assertTrue(host.screenText().contains("请重新输入密码"));
		host.type("password_input", "4321").until(() -> "两次密码输入不一致，请重新输入".equals(AppHost.lastToast()), 1000);
		// After the mismatch, two matching entries are needed again, and only then is "1234"
		// stored in the session.
		host.type("password_input", "1234").type("password_input", "1234")
				.until(() -> "密码设置成功".equals(AppHost.lastToast()), 1000);
		assertEquals("1234", SessionManager.getPassword());
		// Opened with from=false, the password screen asks for the current lock code to turn the
		// lock off; a wrong code only shows an error.
		host.start(screen(PasswordActivity.class).putExtra("from", false).putExtra("class", PasswordSetActivity.class)).type("password_input", "0000").until(() -> "密码错误".equals(AppHost.lastToast()), 1000);
		host.type("password_input", "1234").until(() -> "成功关闭密码".equals(AppHost.lastToast()), 1000);
		// The correct code clears the stored lock password to null.
		assertNull(SessionManager.getPassword());

		// The key extra picks which text these screens show, by the string resource of its title.
		host.start(screen(ProtocolActivity.class).putExtra("key", R.string.title_protocol));
		assertTrue(host.screenText().startsWith("使用协议\n用户协议与隐私条款"));
		host.start(screen(InfoActivity.class).putExtra("key", R.string.title_about));
		assertTrue(host.screenText(), host.screenText().contains("关于我们") && host.screenText().contains("V1.0"));

		// Each tap on the push row flips notify type 1 and starts or stops JPush with it, so the
		// two taps return both to on.
		host.start(screen(SetNotifyActivity.class)).tap("接收推送消息");
		assertFalse(SessionManager.isNotifyEnabled(1));
		assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
		host.tap("接收推送消息");
		assertTrue(SessionManager.isNotifyEnabled(1));
		assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
	}
}
