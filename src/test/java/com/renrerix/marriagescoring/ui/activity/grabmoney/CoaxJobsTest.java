/*
 * Robolectric tests for "哄我开心" red-envelope requests. setUp credits the sender 1000 coins and
 * signs them in; publish then drives the list, text, type and price screens to post 300 coins in 3
 * envelopes, and grab switches to the grabber to take one with a reply. The random kind pays the
 * grabber at once, and the test goes on to comments, replies, sharing and a reply sent during a
 * refresh. The male kind holds the grab until the sender designates the grabber, which pays 100
 * coins.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.met.ChannelTopicTest;

import cn.sharesdk.onekeyshare.OnekeyShare;
import server.Happy;
import server.Wallet;

/** "哄我开心": publish a red-envelope request, grab it, comment and reply, share, designate. */
@RunWith(RobolectricTestRunner.class)
public class CoaxJobsTest {
	private AppHost host;
	private Wallet wallet;
	private Happy happy;
	/**
	 * JUnit makes one instance per test, so each test gets its own pair of new ids.
	 */
	private final String sender = "s" + System.nanoTime(), grabber = "g" + System.nanoTime();

	@Before
	public void setUp() throws Exception {
		host = AppHost.fresh();
		wallet = AppHost.backend().wallet;
		happy = AppHost.backend().happy;
		// The 1000 coins leave 700 after publishing 300, as publish checks.
		wallet.income(sender, 1000, "充值");
		signIn(sender);
	}

	/** The user of this id is signed in on the device. */
	private static void signIn(String userId) throws Exception {
		// getOrCreate makes the backend know the user before the device marks them as logged in.
		AppHost.backend().users.getOrCreate(userId);
		UserPrefrences.setUserId(userId);
		UserPrefrences.setUserLogin(true);
	}

	/** The sender publishes 300 coins in 3 envelopes of the kind tapped on the type step. */
	private void publish(String text, String kind) throws Exception {
		host.start(new Intent(RuntimeEnvironment.getApplication(), HappyListActivity.class)).pass(300);
		host.tap("发布").untilShowing(PublishTextActivity.class).type("content_edit", text).tap("publish_button");
		host.untilShowing(PublishTypeActivity.class).tap(kind).untilShowing(PublishPriceActivity.class).pass(300);
		// A count far past the limit is refused with the 30-envelope cap, before the real count of
		// 3 is typed.
		host.type("money_edit", "300").type("count_edit", "30000000000").tap("publish_button");
		assertEquals("哄包数量超过当前最大个数：30个", AppHost.lastToast());
		// "是的" confirms the payment, which takes the 300 coins from the sender's wallet.
		host.type("count_edit", "3").tap("publish_button").tap("是的");
		host.untilShowing(HappyListActivity.class).untilText(text);
		assertEquals(700, wallet.cash(sender));
	}

	/** The grabber opens the request from the list and grabs an envelope with a reply. */
	private void grab(String text, String reply) throws Exception {
		// Switching users on the device only; the list screen stays open for the tap.
		signIn(grabber);
		host.tap("~" + text).untilShowing(HappyDetailActivity.class).tap("submit_grad_btn");
		host.untilShowing(HappyCommentActivity.class).type("comment_input", reply).tap("submit_view");
		host.untilShowing(HappyDetailActivity.class).untilText(reply);
	}

	@Test
	public void aRandomEnvelopeOpensForTheGrabberWhoCommentsRepliesAndShares() throws Exception {
		publish("今天心情不好，求哄", "all_button");
		assertTrue(host.screenText().contains("300 美币"));

		grab("今天心情不好，求哄", "别难过，我请你吃饭");
		int won = wallet.cash(grabber);
		// 300 coins in 3 envelopes leave at least one coin for each of the other two, so one
		// envelope holds at most 300 - 2 = 298.
		assertTrue(won > 0 && won <= 298);
		assertEquals("恭喜你抢到" + won + "美币", AppHost.lastToast());
		host.untilText("抢到" + won + "美币");

		host.tap("top_iv_right");
		// The share sheet's text is read from the last share that OnekeyShare recorded.
		assertEquals("快来和我一起抢哄包吧，天天都有现金哦！", OnekeyShare.lastShared().text);

		host.tap("~别难过").untilShowing(HappyDetailCommentActivity.class);
		host.type("inputEdit", "谢谢你").tap("sub_submit_btn");
		host.until(() -> "评论成功！".equals(AppHost.lastToast()), 5000).untilText("谢谢你");
		host.tap("~谢谢你");
		// Tapping a comment fills the box with this prefix naming its author, such as "回复 @nick：".
		String prefix = "回复 @" + AppHost.backend().users.nick(grabber) + "：";
		assertEquals(prefix, ((EditText) host.find("inputEdit")).getText().toString());
		host.type("inputEdit", prefix + "不客气").tap("sub_submit_btn");
		host.until(() -> ((EditText) host.find("inputEdit")).length() == 0 && host.screenText().contains(prefix + "不客气"), 15000);
		JSONObject answer = happy.comments.get(0);
		// The backend stores the reply without the prefix, so typing prefix + "不客气" stores "不客气",
		// with the grabber's nick as replyNick.
		assertEquals("不客气", answer.getString("content"));
		assertEquals(AppHost.backend().users.nick(grabber), answer.getString("replyNick"));

		// A reply sent while a pull-down refresh still loads is dropped; once the list is back, it can be sent.
		host.tap("~谢谢你").type("inputEdit", prefix + "下次再聊");
		// The click lands while the list is still refreshing, so the reply stays in the box.
		ChannelTopicTest.pullDown(host, "comment_refresh_list").find("sub_submit_btn").performClick();
		host.until(() -> !host.shows("正在刷新…"), 5000).tap("sub_submit_btn");
		host.until(() -> ((EditText) host.find("inputEdit")).length() == 0 && host.screenText().contains(prefix + "下次再聊"), 15000);
	}

	@Test
	public void theSenderDesignatesWhoGetsAnEnvelope() throws Exception {
		publish("谁能逗我笑", "male_button");
		grab("谁能逗我笑", "给你讲个笑话");
		assertEquals("抢哄包成功，等待施主指定", AppHost.lastToast());
		// For this kind the grab pays nothing until the sender designates the grabber.
		assertEquals(0, wallet.cash(grabber));

		signIn(sender);
		host.back().untilShowing(HappyListActivity.class);
		host.tap("~谁能逗我笑").untilShowing(HappyDetailActivity.class).untilText("给你讲个笑话");
		// Designating pays one envelope: 300 coins over 3 envelopes gives 100.
		host.tap("指定").tap("item_btn_designate").untilText("抢到100美币");
		assertEquals(100, wallet.cash(grabber));
	}
}
