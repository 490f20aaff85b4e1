/*
 * Opens the older main screen straight to its channel tab, with a second user's channel made
 * beforehand so there is one to find. It then checks the hot and newest pages, a search for that
 * channel by a word, and the creation of a new channel.
 */
package com.renrerix.marriagescoring.met;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelCreate;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.activity.topic.ChannelSearchActivity;

/** The older version's channel tab, on the older main screen started as the host starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OlderChannelTest {

	/** The hot and newest channels, a search by a word, and a channel created with its first-topic hint. */
	@Test
	public void browseSearchAndCreateChannels() throws Exception {
		String other = ChannelTopicTest.otherUser();
		ChannelTopicTest.channelBy(other, "海边婚礼");
		AppHost host = AppHost.fresh();
		String me = ChannelTopicTest.otherUser();
		// Setting the session id stands in for a login, so the test may create a channel.
		SessionManager.setUserId(me);
		host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).tap("main_tab_channel").untilText("海边婚礼");
		host.tap("最新频道");
		// 最新频道 turns the pager to index 1, the second page.
		assertEquals(1, ((ViewPager) host.find("channel_pager")).getCurrentItem());

		host.tap("更多").tap("搜索频道").untilShowing(ChannelSearchActivity.class);
		host.type("search_edit", "婚礼").tap("search_button").untilText("海边婚礼");
		host.tap("海边婚礼").untilShowing(ActivityTopic.class).untilText("海边婚礼的主题");

		host.back().back().tap("更多").tap("创建频道").untilShowing(ActivityChannelCreate.class).tap("提交");
		// An empty name fails the 3 to 15 character rule; 我们的纪念日 has 6 characters and passes.
		assertEquals("频道名称只能输入3—15字！", AppHost.lastToast());
		host.type("channel_et_name", "我们的纪念日").type("channel_et_themes", "记下每个纪念日");
		ChannelTopicTest.pickPicture(host, "channel_iv_icon").tap("提交").untilShowing(MainActivity.class);
		host.untilText("创建频道需要发布一个话题").tap("确定").untilShowing(ActivityTopic.class).untilText("记下每个纪念日");
		// The new channel is read at index 0 and must belong to me.
		assertEquals(me, AppHost.backend().topics.channels.get(0).getString("userId"));

		host.back().untilShowing(MainActivity.class).tap("更多").tap("创建频道");
		// A second creation on the same day is refused at the menu, before the form opens.
		assertEquals("一天只能创建一个频道哦！", AppHost.lastToast());
	}
}
