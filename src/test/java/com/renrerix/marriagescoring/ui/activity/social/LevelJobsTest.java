/*
 * Robolectric tests of the older level screens: the level shown for a user's points, its rules,
 * and the point channels. openMyLevel() builds a new host and user each time, since there is no
 * @Before, and credits points before the screen loads.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/** My level, its rules and the ways to earn points (older version), started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class LevelJobsTest {

	@Test
	public void myLevelComesFromMyPointsAndItsRulesShowThem() throws Exception {
		AppHost host = openMyLevel(12000);
		// 12000 points must show as "1钻"; the next test shows 6000000 as "5冠".
		host.untilText("美币积分：12000").untilText("当前等级：1钻");
		host.tap("button_level_rule").untilShowing(LevelActivity.class).untilText("美币积分：12000");
		assertTrue(host.screenText().contains("当前等级：1钻"));
		// back() returns to the level screen so its second button can be tapped.
		host.back().tap("button_level_channels").untilShowing(LevelUpActivity.class).untilText("积分渠道");
		assertTrue(host.screenText().contains("邀请好友赢积分"));
	}

	@Test
	public void theTopLevelShowsFiveCrowns() throws Exception {
		AppHost host = openMyLevel(6000000);
		host.untilText("美币积分：6000000").untilText("当前等级：5冠");
	}

	/** A user with these points opens 我的等级. */
	private static AppHost openMyLevel(int points) throws Exception {
		AppHost host = AppHost.fresh();
		String userId = "l" + System.nanoTime();
		AppHost.backend().users.getOrCreate(userId);
		UserPrefrences.setUserId(userId);
		// Points are credited before the screen starts, so its first load already sees them.
		AppHost.backend().wallet.earnIntegral(userId, points);
		host.start(new Intent(RuntimeEnvironment.getApplication(), MyLevelActivity.class));
		return host;
	}
}
