/*
 * Checks that SessionManager and UserPrefrences share one store of the signed-in user, while the
 * account password and the app lock value stay apart. Logout clears the id, the account and the
 * role, but keeps the lock and the guide-shown flag.
 */
package com.renrerix.marriagescoring.manager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/** The older screens' user is the current version's: one store, two passwords kept apart. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
	@Before
	public void setUp() throws Exception {
		AppHost.fresh();
	}

	@Test
	public void theAccountPasswordLeavesTheAppLockAloneAndALogoutKeepsTheLock() {
		SessionManager.setUserId("u1");
		SessionManager.setAccount("13800000000");
		SessionManager.setPassword("secret1");
		// The login flag is read only after the change has been announced.
		EventHub.getInstance().notifyLoginChanged();
		assertTrue(UserPrefrences.isUserLogin());
		assertEquals("13800000000", UserPrefrences.getUserAccount());
		// getPassword does not return the account password set above; after logout it returns the
		// lock value set through UserPrefrences.
		assertNull(SessionManager.getPassword());

		UserPrefrences.setPassword("1234");
		SessionManager.markGuideShown();
		SessionManager.logout();
		assertFalse(SessionManager.isLoggedIn());
		assertNull(SessionManager.getUserId());
		assertNull(SessionManager.getAccount());
		// -1 is the role after logout.
		assertEquals(-1, SessionManager.getRole());
		assertEquals("1234", SessionManager.getPassword());
		assertTrue(UserPrefrences.isHelped());
	}
}
