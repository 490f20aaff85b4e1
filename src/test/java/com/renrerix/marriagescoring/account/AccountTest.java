/*
 * Drives the app's account flows end to end under Robolectric: every test starts the app through
 * `StartTest.firstRun` or `AppHost.fresh`, taps and types through the real screens, and checks
 * toasts, stored preferences and the backend's user records. Accounts a test needs beforehand are
 * made directly over HTTP by `account`, which also gives them a role so that their log-in reaches
 * the main screen. The helpers stack: `toLogin` reaches the login screen from the Mine tab,
 * `logIn` fills and submits it, and `smsCode` fills the code field of a form with register ids.
 * The `host` field holds the current run so that `close` can tear its screens down after each
 * test. Tests that act out a second device call `close` themselves before starting over.
 */
package com.renrerix.marriagescoring.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.smssdk.SMSSDK;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.StartTest;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.ActivityMain;
import com.renrerix.marriagescoring.ui.activity.ActivityModifyPassword1;
import com.renrerix.marriagescoring.ui.activity.ActivityModifyPassword2;
import com.renrerix.marriagescoring.ui.activity.ActivityRegister;
import com.renrerix.marriagescoring.ui.activity.ActivityRolePick;
import com.renrerix.marriagescoring.ui.activity.ActivitySplashGuid;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityEditPassword;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityEditUserInfo;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityLevelRule;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityLevelUp;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityProtocol;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityUserInfo;

/** The account jobs, each from the program's start: log in, register, reset, QQ/Weibo, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Set by `toLogin` or directly by a test. It stays null if a test fails before starting the
	 * app, and `close` handles that case.
	 */
	private AppHost host;

	/** The screens close, so no SMS or account listener of this device hears the next one. */
	@After
	public void close() throws Exception {
		// Walks the activity stack from the top down, so the newest screen is paused, stopped and
		// destroyed first. When `host` is null the start index is -1 and the loop does nothing.
		for (int i = host == null ? -1 : host.stack.size() - 1; i >= 0; i--) {
			host.stack.get(i).pause().stop().destroy();
		}
	}

	/** An account of another device, made through the stand-in's own register and role actions. */
	static JSONObject account(String phone, String password) throws Exception {
		// The backend's id for the account is `u` plus the phone, e.g. `u13800001401`. Both
		// actions are plain GET requests whose bodies are ignored; opening and closing the stream
		// is enough to make the server act.
		String base = AppHost.backend().getBaseUrl() + "/user/";
		new URL(base + "registerByPhone.action?view.id=u" + phone + "&view.username=" + phone + "&view.password="
				+ password).openStream().close();
		// Gives the account `role_1`. An account without a role is sent back to the role pick on
		// log-in, as `registerWithSmsCodeThenPickRole` shows, so this step lets `logIn` reach
		// `ActivityMain`.
		new URL(base + "updateRoleCode.action?roleCode=role_1&userLoginId=u" + phone).openStream().close();
		// Returns the backend's record for the new id. Tests read it again after the app acts to
		// see what the server stored, such as `password` or `nick`.
		return AppHost.backend().users.byId.get("u" + phone);
	}

	/** A new user taps the avatar on the Mine tab; checkLogin sends the user to log in. */
	private AppHost toLogin() throws Exception {
		// A first run, so no user is logged in and the avatar tap below must be refused.
		host = StartTest.firstRun();
		// The path menu button has to open before its Mine item can be tapped; the half-second
		// passes let each animation finish.
		host.tap("path_main_btn").pass(500).tap("path_main_mine_layout").pass(500);
		host.tap("mine_head").untilShowing(ActivityLogin.class);
		assertEquals("请登录", AppHost.lastToast());
		// Its own form only: none of the older guid.LoginActivity's.
		assertFalse(host.shows("account_edit"));
		return host;
	}

	private AppHost logIn(String phone, String password) throws Exception {
		toLogin().type("login_et_username", phone).type("login_et_password", password).tap("login_btn_login");
		// The main screen names a user by the last four digits of an 11-digit phone:
		// `13800001401`.substring(7) is `1401`, so it waits for `用户1401`.
		return host.untilShowing(ActivityMain.class).untilText("用户" + phone.substring(7));
	}

	/** Asks for an SMS code for the phone and types it (or a wrong one) into the code field. */
	private AppHost smsCode(String phone, boolean right) throws Exception {
		host.type("register_et_username", phone).tap("获取验证码");
		assertEquals("已经发送验证码到您的手机，请查收！", AppHost.lastToast());
		String code = SMSSDK.lastCode(phone);
		// A wrong code must differ from the real one. If the real code is `0000`, `1111` is typed;
		// otherwise `0000` is typed.
		return host.type("register_et_check", right ? code : code.equals("0000") ? "1111" : "0000");
	}

	@Test
	public void logInWithAccountAndPassword() throws Exception {
		account("13800001401", "secret1");
		// The username is left empty, so the phone check fires first. The next step fills it with
		// a 5-character password to hit the length rule.
		toLogin().type("login_et_password", "secret1").tap("login_btn_login");
		assertEquals("请输入手机号", AppHost.lastToast());
		host.type("login_et_username", "13800001401").type("login_et_password", "12345").tap("login_btn_login");
		assertEquals("请输入至少6位的密码", AppHost.lastToast());
		host.type("login_et_password", "secret9").tap("login_btn_login").untilText("登录");
		// The wrong-password answer comes back from the server asynchronously, so the toast is
		// polled for up to five seconds instead of read at once.
		host.until(() -> "账号或者密码不正确，请重新输入！".equals(AppHost.lastToast()), 5000);
		assertTrue(host.current() instanceof ActivityLogin);

		host.type("login_et_password", "secret1").tap("login_btn_login").untilShowing(ActivityMain.class);
		host.untilText("用户1401");
		assertEquals("u13800001401", UserPrefrences.getUserId());
		assertTrue(UserPrefrences.isUserLogin());
	}

	/** The profile requests (which carry the level) that one log-in sends, once the screens have settled. */
	private int levelRequestsOfLogIn(String phone, String password) throws Exception {
		// Marks how many requests the backend had before this log-in, so only the ones it causes
		// are counted.
		int before = AppHost.backend().received.size();
		host.type("login_et_username", phone).type("login_et_password", password).tap("login_btn_login");
		// The two-second pass lets requests sent after the main screen appears arrive before they
		// are counted.
		host.untilShowing(ActivityMain.class).untilText("用户" + phone.substring(7)).pass(2000);
		// Only the part of the request log added since `before` is scanned. For example, with 40
		// requests before and 43 after, `subList(40, 43)` holds three entries, and those starting
		// with `user/userInformation?` are counted.
		return (int) AppHost.backend().received.subList(before, AppHost.backend().received.size()).stream()
				.filter(r -> r.startsWith("user/userInformation?")).count();
	}

	@Test
	public void logInAfterVisitsToTheMineTabFetchesTheLevelOnce() throws Exception {
		account("13800001801", "secret1");
		toLogin();
		// The baseline: how many profile requests a log-in sends when the Mine tab was visited
		// only once.
		int once = levelRequestsOfLogIn("13800001801", "secret1");

		// On a new device the user goes to the Mine tab, away and back twice more before logging in.
		close();
		// `close` ended the first run, so `toLogin` starts a new first run. Backing out of the
		// login screen returns to the main screen for the extra tab visits.
		toLogin().back().untilShowing(ActivityMain.class);
		for (int i = 0; i < 2; i++) {
			// Each round goes to the Test tab and back to the Mine tab, so the Mine tab is shown
			// three times before the log-in.
			host.tap("path_main_btn").pass(500).tap("path_main_test_layout").pass(500);
			host.tap("path_main_btn").pass(500).tap("path_main_mine_layout").pass(500);
		}
		host.tap("mine_head").untilShowing(ActivityLogin.class);
		// A log-in after repeated Mine visits must send exactly as many profile requests as the
		// baseline, not one more per visit.
		assertEquals(once, levelRequestsOfLogIn("13800001801", "secret1"));
	}

	@Test
	public void registerWithSmsCodeThenPickRole() throws Exception {
		// Starts from a fresh launch rather than `StartTest.firstRun`, so the splash guide and
		// role pick are walked through on screen.
		host = AppHost.fresh().launch().untilShowing(ActivitySplashGuid.class);
		host.tap("开始体验").untilShowing(ActivityRolePick.class);
		host.tap("已有账号，登录").untilShowing(ActivityLogin.class).tap("注册").untilShowing(ActivityRegister.class);
		// Its own form only: none of the older guid.RegisterActivity's.
		assertFalse(host.shows("verify_code"));
		host.tap("《用户协议》").untilShowing(ActivityProtocol.class).untilText("用户协议").back();
		host.tap("获取验证码");
		assertEquals("请输入手机号", AppHost.lastToast());
		// A wrong code is entered while the agreement box is still unchecked. The toast shows that
		// the agreement is checked before the code.
		smsCode("13800001601", false).type("register_et_password", "secret1")
				.type("register_et_password_confirm", "secret1").tap("提交");
		assertEquals("请先阅读并同意用户协议", AppHost.lastToast());
		host.tap("我已阅读并同意").tap("提交");
		assertEquals("验证码无效", AppHost.lastToast());
		host.type("register_et_check", SMSSDK.lastCode("13800001601")).tap("提交").untilShowing(ActivityLogin.class);
		// The server keeps the password exactly as typed on the form.
		assertEquals("secret1", AppHost.backend().users.byAccount("13800001601").getString("password"));

		// The new account has no role yet: its log-in returns to the role pick.
		host.untilText("13800001601").type("login_et_password", "secret1").tap("login_btn_login");
		host.untilShowing(ActivityRolePick.class).until(() -> "选择角色，开启你的美活吧！".equals(AppHost.lastToast()), 5000);
		// The pause lets the second-level choices of `单身` appear before one of them is tapped.
		host.tap("单身").pass(700).tap("单身女").untilShowing(ActivityMain.class);
		assertEquals("role_6", AppHost.backend().users.byAccount("13800001601").getString("role"));
		assertTrue(UserPrefrences.isUserLogin());
	}

	@Test
	public void resetForgottenPasswordBySms() throws Exception {
		JSONObject user = account("13800001701", "secret1");
		// Tapping next with an empty code gives a different toast (`验证码错误…`) from a wrong code
		// (`验证码无效`).
		toLogin().tap("忘记密码？").untilShowing(ActivityModifyPassword1.class).tap("下一步");
		assertEquals("验证码错误，请重新输入！", AppHost.lastToast());
		smsCode("13800001701", false).tap("下一步");
		assertEquals("验证码无效", AppHost.lastToast());
		host.type("register_et_check", SMSSDK.lastCode("13800001701")).tap("下一步")
				.untilShowing(ActivityModifyPassword2.class);
		// The second reset screen reuses the register ids: `register_et_username` holds the new
		// password and `register_et_check` its confirmation.
		host.type("register_et_username", "secret2").type("register_et_check", "secret3").tap("确定");
		assertEquals("两次输入的密码不一致", AppHost.lastToast());
		host.type("register_et_check", "secret2").tap("确定").untilShowing(ActivityLogin.class);
		assertEquals("密码修改成功", AppHost.lastToast());
		// The record fetched before the reset now carries the new password, and the log-in below
		// proves it works.
		assertEquals("secret2", user.getString("password"));
		host.type("login_et_username", "13800001701").type("login_et_password", "secret2").tap("login_btn_login")
				.untilShowing(ActivityMain.class);
	}

	@Test
	public void logInWithQqCreatesABoundAccount() throws Exception {
		toLogin().tap("QQ登录").untilShowing(ActivityRegister.class).untilText("绑定已有账号");
		assertEquals("请创建绑定账号", AppHost.lastToast());
		assertFalse(host.shows("verify_code"));
		// The device's guest id before the QQ binding; the bound account is expected to keep this
		// id.
		String guest = UserPrefrences.getUserId();
		host.tap("创建绑定账号").untilShowing(ActivityMain.class);
		assertEquals("登录成功，默认创建密码为123456", AppHost.lastToast());
		// The QQ user id that the ShareSDK platform holds after sign-in must be the one stored on
		// the guest's record.
		String uid = ShareSDK.getPlatform(host.current(), QQ.NAME).getDb().getUserId();
		assertEquals(uid, AppHost.backend().users.byId.get(guest).getString("qqUid"));

		// On a new device the same QQ sign-in logs in that account.
		close();
		// On a second device the same QQ sign-in skips the binding form and logs straight into the
		// bound account.
		toLogin().tap("QQ登录").untilShowing(ActivityMain.class);
		assertEquals("登录成功", AppHost.lastToast());
		assertEquals(guest, UserPrefrences.getUserId());
	}

	@Test
	public void logInWithWeiboBindsAnExistingAccount() throws Exception {
		JSONObject user = account("13800001501", "secret1");
		toLogin().tap("微博登录").untilShowing(ActivityRegister.class);
		assertFalse(host.shows("verify_code"));
		// The SMS code is right and the password is wrong. Binding to an existing account needs
		// both to match, so the server refuses it.
		smsCode("13800001501", true).type("register_et_password", "secret9").tap("提交");
		host.until(() -> "账号或者密码不正确".equals(AppHost.lastToast()), 5000);
		host.type("register_et_password", "secret1").tap("提交").untilShowing(ActivityMain.class);
		assertEquals("绑定成功！", AppHost.lastToast());
		host.untilText("用户1501");
		assertEquals("u13800001501", UserPrefrences.getUserId());
		// Binding stores a Weibo uid on the existing account's record, and that uid begins with
		// `SinaWeibo`.
		assertTrue(user.getString("weiboUid").startsWith("SinaWeibo"));
	}

	@Test
	public void bindPhoneNumber() throws Exception {
		JSONObject user = account("13800005501", "secret1");
		logIn("13800005501", "secret1").tap("mine_head").untilShowing(ActivityUserInfo.class);
		host.tap("绑定手机").untilShowing(ActivityModifyPassword1.class).untilText("绑定手机");
		// The bound number, 13900005501, differs from the log-in phone, so the check on
		// `telphoneNum` shows that the new number replaced the old one.
		smsCode("13900005501", false).tap("下一步");
		assertEquals("验证码无效", AppHost.lastToast());
		host.type("register_et_check", SMSSDK.lastCode("13900005501")).tap("下一步")
				.untilShowing(ActivityUserInfo.class).untilText("13900005501");
		assertEquals("绑定手机成功", AppHost.lastToast());
		assertEquals("13900005501", user.getString("telphoneNum"));
	}

	@Test
	public void editNickname() throws Exception {
		JSONObject user = account("13800005301", "secret1");
		logIn("13800005301", "secret1").tap("mine_head").untilShowing(ActivityUserInfo.class);
		host.tap("昵称").untilShowing(ActivityEditUserInfo.class).tap("保存");
		assertEquals("请输入昵称", AppHost.lastToast());
		// Nine Chinese characters go over the 8-character limit. The toast appears while typing,
		// before any save.
		host.type("edit_et_name", "一二三四五六七八九");
		assertEquals("昵称长度不超过16个字符或8个汉字", AppHost.lastToast());
		host.type("edit_et_name", "小红").tap("保存").untilShowing(ActivityUserInfo.class).untilText("小红");
		assertEquals("昵称修改成功", AppHost.lastToast());
		assertEquals("小红", user.getString("nick"));
		host.back().untilShowing(ActivityMain.class).untilText("小红");
	}

	@Test
	public void changePassword() throws Exception {
		JSONObject user = account("13800005401", "secret1");
		logIn("13800005401", "secret1").tap("mine_head").untilShowing(ActivityUserInfo.class);
		host.tap("修改密码").untilShowing(ActivityEditPassword.class).tap("确定");
		assertEquals("请输入完整", AppHost.lastToast());
		host.type("edit_et_pas_old", "secret9").type("edit_et_pas_new", "secret2")
				.type("edit_et_pas_new_confirm", "secret3").tap("确定");
		assertEquals("两次密码输入不一样", AppHost.lastToast());
		// A wrong old password is refused with the screen's one failure message.
		host.type("edit_et_pas_new_confirm", "secret2").tap("确定");
		host.until(() -> "无法连接服务器".equals(AppHost.lastToast()), 5000);
		assertEquals("secret1", user.getString("password"));
		host.type("edit_et_pas_old", "secret1").tap("确定").untilShowing(ActivityUserInfo.class);
		assertEquals("密码修改成功", AppHost.lastToast());
		assertEquals("secret2", user.getString("password"));
	}

	@Test
	public void profileAvatarLevelAndRole() throws Exception {
		JSONObject user = account("13800000601", "secret1");
		// With 750 points credited before log-in, the main screen and profile show level `2星`.
		AppHost.backend().wallet.earnIntegral("u13800000601", 750);
		logIn("13800000601", "secret1").untilText("18岁 | 2星").tap("mine_head").untilShowing(ActivityUserInfo.class);
		host.untilText("2星");
		host.tap("我的等级").untilShowing(ActivityLevelRule.class).untilText("美币积分：750");
		assertTrue(host.screenText().contains("当前等级：2星"));
		host.back().tap("积分渠道").untilShowing(ActivityLevelUp.class).untilText("1. 充值美币：1元可得100美币").back();

		// The avatar: a picture from the gallery, cropped by the system, is uploaded.
		host.tap("头像").tap("从相册选择");
		// Acts out the gallery's answer to the `ACTION_PICK` intent for an image from external
		// media.
		Uri picked = Uri.parse("content://media/external/images/media/1");
		shadowOf(host.current()).receiveResult(new Intent(Intent.ACTION_PICK).setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), Activity.RESULT_OK, new Intent().setData(picked));
		Bitmap cropped = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// The crop request carries the picked uri, and its result returns the 64×64 bitmap in the
		// `data` extra. This second result is what triggers the upload.
		shadowOf(host.current()).receiveResult(new Intent("com.android.camera.action.CROP").setDataAndType(picked,
				"image/*"), Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		host.until(() -> "头像修改成功".equals(AppHost.lastToast()), 5000);
		// Waits until the server's `headImage` and the locally stored avatar agree.
		host.until(() -> user.optString("headImage").equals(UserPrefrences.getUserHeadImage()), 5000);

		host.tap("切换角色").untilShowing(ActivityRolePick.class).untilText("转换你的角色");
		// Unlike the first role pick, this switch happens for a logged-in user and replaces the
		// stored role, here with `role_2`.
		host.tap("恋爱/已婚").pass(700).tap("恋爱女").untilShowing(ActivityMain.class);
		assertEquals("转换成功！", AppHost.lastToast());
		assertEquals("role_2", user.getString("role"));
	}
}
