/*
 * Checks two rules under Robolectric without going through the first run. First, checkLogin
 * depends on the stored log-in state rather than on a user id being present. Second, logging in
 * stores the account password under its own key, so the lock password read by getPassword is left
 * alone. The first test uses a bare Activity as the caller, so the intent it starts can be read
 * from its shadow.
 */
package com.renrerix.marriagescoring.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;

/** The rules the account jobs rest on: the log-in state checkLogin reads, the two passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	/** A guest has a user id but is not logged in; a log-in without a role (just registered) is. */
	@Test
	public void checkLoginReadsTheLogInStateNotTheUserId() throws Exception {
		// The returned host is not used here; only the device setup matters before the preferences
		// are written.
		AppHost.fresh();
		Activity screen = Robolectric.setupActivity(Activity.class);
		UserPrefrences.setUserId("guest1");
		assertFalse(ActivityLogin.checkLogin(screen));
		assertEquals("请登录", AppHost.lastToast());
		assertEquals(ActivityLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Registering guest1 marks it logged in without giving it a role. checkLogin then passes
		// and starts no activity.
		AccountViewModel.getInstance().onAccountRegister("guest1");
		assertTrue(ActivityLogin.checkLogin(screen));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** Logging in keeps the account's password apart from the app-lock password, which stays as it was. */
	@Test
	public void logInKeepsTheAccountPasswordApartFromTheAppLock() throws Exception {
		AccountTest.account("13800009901", "secret1");
		AppHost host = AppHost.fresh();
		UserPrefrences.setPassword("1234");
		host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class));
		host.type("login_et_username", "13800009901").type("login_et_password", "secret1").tap("login_btn_login");
		// The log-in answers asynchronously, so this polls isUserLogin for up to 5000 ms before
		// the two passwords are compared.
		host.until(UserPrefrences::isUserLogin, 5000);
		assertEquals("1234", UserPrefrences.getPassword());
		assertEquals("secret1", UserPrefrences.get("userPassword", null));
	}
}
