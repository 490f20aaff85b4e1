/*
 * Drives the app's first run end to end through AppHost, tapping views by text or id and waiting
 * for activities or text to show. The two firstRun helpers are public and static, so other test
 * classes start from the same guide and role pick. tab reads the fragment in the main screen's
 * container, which is how the tests tell which tab shows. The tests check the role stored on the
 * backend, the tab chosen through the menu button, what a restart shows, and when the
 * lock-password screen appears.
 */
package com.renrerix.marriagescoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renrerix.marriagescoring.ui.activity.ActivityMain;
import com.renrerix.marriagescoring.ui.activity.ActivityRolePick;
import com.renrerix.marriagescoring.ui.activity.ActivitySplashGuid;
import com.renrerix.marriagescoring.ui.activity.FragmentMainConsult;
import com.renrerix.marriagescoring.ui.activity.FragmentMainMet;
import com.renrerix.marriagescoring.ui.activity.FragmentMainMine;
import com.renrerix.marriagescoring.ui.activity.FragmentMainTest;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityPassword;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityPasswordSet;

/** The start: a new user's first run to the Test tab, the four tabs, and the lock-password gate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** A new user goes through the guide and the role pick to the Test tab; the user is made on the backend. */
	public static AppHost firstRun() throws Exception {
		// The default pick, 恋爱女 under 恋爱/已婚, is the one the first test expects to be stored as
		// role_2. Waiting for the Test tab's text makes sure the tab has drawn before the caller
		// goes on.
		return firstRun("恋爱/已婚", "恋爱女").untilText("给我的情感打个分");
	}

	/** The same first run with the role picked by its group and name (e.g. 单身, 单身男), to ActivityMain. */
	public static AppHost firstRun(String group, String role) throws Exception {
		AppHost host = AppHost.fresh().launch().untilShowing(ActivitySplashGuid.class);
		host.tap("开始体验").untilShowing(ActivityRolePick.class);
		return host.tap(group).tap(role).untilShowing(ActivityMain.class);
	}

	/**
	 * The cast has no check, so this may be called only while a FragmentActivity is current. It
	 * returns null when nothing is in the container.
	 */
	static Fragment tab(AppHost host) {
		return ((FragmentActivity) host.current()).getSupportFragmentManager()
				.findFragmentById(R.id.container);
	}

	@Test
	public void newUserReachesTheTestTabAndEachTabShows() throws Exception {
		AppHost host = firstRun();
		assertTrue(tab(host) instanceof FragmentMainTest);
		String userId = com.renrerix.marriagescoring.manager.storage.UserPrefrences.getUserId();
		assertEquals("role_2", AppHost.backend().users.byId.get(userId).getString("role"));

		Class<?>[] tabs = { FragmentMainConsult.class, FragmentMainMet.class, FragmentMainMine.class,
				FragmentMainTest.class };
		String[] items = { "path_main_consult_layout", "path_main_met_layout", "path_main_mine_layout",
				"path_main_test_layout" };
		for (int i = 0; i < tabs.length; i++) {
			// Each tab is chosen by opening the path_main_btn menu and tapping its item. The 500
			// ms waits let the menu open and the fragment be swapped before the check.
			host.tap("path_main_btn").pass(500).tap(items[i]).pass(500);
			assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(tab(host)));
		}

		// The loop ends on the Test tab, and after a restart ActivityMain shows the Test tab
		// again.
		host.restart().untilShowing(ActivityMain.class);
		assertTrue(tab(host) instanceof FragmentMainTest);
	}

	@Test
	public void lockPasswordIsAskedAtStartUntilCleared() throws Exception {
		AppHost host = firstRun();
		host.tap("path_main_btn").pass(500).tap("path_main_mine_layout").pass(500);
		host.tap("~锁屏密码").untilShowing(ActivityPasswordSet.class);
		// The same four digits are typed twice, once to enter the password and once to confirm it,
		// before the success toast is checked.
		host.type("password", "1234").type("password", "1234");
		assertEquals("密码设置成功", AppHost.lastToast());

		host.restart().untilShowing(ActivityPassword.class);
		host.type("password", "9999");
		assertEquals("密码错误", AppHost.lastToast());
		assertTrue(host.current() instanceof ActivityPassword);
		host.type("password", "1234").untilShowing(ActivityMain.class);
		// Left by back and started again while the process lives, the app asks again.
		host.back().back().until(() -> host.stack.isEmpty(), 1000);
		// Launching again after the stack has emptied must pass through ActivityPassword before
		// ActivityMain shows.
		host.launch().untilShowing(ActivityPassword.class).type("password", "1234").untilShowing(ActivityMain.class);

		host.tap("path_main_btn").pass(500).tap("path_main_mine_layout").pass(500);
		// With a password set, the same menu item asks for the password through ActivityPassword
		// and, when it is right, turns the lock off, so the final restart goes straight to
		// ActivityMain.
		host.tap("~锁屏密码").untilShowing(ActivityPassword.class).type("password", "1234");
		assertEquals("成功关闭密码", AppHost.lastToast());
		host.restart().untilShowing(ActivityMain.class);
	}
}
