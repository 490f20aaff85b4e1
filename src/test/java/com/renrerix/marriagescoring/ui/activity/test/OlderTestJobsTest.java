package com.renrerix.marriagescoring.ui.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.HttpVoteProccess;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.TestActivity;
import com.renrerix.marriagescoring.ui.activity.copy.CopyOfEvaluationActivity;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.IndexTestData;

import server.BackendServer;

/**
 * The older version's test jobs, each started as the host starts its screen: the first emotion
 * evaluation and its happiness and crisis index, more tests and index retests, the
 * rankings, discovery, the votes for wanted tests and the test tiles, which change places by drag.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTestJobsTest {
	private AppHost host;
	private BackendServer server;
	private String user;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		server = AppHost.backend();
		user = signIn("小明");
	}

	/** A new user of role 0 (in love, male) with this nick, signed in on this device. */
	private static String signIn(String nick) throws Exception {
		String id = "u" + System.nanoTime();
		AppHost.backend().users.getOrCreate(id).put("nick", nick).put("role", "role_1");
		SessionManager.setUserId(id);
		SessionManager.setRole(0);
		UserPrefrences.setUserLogin(true);
		return id;
	}

	/** A new user whose app sent an evaluation (all first answers) with these indexes; signed in. */
	private static String evaluated(String nick, int happiness, int crisis) throws Exception {
		String id = signIn(nick);
		HttpTestProccess.getInstance().getEvaluationResult(happiness, crisis, "A1A2A3A4A5A6A7A8A9A0");
		return id;
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** Picks the first answer of each question of the test on the pager's current page. */
	private void answerFirst(String pagerId, com.renrerix.marriagescoring.ui.model.local.Test test) throws Exception {
		ViewPager pager = (ViewPager) host.find(pagerId);
		for (int q = 0; q < test.questions.length; q++) {
			int current = pager.getCurrentItem();
			View page = null;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View container = pager.getChildAt(i).findViewById(R.id.item_evaluation1);
				if (Integer.valueOf(current).equals(container.getTag())) {
					page = pager.getChildAt(i);
				}
			}
			int[] answers = { R.id.item_tv_answer1, R.id.item_tv_answer2, R.id.item_tv_answer3 };
			int[] containers = { R.id.item_evaluation1, R.id.item_evaluation2, R.id.item_evaluation3 };
			for (int slot = 0; slot < 3; slot++) {
				if (((TextView) page.findViewById(answers[slot])).getText().toString().equals(test.answers[q][0])) {
					page.findViewById(containers[slot]).performClick();
				}
			}
			host.pass(500);
		}
	}

	/** The finger goes down, moves or lifts at this point of the tile layout, given on the screen. */
	private void touch(int action, View layout, float x, float y) {
		int[] at = new int[2];
		layout.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// The window fills the screen from its top left, so the screen point is also the window's.
		host.current().getWindow().getDecorView()
				.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
	}

	/** The label that the tile draws. */
	private static String label(View tile) {
		StringBuilder drawn = new StringBuilder();
		tile.draw(new Canvas(Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.append(text);
			}
		});
		return drawn.toString();
	}

	/** Whether a floating drag image shows over the screen. */
	private boolean dragImageShows() {
		ShadowWindowManagerImpl windows = Shadow.extract(host.current().getWindowManager());
		return windows.getViews().stream().anyMatch(v -> v instanceof ImageView);
	}

	@Test
	public void theEvaluationGivesTheHappinessAndCrisisIndex() throws Exception {
		// EvaluationActivity.start opens the copy with the role's evaluation.
		host.start(screen(CopyOfEvaluationActivity.class).putExtra("key", EvaluationLocal.EVALUATIONS[0]));
		answerFirst("eval_pager", EvaluationLocal.EVALUATIONS[0]);
		host.untilShowing(EvaluationResultActivity.class).untilText("幸福指数偏中");
		assertEquals("115.0", ((TextView) host.find("eval_result_tv_index_happy")).getText().toString());
		assertTrue(host.screenText().contains("危机指数偏低"));
		assertTrue(host.screenText().contains("这一项你们的状态很好，继续保持。"));
		assertTrue(server.received.stream().anyMatch(r -> r.startsWith("evaluation/getEmotionEvalution?")
				&& r.contains(user) && r.contains("options=A1A2A3A4A5A6A7A8A9A0")));
		host.tap("看排名").untilShowing(RankActivity.class);

		// The three-part evaluation saves each group's result and shows its score. Its background
		// strips drift on for good, so frames are drawn only as time passes.
		ShadowChoreographer.setPaused(true);
		host.start(screen(EvaluationActivity.class)).pass(200);
		answerFirst("question_list", EvaluationLocal.EVALUATIONS[0]);
		host.untilText("完成").tap("完成");
		host.until(() -> server.received.stream().anyMatch(r -> r.startsWith("evaluation/newThreeTest?")
				&& r.contains(user) && r.contains("typeTest=Threetest1")), 15000);
	}

	@Test
	public void anIndexTestOfMoreTestsGivesItsRetestResultOnceAWeek() throws Exception {
		evaluated("小明", 60, 10);
		host.start(screen(IndexActivity.class)).untilText("你的幸福指数60.0");
		host.tap("更多指数测试").untilShowing(MoreTestsActivity.class);
		com.renrerix.marriagescoring.ui.model.local.Test happiness = IndexTestData.tests[0][1];
		host.tap(happiness.id).untilShowing(CopyOfEvaluationActivity.class);
		answerFirst("eval_pager", happiness);
		host.untilShowing(RetestResultActivity.class).untilText("这段时间你们的感情更幸福了。");
		int score = 0;
		for (int[] points : happiness.indexs) {
			score += points[0];
		}
		assertEquals(score + ".0", ((TextView) host.find("scoreValue1")).getText().toString());
		assertEquals((60 + score) + ".0", ((TextView) host.find("scoreValue2")).getText().toString());
		assertEquals("幸福总指数", ((TextView) host.find("scoreText2")).getText().toString());

		host.back().untilShowing(MoreTestsActivity.class);
		host.tap(happiness.id);
		assertEquals("该测试本周已经测试过咯！", AppHost.lastToast());
	}

	@Test
	public void theRankingsShowTheShareOfUsersBeaten() throws Exception {
		// The happiest and the most in crisis of all who were evaluated.
		evaluated("小红", 40, 30);
		evaluated("小明", 999, 999);
		host.start(screen(RankActivity.class)).untilText("100.0%");
		assertEquals("999.0", ((TextView) host.find("textScore")).getText().toString());
		host.tap("危机排名").untilText("击败危机排行");
		host.untilText("0.0%");
		assertEquals("999.0", ((TextView) host.find("textScore")).getText().toString());
	}

	@Test
	public void aCommentOnTheEmotionDataIsCountedAndCloseScoresMeet() throws Exception {
		evaluated("小红", 40, 30);
		HttpTestProccess.getInstance().getInterestCommentInfo(70, "5", "A1");
		user = evaluated("小明", 60, 10);
		HttpTestProccess.getInstance().getInterestCommentInfo(80, "5", "A1");
		SessionManager.setMeetTested();
		host.start(screen(DiscoveryActivity.class)).untilText("形象值");
		host.untilText("0条评论");
		host.tap("形象值").untilShowing(DiscoveryDetailActivity.class);
		host.type("comment_input", "我们也是这样").tap("btn_comment");
		host.until(() -> "评论成功！".equals(AppHost.lastToast()), 15000).untilText("我们也是这样");
		assertTrue(server.received.stream().anyMatch(r -> r.startsWith("discover/submitDiscoverComment?")
				&& r.contains(user) && r.contains("emotionId=1")));
		host.back().untilShowing(DiscoveryActivity.class).untilText("1条评论");

		// The affair test done, the people of close affair scores show; the charm test is offered.
		host.tap("测试邂逅").untilText("小红  70.0");
		assertEquals("80.0", ((TextView) host.find("my_score")).getText().toString());
		assertTrue(host.screenText().contains("魅力测试"));
	}

	@Test
	public void theWantedTestsAreVotedOnceEach() throws Exception {
		signIn("小红");
		HttpVoteProccess.getInstance().submitTestVote("想测婆媳关系");
		HttpVoteProccess.getInstance().submitTestVote("想测异地恋");
		user = signIn("小明");
		host.start(screen(TopicVoteActivity.class)).untilText("想测异地恋");
		host.tap("赞 0").untilText("赞 1");
		host.tap("赞 1");
		assertEquals("你已经投过票了", AppHost.lastToast());
		assertTrue(server.received.stream().anyMatch(r -> r.startsWith("testvote/valuator?") && r.contains(user)));
		host.tap("最新投票").untilText("想测婆媳关系");
	}

	@Test
	public void aTileDroppedOnAnotherSwapsPlacesWithIt() throws Exception {
		host.start(screen(TestActivity.class)).pass(200);
		ViewGroup tiles = (ViewGroup) host.find("test_root");
		View rank = tiles.getChildAt(0);
		View interest = tiles.getChildAt(1);
		assertEquals("指数排名", label(rank));
		assertEquals("兴趣测试", label(interest));

		// A long press lifts the tile; let go where it was, it is put back and nothing opens.
		float x = (rank.getLeft() + rank.getRight()) / 2f;
		float y = (rank.getTop() + rank.getBottom()) / 2f;
		touch(MotionEvent.ACTION_DOWN, tiles, x, y);
		host.pass(ViewConfiguration.getLongPressTimeout() + 100);
		assertTrue(dragImageShows());
		touch(MotionEvent.ACTION_UP, tiles, x, y);
		host.pass(500);
		assertFalse(dragImageShows());
		assertEquals(View.VISIBLE, rank.getVisibility());
		assertTrue(host.current() instanceof TestActivity);
		assertEquals("指数排名", label(rank));

		// Dropped just above the lower edge of the next tile (within the status bar's height), the
		// two tiles swap their labels; the centre tile just below keeps its own.
		View centre = tiles.getChildAt(3);
		touch(MotionEvent.ACTION_DOWN, tiles, x, y);
		host.pass(ViewConfiguration.getLongPressTimeout() + 100);
		float dropX = (interest.getLeft() + interest.getRight()) / 2f;
		float dropY = interest.getBottom() - 4;
		touch(MotionEvent.ACTION_MOVE, tiles, dropX, dropY);
		touch(MotionEvent.ACTION_MOVE, tiles, dropX, dropY);
		touch(MotionEvent.ACTION_UP, tiles, dropX, dropY);
		host.pass(500);
		assertFalse(dragImageShows());
		assertEquals("兴趣测试", label(rank));
		assertEquals("指数排名", label(interest));
		assertEquals("更多测试", label(centre));

		// This screen gives the tiles no screens to open: a tap opens none.
		touch(MotionEvent.ACTION_DOWN, tiles, x, y);
		touch(MotionEvent.ACTION_UP, tiles, x, y);
		host.pass(1000);
		assertTrue(host.current() instanceof TestActivity);
	}
}
