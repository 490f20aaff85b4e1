/*
 * Robolectric tests of the older "帮我选择" photo feed and the emotion stories. The helpers sign a
 * user in by writing UserPrefrences, start a screen with a 300 ms wait, poll for an exact toast,
 * force a pull-refresh, and count list rows. received() checks request prefixes in the backend's
 * log. The photo test switches between poster, voter and poster again on one feed to see each
 * user's own buttons.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The older "帮我选择" feed and the emotion stories, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
	private AppHost host;
	private List<String> received;

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		// received keeps the backend's own list, so later requests show up in it without fetching
		// it again.
		received = AppHost.backend().received;
	}

	/** The user of this id is signed in on the device. */
	private static String signIn(String userId) throws Exception {
		AppHost.backend().users.getOrCreate(userId);
		UserPrefrences.setUserId(userId);
		UserPrefrences.setUserLogin(true);
		return userId;
	}

	private AppHost start(Class<? extends Activity> screen) throws Exception {
		return host.start(new Intent(RuntimeEnvironment.getApplication(), screen)).pass(300);
	}

	private AppHost untilToast(String text) throws Exception {
		// Polls up to 15 s until the last toast equals the text exactly.
		return host.until(() -> text.equals(AppHost.lastToast()), 15000);
	}

	private AppHost refresh() throws Exception {
		((PullToRefreshListView) host.find("refresh_list")).setRefreshing();
		return host.pass(500);
	}

	private static int rows(AppHost host) {
		return ((PullToRefreshListView) host.find("refresh_list")).getRefreshableView().getAdapter().getCount();
	}

	private boolean received(String action) {
		return received.stream().anyMatch(r -> r.startsWith(action));
	}

	@Test
	public void aPhotoIsPostedForScoringThenVotedReportedAndDeleted() throws Exception {
		signIn("p" + System.nanoTime());
		start(HelpChoiceActivity.class).tap("userInfo_rightwg").tap("dialog_upload_camera");
		// host.outside holds the intent the app sent to the camera; an 8x8 PNG is written to its
		// EXTRA_OUTPUT path as the shot.
		File photo = new File(((Uri) host.outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answering the camera makes the app send a crop intent next.
		host.answer(Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP", host.outside.getAction());
		// An empty result from the crop is enough to start the upload.
		host.answer(Activity.RESULT_OK, new Intent());
		untilToast("提交成功");
		// The submit request must carry the poster's id as userLoginId.
		assertTrue(received("helpmechoose/submitHelpMeChooses?{userLoginId=" + UserPrefrences.getUserId()));
		String poster = UserPrefrences.getUserId();

		signIn("v" + System.nanoTime());
		// A second user refreshes, votes "8分以上" and then sees that choice at 100%.
		refresh().untilText("8分以上").tap("8分以上").untilText("100%");
		assertTrue(received("helpmechoose/valuator"));
		// On someone else's post, this button reports it.
		host.tap("item_btn_report_del").tap("dialog_btn_fixed");
		untilToast("举报成功！");

		signIn(poster);
		// Rows are counted after the refresh, so the delete must leave exactly one fewer.
		int rows = rows(refresh());
		// On the poster's own post, the same button deletes it.
		host.tap("item_btn_report_del").tap("dialog_btn_fixed");
		untilToast("删除成功！");
		assertEquals(rows - 1, rows(host));
		assertTrue(received("helpmechoose/deleteHelpMeChoose"));
	}

	@Test
	public void aStoryIsReadPraisedCommentedAndShared() throws Exception {
		signIn("r" + System.nanoTime());
		start(MotionStoryActivity.class).untilText("吵架之后，谁先低头");
		// Waits up to 5 s for the by-time article request before tapping a title.
		host.tap("最新文章").until(() -> received("article/getArticleInfomationByCreateTime"), 5000).pass(300);
		host.tap("~婚后如何保持新鲜感").untilShowing(StoryDetailActivity.class).untilText("每周留出一个晚上");

		host.tap("layout_praise");
		untilToast("点赞成功！");
		// The praise count on the button goes to 1.
		host.untilText("赞 \n1");

		host.type("edittext_comment", "说得好").tap("button_send");
		// The comment is done when the input is cleared and its text is listed.
		host.until(() -> ((EditText) host.find("edittext_comment")).length() == 0 && host.screenText().contains("说得好"), 15000);

		host.tap("layout_share").pass(300);
		assertEquals("婚后如何保持新鲜感", OnekeyShare.lastShared().text);
		// The share must carry the title and an image file that exists.
		assertTrue(new File(OnekeyShare.lastShared().imagePath).isFile());
	}
}
