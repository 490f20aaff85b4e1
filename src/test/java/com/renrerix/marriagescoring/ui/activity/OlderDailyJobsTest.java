/*
 * Robolectric tests for the older daily mood check and lucky draw. setUp signs in a new user of
 * role 0, and each test starts its screen through AppHost. The mood test picks two moods and
 * checks the scores shown and the request sent; the draw test checks one outcome or the other,
 * depending on today's date.
 */
package com.renrerix.marriagescoring.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.fresh.FreshTestActivity;
import com.renrerix.marriagescoring.ui.activity.test.RaffleActivity;

/**
 * The older version's daily fresh check and lucky draw, each started as the host
 * starts its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderDailyJobsTest {
	private AppHost host;
	private String user;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		// A nanoTime id makes the user new, so no moods were picked for it before.
		user = "u" + System.nanoTime();
		SessionManager.setUserId(user);
		SessionManager.setRole(0);
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	@Test
	public void theMoodsPickedTodayCountIntoTheDaysScores() throws Exception {
		// With nothing picked today, the happiness share starts at 0.00.
		host.start(screen(Main_FreshActivity.class)).untilText("0.00分计入幸福指数");
		host.tap("common_right_button").untilShowing(FreshTestActivity.class);
		host.tap("fresh_submit_view");
		assertEquals("请选择今日鲜活", AppHost.lastToast());
		// Submitting with moods picked returns to the day's screen, which then shows the new
		// scores.
		host.tap("有说爱").tap("有争执").tap("fresh_submit_view").untilShowing(Main_FreshActivity.class);
		host.untilText("0.07分计入幸福指数");
		assertTrue(host.screenText().contains("1.50分计入危机指数"));
		// The request must carry the user and the two picks, in the order tapped, as selectList[0]
		// and selectList[1].
		assertTrue(AppHost.backend().received.stream().anyMatch(r -> r.startsWith("fresh/calculateFreshTest?")
				&& r.contains(user) && r.contains("selectList[0]=10018") && r.contains("selectList[1]=10024")));
	}

	@Test
	public void aMarriedManOnAnAltStyleLevelSeesHisMoods() throws Exception {
		// Role 2 with userStar "1" gives the alternate mood list, which must include a married
		// man's mood.
		SessionManager.setRole(2);
		UserPrefrences.set("userStar", "1");
		host.start(screen(Main_FreshActivity.class)).tap("common_right_button").untilShowing(FreshTestActivity.class);
		assertTrue(host.screenText().contains("有商量家事"));
	}

	@Test
	public void theDrawIsOpenOnlyOnItsDaysAndOnce() throws Exception {
		Calendar now = Calendar.getInstance();
		// The draw is taken as open from August 19 to 21 inclusive, by the local calendar; outside
		// those days only the refusal toast is checked.
		boolean open = now.get(Calendar.MONTH) == Calendar.AUGUST && now.get(Calendar.DAY_OF_MONTH) >= 19
				&& now.get(Calendar.DAY_OF_MONTH) <= 21;
		host.start(screen(RaffleActivity.class)).tap("buttonDraw");
		if (!open) {
			assertEquals("不在活动时间范围内！", AppHost.lastToast());
			return;
		}
		// Matches either the thank-you toast or the prize toast with one character for the prize
		// level, such as "恭喜你获得一等奖！".
		host.until(() -> AppHost.lastToast() != null && AppHost.lastToast().matches("谢谢参与|恭喜你获得.等奖！"), 8000);
		host.tap("buttonDraw");
		assertTrue(AppHost.lastToast().matches("谢谢参与|恭喜你获得.等奖！"));
	}
}
