/*
 * Shows another user's profile header and a pull-to-refresh timeline of their channels and topics,
 * along with a follow toggle. onCreate reads the target user from the launch intent, builds the
 * header from it and calls load(false). Each load response rewrites the user fields, rebuilds the
 * header, and then either replaces or extends the TimelineTopicAdapter. Paging reads the ids
 * already in the adapter, so a first page must exist before more can load. The row tapped last is
 * kept in position so that count changes reported through onCountAdded update that row in place.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.CountViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.manager.http.response._ChannelTopic;
import com.renrerix.marriagescoring.manager.http.response._ChatResponse;
import com.renrerix.marriagescoring.manager.http.response._TopicItem;
import com.renrerix.marriagescoring.manager.interfaces.ICountChangeListener;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityImageView;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.TimelineTopicAdapter;
import com.renrerix.marriagescoring.ui.model.BaseContent;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.model.TimelineTopic;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ActivityChannelUser
 * @PackageName com.renrerix.marriagescoring.ui.activity.met
 */
public class ActivityChannelUser extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener,
        AdapterView.OnItemClickListener, ICountChangeListener {
    /**
     * The target user, filled from the intent and then overwritten by each profile response and by
     * the follow toggle.
     */
    private BaseContent mChatUser;

    /**
     * Launches this screen for a user. The flag lets a non-activity context start it, and the user
     * travels as a serializable extra under "key", which onCreate reads back.
     */
    public static void chat(Context context, BaseContent user2Chat) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityChannelUser.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key", user2Chat);
        context.startActivity(intent);
    }

    private TextView mFollowView;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private View headView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_user);
        super.initActionbar();
        if (getIntent().hasExtra("key")) {
            mChatUser = (BaseContent) getIntent().getSerializableExtra("key");
        } else {
            mChatUser = new BaseContent();
        }
        // Closes the screen before any view setup when there is no target id or the target is the
        // signed-in user; the return keeps the rest of onCreate from running.
        if (TextUtils.isEmpty(mChatUser.userId) || mChatUser.userId.equals(UserPrefrences.getUserId())) {
            finish();
            return;
        }
        mActionbar.setTitle(mChatUser.name);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.topic_lv_ask);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        // mFollowView must be found before fillHeadView runs, because fillHeadView sets its label
        // from the follow flag.
        mFollowView = (TextView) findViewById(R.id.user_tv_follow);
        // Inflated without a parent so it can be added as a list header; as the first header it
        // takes list index 0 in onItemClick.
        headView = LayoutInflater.from(this).inflate(
                R.layout.inc_usermessage_head, null);
        fillHeadView();
        mListView.addHeaderView(headView);
        mListView.setOnItemClickListener(this);
        // Loads the first page; no adapter exists until its response arrives, so a pull from the
        // bottom before then ends at once in load.
        load(false);

        // Registered here and removed in onDestroy; events arrive through onCountAdded.
        CountViewModel.getInstance().registerAccountStateChangeListener(this);
        findViewById(R.id.usergood_ll_buy).setOnClickListener(this);
        findViewById(R.id.usergood_ll_user).setOnClickListener(this);
    }

    private TextView mEmptyView;
    /**
     * Writes mChatUser into the header views and the follow label. It runs once from onCreate and
     * again after each profile response, building a new NameViewHolder each time.
     */
    private void fillHeadView() {
        mEmptyView = (TextView) headView.findViewById(R.id.user_tv_empty);
        NameViewHolder nameViewHolder = new NameViewHolder(this) {
            @Override
            public void onIconItemClick(BaseContent model) {
                ActivityImageView.doShowImage(ActivityChannelUser.this,
                        model.icon);
            }
        };
        nameViewHolder.initView(headView);
        nameViewHolder.fillView(mChatUser);

        TextView channelCountView = (TextView) headView
                .findViewById(R.id.user_tv_channelcount);
        // An empty channel count shows "0", while the topic count below is set as it comes.
        if (TextUtils.isEmpty(mChatUser.contentTimes)) {
            channelCountView.setText("0");
        } else {
            channelCountView.setText(mChatUser.contentTimes);
        }
        TextView topicCountView = (TextView) headView
                .findViewById(R.id.user_tv_topiccount);
        topicCountView.setText(mChatUser.praiseTimes);

        TextView timeView = (TextView) headView.findViewById(R.id.item_tv_time);
        // Shows the join time followed by a label meaning joined.
        timeView.setText(mChatUser.time + " 加入");

        // A follow flag of 1 shows the unfollow label; any other value shows the follow label.
        if (mChatUser.isPraiseOrStep == 1) {
            mFollowView.setText("取消关注");
        } else {
            mFollowView.setText("加关注");
        }
    }

    /**
     * With isMore false, fetches the first page and replaces the adapter; with isMore true,
     * fetches the page after the items already shown and appends it.
     */
    private void load(final boolean isMore) {
        // With nothing to page from yet, ends the pull animation without sending a request.
        if (isMore && (mTopicAdapter == null || mTopicAdapter.isEmpty())) {
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        new Work<Object>() {
            @Override
            protected void onNetDisConnected() {
                // Without a network, only the refresh indicator is stopped and the list keeps its
                // content.
                mPullToRefreshListView.onRefreshComplete();
            }
            @Override
            protected Object loadInThread() {
                if (isMore) {
                    // The cursor is the id of the last topic and the last channel in list order.
                    // For example, [channel A, topic B, channel C] sends channelId C and topicId
                    // B, and a kind with no item keeps "".
                    List<TimelineTopic> lists = mTopicAdapter.getDatas();
                    String channelId = "";
                    String topicId = "";
                    for (int i = 0; i < lists.size(); i++) {
                        TimelineTopic item = lists.get(i);
                        if (item.isTopic) {
                            topicId = item.id;
                        } else {
                            channelId = item.id;
                        }
                    }
                    return HttpProccess.getTimelineHttpProccess()
                            .getChannelInfomationUpSlide(
                                    "getFriedInfomationUpSlide.action",
                                    mChatUser.userId, channelId, topicId, 2, 15);
                } else {
                    return HttpProccess.getTimelineHttpProccess()
                            .getChannelInfomation(
                                    "getFriedInfomation.action",
                                    mChatUser.userId, 2, 15);
                }
            }
            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                // The indicator is stopped before any parsing, so it also ends when the response
                // is not a _ChannelTopic.
                mPullToRefreshListView.onRefreshComplete();
                ArrayList<TimelineTopic> lists = new ArrayList<>();
                if (res != null && res instanceof _ChannelTopic) {
                    _ChannelTopic response = (_ChannelTopic) res;
                    // Profile data replaces the header fields: topicCount is reset to "0", and
                    // praiseTimes takes the topic count shown in the header.
                    if (response.friendInfo != null) {
                        mChatUser.age = response.friendInfo.age;
                        mChatUser.icon = response.friendInfo.userHead;
                        mChatUser.name = response.friendInfo.userNick;
                        mChatUser.sex = response.friendInfo.roleCode;
                        mChatUser.level = response.friendInfo.star1;
                        mChatUser.contentTimes = response.friendInfo.channelCounts;
                        mChatUser.praiseTimes = response.friendInfo.topicsCounts;
                        mChatUser.topicCount = "0";
                        mChatUser.time = response.friendInfo.registerTime;
                        mChatUser.isPraiseOrStep = response.friendInfo.getAttentionFlagToInt();
                        fillHeadView();
                    }
                    if (response.channels != null) {
                        for (_ChannelItem item : response.channels) {
                            TimelineTopic mTimelineTopic = new TimelineTopic(item);
                            // Channel rows carry the profile owner's name in imageUrl, read after
                            // the profile update above.
                            mTimelineTopic.imageUrl = mChatUser.name;
                            lists.add(mTimelineTopic);
                        }
                    }
                    if (response.topics != null) {
                        for (_TopicItem item : response.topics) {
                            TimelineTopic t = new TimelineTopic(item);
                            // Topic rows take their level from star2.
                            t.level = item.star2;
                            lists.add(t);
                        }
                    }
                }
                // An empty or failed page shows an all-loaded toast; otherwise its rows are
                // appended to the existing adapter.
                if (isMore) {
                    if (lists.size() == 0) {
                        Toast("已经全部加载完毕！");
                    } else {
                        mTopicAdapter.append(lists);
                        mTopicAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or failed first page shows the empty label inside the header and
                    // still installs an empty adapter, so later refreshes and count updates find
                    // one.
                    if (lists == null || lists.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    // Icon clicks are turned off both by this override and by the setter below.
                    mTopicAdapter = new TimelineTopicAdapter(
                            ActivityChannelUser.this, lists) {
                        @Override
                        public boolean getIconClickEnable() {
                            return false;
                        }
                    };
                    mTopicAdapter.setTopic(false);
                    mTopicAdapter.setIconClickEnable(false);
                    mListView.setAdapter(mTopicAdapter);
                }
            }
        }.run();
    }

    /**
     * Null until the first page response arrives; load and onCountAdded check for that.
     */
    private TimelineTopicAdapter mTopicAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usergood_ll_user:
                new Work() {
                    @Override
                    protected Object loadDataInThread() {
                        // If already following (flag 1), sends the relation update with "2";
                        // otherwise adds a new follow.
                        if (mChatUser.isPraiseOrStep == 1) {
                            return HttpProccess.getFriendShipHttpProccess()
                                    .updateUserRelationInAttentionList(
                                            mChatUser.userId, "2");
                        } else {
                            return HttpProccess.getFriendShipHttpProccess()
                                    .addAttention(mChatUser.userId);
                        }
                    }

                    @Override
                    protected void postInUiThread(Object res) {
                        super.postInUiThread(res);
                        // A missing, wrong-typed or unsuccessful response leaves the flag and
                        // label unchanged and shows a retry toast.
                        if (res == null || !(res instanceof _ChatResponse)) {
                            Toast("操作失败，请稍后重试");
                            return;
                        }
                        _ChatResponse response = (_ChatResponse) res;
                        if (response == null || !response.isSuccess()) {
                            Toast("操作失败，请稍后重试");
                            return;
                        }
                        // On success the flag and label flip; unfollowing shows a fixed toast,
                        // while following shows the server's message only when it is non-empty.
                        if (mChatUser.isPraiseOrStep == 1) {
                            mChatUser.isPraiseOrStep = 0;
                            mFollowView.setText("加关注");
                            Toast("取消关注成功");
                        } else {
                            mChatUser.isPraiseOrStep = 1;
                            mFollowView.setText("取消关注");
                            if (!TextUtils.isEmpty(response.message)) {
                                Toast(response.message);
                            }
                        }
                    }
                }.run();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CountViewModel.getInstance().unRegisterAccountStateChangeListener(this);
    }

    @Override
    public void onActionbarRightClick() {

    }

    /**
     * A pull from the top reloads the first page; a pull from the bottom loads the next one.
     */
    @Override
    public void onRefresh() {
        if (mPullToRefreshListView.hasPullFromTop()) {
            load(false);
        } else {
            load(true);
        }
    }

    /**
     * Adapter index of the last tapped row, or -1 before any tap; onCountAdded applies updates to
     * this row.
     */
    int position = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        position = index;
        // Subtracts the header row. Tapping the first timeline row gives index 1 and position 0,
        // while tapping the header gives -1 and is ignored.
        position--;
        if (position >= 0) {
            TimelineTopic item = mTopicAdapter.getItem(position);
            // Topics open their detail view; channels are wrapped in a Channel that holds only the
            // id and name.
            if (item.isTopic) {
                ActivityTopicDetail.showDetail(this, item);
            } else {
                Channel channel = new Channel();
                channel.id = item.id;
                channel.name = item.name;
                ActivityTopic.showDetail(this, channel);
            }
        }
    }

    @Override
    public void onCountAdded(int type, String id, int count) {
        // Each handled type calls a different counter method on the last tapped row, stores the
        // row back and redraws. Other types, and a position outside the adapter, are ignored.
        if (3 == type) {
            if (mTopicAdapter != null && position >= 0 && position< mTopicAdapter.getCount()) {
                TimelineTopic item = mTopicAdapter.getItem(position);
                item.praise();
                mTopicAdapter.resetItem(position, item);
                mTopicAdapter.notifyDataSetChanged();
            }
        } else if (7 == type) {
            if (mTopicAdapter != null && position >= 0 && position < mTopicAdapter.getCount()) {
                TimelineTopic item = mTopicAdapter.getItem(position);
                item.praiseDown();
                mTopicAdapter.resetItem(position, item);
                mTopicAdapter.notifyDataSetChanged();
            }
        } else if (4 == type) {
            if (mTopicAdapter != null && position >= 0 && position < mTopicAdapter.getCount()) {
                TimelineTopic item = mTopicAdapter.getItem(position);
                item.praiseComment();
                mTopicAdapter.resetItem(position, item);
                mTopicAdapter.notifyDataSetChanged();
            }
        }
    }

}
