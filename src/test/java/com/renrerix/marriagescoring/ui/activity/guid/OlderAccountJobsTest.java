/*
 * Robolectric tests of the older start and account screens. They cover splash to help gallery,
 * role pick and main screen; the guide pager; a role pick creating a guest on the backend and a
 * later switch; and log-in, register and password reset using codes the Users fake keeps. setUp
 * clears MainActivity.sResumed so the splash behaves as in a new process. account() writes a
 * registered user straight into the backend with username, password and role_4, so no register
 * screen is needed first.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.activity.test.MoreTestsActivity;
import com.renrerix.marriagescoring.ui.model.InterestTestData;

import server.Users;

/**
 * The older version's start, role pick and account jobs, each started as the host
 * starts its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountJobsTest {
	private AppHost host;
	private Users users;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		// A new process: no main screen has been resumed in it yet.
		MainActivity.sResumed = false;
		users = AppHost.backend().users;
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** An account on the backend, as a registration would have left it. */
	private String account(String password) throws Exception {
		// The phone is "139" plus nanoTime mod 10^8. For example, 12345678901234 gives 78901234
		// and so "13978901234"; a remainder under 10^7 gives fewer digits.
		String phone = "139" + (System.nanoTime() % 100000000);
		// The record is keyed "g" plus the phone, with the phone as username; log-in finds it by
		// username.
		users.getOrCreate("g" + phone).put("username", phone).put("password", password)
				.put("registerStatus", "1").put("role", "role_4");
		return phone;
	}

	@Test
	public void theOlderStartOnANewDeviceGoesThroughTheGuideAndTheRolePickToItsMainScreen() throws Exception {
		host.start(screen(SplashActivity.class));
		// The splash must have set a background on its logo view.
		assertTrue(host.find("logo").getBackground() != null);
		// Where the logo leads is read before that screen runs: a main screen with no role would
		// not let the time pass (its banner gallery flings on and on).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
		// peekNextStartedActivity reads the intent the splash fired without running that screen.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		host.untilShowing(HelpActivity.class);
		AdapterView<?> gallery = (AdapterView<?>) host.find("gallery");
		// The gallery's last page is position 4; only a click there leaves the help.
		gallery.setSelection(4);
		host.pass(500);
		gallery.performItemClick(gallery.getSelectedView(), 4, 4);
		// 1100 ms lets the second step of the role pick appear before "单身女" can be tapped.
		host.untilShowing(RolePickActivity.class).tap("我是单身").pass(1100).tap("单身女");
		host.untilShowing(MainActivity.class);
		// "单身女" is role 5 on the device; MoreTests then lists row 5 of InterestTestData.tests.
		assertEquals(5, SessionManager.getRole());
		host.tap("main_tab_test").tap("test_item_view").untilShowing(MoreTestsActivity.class)
				.untilText(InterestTestData.tests[5][0].id);

		// Started again, the older start goes straight to the main screen (the guide or the role
		// pick would stay on top).
		host.restart(screen(SplashActivity.class)).untilShowing(MainActivity.class);
		assertEquals(5, SessionManager.getRole());
	}

	@Test
	public void theGuideAndTheHelpGoOnFromTheirLastPageToTheRolePick() throws Exception {
		host.start(screen(GuidActivity.class));
		Activity guide = host.current();
		ViewPager pager = (ViewPager) host.find("guid_pager");
		pager.setCurrentItem(4);
		host.pass(500);
		((ViewGroup) pager).getChildAt(pager.getChildCount() - 1).performClick();
		host.untilShowing(RolePickActivity.class);
		// The guide finishes itself so it cannot stay under the role pick.
		assertTrue(guide.isFinishing());

		host.start(screen(HelpActivity.class));
		// Just opening the help marks it as seen.
		assertTrue(UserPrefrences.isHelped());
		AdapterView<?> gallery = (AdapterView<?>) host.find("gallery");
		// A click on the first page must not leave the help.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		host.pass(200);
		assertTrue(host.current() instanceof HelpActivity);
		gallery.setSelection(4);
		host.pass(500);
		gallery.performItemClick(gallery.getSelectedView(), 4, 4);
		host.untilShowing(RolePickActivity.class);
	}

	@Test
	public void aPickedRoleCreatesTheGuestAndASwitchChangesIt() throws Exception {
		host.start(screen(RolePickActivity.class)).tap("我是单身").pass(1100).tap("单身女");
		host.untilShowing(MainActivity.class);
		String guest = SessionManager.getUserId();
		assertEquals(5, SessionManager.getRole());
		// The device role and the backend tag differ by one: 5 is stored as "role_6", and 2 as
		// "role_3" below.
		assertEquals("role_6", users.byId.get(guest).getString("role"));

		// Tag 1 opens the pick as a switch, where one tap suffices, and keeps the guest id.
		host.start(screen(RolePickActivity.class).putExtra("tag", 1)).tap("已婚男");
		host.until(() -> SessionManager.getRole() == 2, 15000);
		assertEquals(guest, SessionManager.getUserId());
		assertEquals("role_3", users.byId.get(guest).getString("role"));
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
		String phone = account("secret1");
		host.start(screen(LoginActivity.class));
		// Its own form only: none of the current log-in screen's.
		assertFalse(host.shows("login_et_username"));
		host.tap("login_button");
		// An empty form is refused with the phone prompt before any request.
		assertEquals("请输入手机号", AppHost.lastToast());
		host.type("account_edit", phone).type("password_edit", "secret9").tap("login_button");
		host.until(() -> "账号或者密码不正确，请重新输入！".equals(AppHost.lastToast()), 15000);
		// A refused password leaves the session logged out.
		assertFalse(SessionManager.isLoggedIn());

		host.type("password_edit", "secret1").tap("login_button").untilShowing(MainActivity.class);
		assertTrue(SessionManager.isLoggedIn());
		assertEquals(phone, SessionManager.getAccount());
		// The account's "role_4" maps to device role 3, by the same offset of one.
		assertEquals(3, SessionManager.getRole());
		// The account's password is kept with the account; the app lock stays off.
		assertNull(UserPrefrences.getPassword());
	}

	@Test
	public void registeringTakesTheCodeTheBackendSent() throws Exception {
		String phone = "138" + (System.nanoTime() % 100000000);
		host.start(screen(RegisterActivity.class));
		// Its own form only: none of the current register screen's.
		assertFalse(host.shows("register_et_username"));
		host.type("phone", phone).tap("resend_button");
		// Waits until the backend has sent a code, then 200 ms for the screen to settle.
		host.until(() -> users.lastCode(phone) != null, 15000).pass(200);
		host.type("password", "secret1").type("password_confirm", "secret1").tap("check_box");
		// A wrong code is refused locally and no account is created.
		host.type("verify_code", "000000").tap("action_button_login");
		assertEquals("验证码错误，请重新输入！", AppHost.lastToast());
		assertNull(users.byAccount(phone));

		host.type("verify_code", users.lastCode(phone)).tap("action_button_login");
		host.until(() -> users.byAccount(phone) != null, 15000);
		// The account is created with the typed password only after the sent code is given.
		assertEquals("secret1", users.byAccount(phone).getString("password"));
		// Not yet logged in: the log-in screen opens with the new account filled in.
		host.untilShowing(LoginActivity.class);
		assertEquals(phone, ((android.widget.EditText) host.find("account_edit")).getText().toString());
	}

	@Test
	public void aForgottenPasswordIsSetAgainWithTheSentCode() throws Exception {
		String phone = account("secret1");
		// Sending a code needs the account to exist, which account() ensures.
		host.start(screen(FindPassword1Activity.class)).type("input_edit", phone).tap("send_button");
		host.until(() -> users.lastCode(phone) != null, 15000).pass(200);
		host.type("verification_edit", "000000").tap("verification_button");
		assertEquals("验证码错误，请重新输入！", AppHost.lastToast());

		host.type("verification_edit", users.lastCode(phone)).tap("verification_button");
		host.untilShowing(FindPasswordActivity.class);
		// Differing passwords are refused before any request is made.
		host.type("input_edit", "newpass1").type("verification_edit", "newpass2").tap("verification_button");
		assertEquals("两次输入的密码不一致", AppHost.lastToast());
		host.type("verification_edit", "newpass1").tap("verification_button");
		host.until(() -> "密码修改成功".equals(AppHost.lastToast()), 15000);
		JSONObject user = users.byAccount(phone);
		assertEquals("newpass1", user.getString("password"));
	}
}
