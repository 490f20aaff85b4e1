/*
 * Runs each job of the Test tab from a new user's first run, given by StartTest.firstRun, and
 * checks both the screens and the requests the app sent. Static helpers call backend actions over
 * HTTP to make other users, comments and results, answer a test by matching each question's and
 * answer's text on the pager, and log in when a screen asks for it. received() reads back the
 * requests this device's user sent, so counts show what the app did and did not send. The last
 * tests check the score-band rule over every built-in test and how past results are listed.
 */
package com.renrerix.marriagescoring.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.StartTest;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.ActivityMain;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityAbout;
import com.renrerix.marriagescoring.ui.activity.test.ActivityTestComment;
import com.renrerix.marriagescoring.ui.activity.test.ActivityTestResult;
import com.renrerix.marriagescoring.ui.activity.test.ActivityTestStart;
import com.renrerix.marriagescoring.ui.model.local.TestGirlLover;
import com.renrerix.marriagescoring.ui.model.local.TestGirlMarried;
import com.renrerix.marriagescoring.ui.view.TestHexView;

/**
 * The Test tab's jobs, each from a new user's first run: take a built-in test and see the result,
 * review past results, like a test, comment and reply, like and report a comment, switch role,
 * share; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TestTabTest {

	/** Calls an action of the backend stand-in, as another user's app would. */
	static void backend(String action, String... params) throws Exception {
		// Builds a GET URL from the action and name/value pairs, encoding only the values and
		// leaving a trailing '&'; params must come in pairs, since params[i + 1] is read for every
		// name.
		StringBuilder url = new StringBuilder(AppHost.backend().getBaseUrl()).append('/').append(action)
				.append(".action?");
		for (int i = 0; i < params.length; i += 2) {
			url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
		}
		// Opening and closing the stream sends the request; the reply body is not read.
		new URL(url.toString()).openStream().close();
	}

	/** Another user (of the role) on the backend; returns the id. */
	static String otherUser(String role) throws Exception {
		// The nanoTime suffix gives a new id for each call.
		String id = "other" + System.nanoTime();
		backend("user/newUser", "view.id", id, "view.roleCode", role);
		return id;
	}

	/** Another user's comment on the test; returns the user's nick. */
	static String otherComment(String testId, String text) throws Exception {
		String other = otherUser("role_1");
		backend("interest/saveComment", "comView.testId", testId, "comView.userId", other, "comView.context", text);
		// The nick is what the comment list shows for that user.
		return AppHost.backend().users.nick(other);
	}

	/** Opens the test from its tile and gives question i the answer of column columns[i]. */
	static AppHost take(AppHost host, com.renrerix.marriagescoring.ui.model.local.Test test, int... columns)
			throws Exception {
		// The tile is tapped by the trimmed title with the "~" prefix, then the answers are given
		// on the start screen.
		return answer(host.tap("~" + test.title.trim()).untilShowing(ActivityTestStart.class), test, columns);
	}

	/** On the test's questions, gives question i the answer of column columns[i]. */
	static AppHost answer(AppHost host, com.renrerix.marriagescoring.ui.model.local.Test test, int... columns)
			throws Exception {
		// Each question page has three answer views, so a column in columns must be 0, 1 or 2.
		int[] answers = { R.id.item_tv_answer1, R.id.item_tv_answer2, R.id.item_tv_answer3 };
		for (int q = 0; q < columns.length; q++) {
			ViewPager pager = (ViewPager) host.current().findViewById(R.id.evaluation_viewpager);
			// Only the pages the pager has created so far are searched, and the page is picked by
			// its question text, not by position.
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (((TextView) page.findViewById(R.id.item_tv_question)).getText().equals(test.questions[q])) {
					for (int id : answers) {
						TextView answer = (TextView) page.findViewById(id);
						// The answer row, the TextView's parent, is clicked rather than the text
						// itself.
						if (answer.getText().equals(test.answers[q][columns[q]])) {
							((View) answer.getParent()).performClick();
						}
					}
				}
			}
			// The pause lets the pager move to the next question before the next one is looked up.
			host.pass(500);
		}
		// The result screen counts as loaded once the section about other takers shows.
		return host.untilShowing(ActivityTestResult.class).untilText("和你做同样测试的人").pass(500);
	}

	/** Gives the user an account on the backend and logs in with it on the login screen. */
	static AppHost logIn(AppHost host) throws Exception {
		// The account is registered under the device's current user id, so the login that follows
		// belongs to the same user; a login screen must already be open or about to open.
		String name = "u" + System.nanoTime();
		backend("user/register", "view.id", UserPrefrences.getUserId(), "view.username", name, "view.password",
				"secret1");
		host.untilShowing(ActivityLogin.class).type("login_et_username", name).type("login_et_password", "secret1");
		// Returns once any screen other than the login screen is current, within 5000 ms.
		return host.tap("login_btn_login").until(() -> !(host.current() instanceof ActivityLogin), 5000);
	}

	static String text(AppHost host, int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	static String hex(AppHost host, int id) {
		// The hexagon view keeps its value as a String, which is what the tests compare.
		return ((TestHexView) host.current().findViewById(id)).percent;
	}

	/** The view of this id in the list row that shows the text. */
	static View inRow(AppHost host, String text, int id) {
		// Climbs from the view showing the text to the first ancestor that holds a view of the id,
		// which is taken to be that text's list row.
		View v = host.find(text);
		while (v.findViewById(id) == null) {
			v = (View) v.getParent();
		}
		return v.findViewById(id);
	}

	static List<String> received(String action) throws Exception {
		List<String> found = new ArrayList<>();
		// Iterates a copy, so requests added while looping do not change the list being read.
		for (String r : new ArrayList<>(AppHost.backend().received)) {
			// A request counts if it is for this action and carries this device's user id anywhere
			// in its parameters, so requests made for other users are left out.
			if (r.startsWith(action + "?") && r.contains(UserPrefrences.getUserId())) {
				found.add(r);
			}
		}
		return found;
	}

	@Test
	public void takeALocalTestAndSeeTheScore() throws Exception {
		AppHost host = StartTest.firstRun();
		// A result by another user for test 3 is saved before the take, so the result screen has
		// other takers' data to show.
		backend("interest/saveResult", "userId", otherUser("role_2"), "testId", "3", "score", "30", "options", "0:1");
		com.renrerix.marriagescoring.ui.model.local.Test test = TestGirlLover.TESTS[2];
		take(host, test, 0, 1, 0, 1, 1, 1, 1, 1, 2, 2);

		// 12+5+11+5+4+4+3+5+2+0
		assertEquals("51", text(host, R.id.evaluation_tv_count));
		// 51 lies in the 50-69 band, so results[2] is expected.
		assertTrue(text(host, R.id.evaluation_tv_result).contains(test.results[2]));
		// The two questions named here are those that scored most, 12 for question 0 and 11 for
		// question 2, highest first.
		assertTrue(text(host, R.id.evaluation_tv_data3).contains(test.questions[0] + "\" 和 \"" + test.questions[2]));
		// The two named here scored least, 0 for question 9 and 2 for question 8, lowest first.
		assertTrue(text(host, R.id.evaluation_tv_data4).contains(test.questions[9] + "\" 和 \"" + test.questions[8]));
		assertEquals("100", hex(host, R.id.evaluation_hv_data2));
		assertTrue(Integer.parseInt(hex(host, R.id.evaluation_hv_data1)) > 0);
		assertEquals("0", text(host, R.id.result_tv_praise));
		// The options string lists the points of each question by index, the same ones that add up
		// to the score.
		assertEquals("interest/saveResult?{userId=" + UserPrefrences.getUserId()
				+ ", testId=3, score=51, options=0:12,1:5,2:11,3:5,4:4,5:4,6:3,7:5,8:2,9:0}",
				received("interest/saveResult").get(0));
		// Taking the test again with every answer in column 1 sends a second result:
		// 4+5+6+5+4+4+3+5+6+8 = 50.
		answer(host.tap("重新测试").untilShowing(ActivityTestStart.class), test, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		assertEquals("interest/saveResult?{userId=" + UserPrefrences.getUserId()
				+ ", testId=3, score=50, options=0:4,1:5,2:6,3:5,4:4,5:4,6:3,7:5,8:6,9:8}",
				received("interest/saveResult").get(1));
	}

	@Test
	public void reviewPastResults() throws Exception {
		AppHost host = StartTest.firstRun();
		com.renrerix.marriagescoring.ui.model.local.Test test = TestGirlLover.TESTS[0];
		// All column-1 answers on the first test give 60, which the past-results list shows under
		// its title.
		take(host, test, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1).back().untilShowing(ActivityMain.class);

		// The zero comment count shows once the list has loaded.
		host.tap("已测").untilText("已有0条讨论");
		assertTrue(host.screenText().contains(test.title + "\n 已有0条讨论  \n60\n"));
		host.tap(test.title).untilShowing(ActivityTestResult.class).untilText("和你做同样测试的人");
		assertEquals("60", text(host, R.id.evaluation_tv_count));
		// Reopening the past result shows the saved score and the text of its band, 60 falling in
		// 50-69.
		assertTrue(text(host, R.id.evaluation_tv_result).contains(test.getResult(60)));
	}

	@Test
	public void likeATestOnce() throws Exception {
		AppHost host = StartTest.firstRun();
		take(host, TestGirlLover.TESTS[0], 0, 0, 0, 0, 0, 0, 0, 0, 0, 2);
		// Liking raises the count shown from 0 to 1.
		host.tap("result_fl_praise").pass(500);
		assertEquals("点赞成功", AppHost.lastToast());
		assertEquals("1", text(host, R.id.result_tv_praise));

		// After one like, both a dislike and a second like are refused on the device: the counts
		// stay 1 and 0 and only one praise request is sent, with no step request.
		host.tap("result_fl_down").pass(500);
		assertEquals("你已经赞过或踩过", AppHost.lastToast());
		host.tap("result_fl_praise").pass(500);
		assertEquals("1", text(host, R.id.result_tv_praise));
		assertEquals("0", text(host, R.id.result_tv_down));
		assertEquals(1, received("interest/praise").size());
		assertTrue(received("interest/step").isEmpty());
	}

	@Test
	public void commentOnATestAndReply() throws Exception {
		AppHost host = StartTest.firstRun();
		// The comment is on test id 2, which is the test at TESTS[1], so it is shown alongside
		// this user's own comment.
		String other = otherComment("2", "他最近总加班");
		take(host, TestGirlLover.TESTS[1], 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		// Commenting without an account only shows a toast and leads to login; after logIn the
		// result screen is back.
		host.tap("result_tv_comment");
		assertEquals("请登录", AppHost.lastToast());
		logIn(host).untilShowing(ActivityTestResult.class);

		host.tap("result_tv_comment").type("et", "准").tap("comment");
		// A one-character comment is refused by the 3-280 length rule before anything is sent.
		assertEquals("字数限制在3-280之内", AppHost.lastToast());
		host.type("et", "很准的测试").tap("comment").untilShowing(ActivityTestComment.class).untilText("最新留言(2)");
		assertTrue(host.screenText().contains(UserPrefrences.getUserName() + "\n18\n刚刚\n0\n很准的测试\n"));
		assertTrue(host.screenText().contains(other + "\n18\n刚刚\n0\n他最近总加班\n"));

		// Tapping the other user's row fills the input with a reply prefix naming that user.
		inRow(host, "他最近总加班", R.id.item_rl_top).performClick();
		host.pass(100);
		EditText input = (EditText) host.find("et");
		assertEquals("回复 @" + other + "：", input.getText().toString());
		host.type("et", input.getText() + "是啊").tap("发送").untilText("最新留言(3)");
		assertTrue(host.screenText().contains("回复 @" + other + "：是啊\n@" + other + "：他最近总加班\n"));
		// Only the typed text after the prefix is sent as the reply's context, and it is this
		// user's second saveComment request after the first comment.
		assertTrue(received("interest/saveComment").get(1).contains("comView.context=是啊"));
	}

	@Test
	public void likeAndReportAComment() throws Exception {
		AppHost host = StartTest.firstRun();
		otherComment("4", "保鲜要靠两个人");
		take(host, TestGirlLover.TESTS[3], 2, 2, 2, 2, 2, 2, 2, 2, 2, 2).tap("result_tv_comment");
		logIn(host).untilShowing(ActivityTestResult.class).tap("result_tv_comment").type("et", "说得对呀");
		host.tap("comment").untilShowing(ActivityTestComment.class).untilText("保鲜要靠两个人");

		// Liking a comment raises its count to 1; a second like is refused on the device, so one
		// praiseComment request is sent in all.
		inRow(host, "保鲜要靠两个人", R.id.item_ll_praise).performClick();
		host.pass(500);
		assertEquals("点赞成功！", AppHost.lastToast());
		assertEquals("1", ((TextView) inRow(host, "保鲜要靠两个人", R.id.head_tv_number)).getText().toString());
		inRow(host, "保鲜要靠两个人", R.id.item_ll_praise).performClick();
		host.pass(500);
		assertEquals("已经点过赞咯！", AppHost.lastToast());
		assertEquals(1, received("interest/praiseComment").size());

		// Reporting sends one testCommentReport request.
		inRow(host, "保鲜要靠两个人", R.id.item_ll_report).performClick();
		host.pass(500);
		assertEquals("举报成功！", AppHost.lastToast());
		assertEquals(1, received("interest/testCommentReport").size());
	}

	@Test
	public void switchRoleFromTheActionBar() throws Exception {
		AppHost host = StartTest.firstRun();
		// Picking a role saves it on the backend as role_4 and loads that role's test list once,
		// shown by its first test's description.
		host.tap("top_iv_right").tap("已婚女").untilText(TestGirlMarried.TESTS[0].dec);
		assertEquals("转换成功！", AppHost.lastToast());
		assertEquals("role_4", AppHost.backend().users.byId.get(UserPrefrences.getUserId()).getString("role"));
		assertEquals(1, received("interest/testList").stream().filter(r -> r.contains("role=role_4")).count());

		// Picking the role already set only shows a toast, so updateRoleCode is sent once in all.
		host.tap("top_iv_right").tap("已婚女");
		assertEquals("当前已经是该角色", AppHost.lastToast());
		assertEquals(1, received("user/updateRoleCode").size());
	}

	@Test
	public void shareAResultAndTheApp() throws Exception {
		AppHost host = StartTest.firstRun();
		// The result's share gets the app's title and a text that starts with the test's title.
		take(host, TestGirlLover.TESTS[1], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).tap("分享");
		OnekeyShare shared = OnekeyShare.lastShared();
		assertEquals("美活 | 情感测试大全，情感困惑一测便知，超准！", shared.title);
		assertTrue(shared.text.startsWith("Ta是喜欢吗？"));
		assertEquals("http://www.app-site.example/", shared.url);

		host.back().tap("path_main_btn").pass(500).tap("path_main_mine_layout").pass(500);
		host.tap("关于美活").untilShowing(ActivityAbout.class).tap("分享给好友");
		// Sharing from the about screen builds a new OnekeyShare but with the same text as the
		// result's share.
		assertFalse(shared == OnekeyShare.lastShared());
		assertEquals(shared.text, OnekeyShare.lastShared().text);
	}

	@Test
	public void aScoreGetsTheResultOfItsBand() {
		// Each score maps to its band: 0-29 to 0, 30-49 to 1, 50-69 to 2, 70-84 to 3, 85-99 to 4
		// and 100 to 5, checked at both ends of every band for every built-in test of every role.
		int[] scores = { 0, 29, 30, 49, 50, 69, 70, 84, 85, 99, 100 };
		int[] bands = { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5 };
		for (com.renrerix.marriagescoring.ui.model.local.Test[] role : MarryApplication.sTestLocal) {
			for (com.renrerix.marriagescoring.ui.model.local.Test test : role) {
				for (int i = 0; i < scores.length; i++) {
					assertEquals(test.title, test.results[bands[i]], test.getResult(scores[i]));
				}
			}
		}
	}

	@Test
	public void pastResultsShowAsOneFreshFirstPage() throws Exception {
		AppHost host = StartTest.firstRun();
		String me = UserPrefrences.getUserId();
		// Two results saved on the backend show newest first: test 2 with 50, then test 1 with 40.
		backend("interest/saveResult", "userId", me, "testId", "1", "score", "40", "options", "0:7");
		backend("interest/saveResult", "userId", me, "testId", "2", "score", "50", "options", "0:7");
		host.tap("已测").untilText("条讨论");
		assertTrue(host.screenText().contains("我的情感算幸福吗？\n 已有0条讨论  \n50\n评论\n给我的情感打个分\n 已有0条讨论  \n40\n"));

		// A newer result for test 1 replaces its entry rather than adding one, and moves it to the
		// top with 70.
		backend("interest/saveResult", "userId", me, "testId", "1", "score", "70", "options", "0:11");
		host.tap("测试").untilText("已有很多人测过").tap("已测").untilText("70");
		assertTrue(host.screenText().endsWith("给我的情感打个分\n 已有0条讨论  \n70\n评论\n我的情感算幸福吗？\n 已有0条讨论  \n50\n评论\n"));
		// Every past-results request asks for page 1 with 16 per page, so the list is loaded again
		// from the start instead of being added to.
		for (String r : received("interest/userTest")) {
			assertTrue(r, r.endsWith("page=1, pageSize=16}"));
		}
	}

	@Test
	public void aTestIsLikedOncePerUserOnAnyDevice() throws Exception {
		AppHost host = StartTest.firstRun();
		// The like is made before the account exists, under the device's user id, and the account
		// is then registered with that same id.
		take(host, TestGirlLover.TESTS[3], 1, 1, 1, 1, 1, 1, 1, 1, 1, 1).tap("result_fl_praise").pass(500);
		assertEquals("1", text(host, R.id.result_tv_praise));
		String name = "u" + System.nanoTime();
		backend("user/register", "view.id", UserPrefrences.getUserId(), "view.username", name, "view.password", "secret1");

		// the same user on a new device
		host = StartTest.firstRun();
		host.tap("path_main_btn").pass(500).tap("path_main_mine_layout").pass(500).tap("mine_head");
		host.untilShowing(ActivityLogin.class).type("login_et_username", name).type("login_et_password", "secret1");
		host.tap("login_btn_login").untilShowing(ActivityMain.class);
		host.tap("path_main_btn").pass(500).tap("path_main_test_layout").pass(500).tap("已测");
		host.untilText("条讨论").tap("~我的情感保鲜了吗").untilShowing(ActivityTestResult.class).untilText("赞 ");
		// The other device shows the like count of 1 and refuses another like, so the like is kept
		// per user on the backend, not only on the device.
		assertEquals("1", text(host, R.id.result_tv_praise));
		host.tap("result_fl_praise").pass(500);
		assertEquals("你已经赞过或踩过", AppHost.lastToast());
		assertEquals("1", text(host, R.id.result_tv_praise));
	}
}
