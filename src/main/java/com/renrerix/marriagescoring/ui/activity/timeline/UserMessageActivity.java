/*
 * Shows another user's profile header above that user's topics, with buttons to chat with or
 * follow the user. The profile arrives as a serializable extra passed through start(), and
 * onCreate closes the screen at once if the profile has no user id or belongs to the current user.
 * bindHeader fills the header from the profile, MessagesLoadTask loads the list rows, and
 * FollowTask runs from the follow button. While the activity lives it is registered with
 * ListenerHub, whose onUpdate calls change the favorite and comment counts on the last tapped row.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.adapter.TopicAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.HeaderBinder;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.activity.topic.TopicDetailActivity;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.model.TopicItem;
import com.renrerix.marriagescoring.ui.model.UserProfile;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

public class UserMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActionCallback, OnRefreshListener {
    PullToRefreshListView refreshList;
    TopicAdapter messageAdapter;
    UserProfile userProfile;
    private View headerView;

    /**
     * Adapter index of the last tapped row after removing the header offset. It stays -1 until a
     * row is tapped, so onUpdate ignores every flag before the first tap.
     */
    int selectedPosition = -1;

    TextView joinCountView;
    TextView followButton;

    /**
     * headerView must already be inflated and followButton already found when this runs, and
     * onCreate does both first. followButton belongs to the activity layout, not to the header.
     */
    final void bindHeader() {
        joinCountView = (TextView) headerView.findViewById(R.id.tv_user_joincount);

        final HeaderBinder headerBinder = new UserHeaderBinder(this, this);
        headerBinder.attach(headerView);
        headerBinder.bind(userProfile);
        
        TextView talkCountView = (TextView)headerView.findViewById(R.id.tv_user_talks);
        // A null or empty talk count is shown as "0" instead of a blank field.
        if(TextUtils.isEmpty(userProfile.talkCount))
            talkCountView.setText("0");
        else
            talkCountView.setText(userProfile.talkCount);
        
        TextView voteCountView = (TextView)headerView.findViewById(R.id.tv_userreport_text);
        voteCountView.setText(userProfile.reportText);

        ((TextView)headerView.findViewById(R.id.tv_topic_time)).setText(userProfile.joinTime + " 加入");
        
        // Only a followFlag of exactly "1" shows the unfollow label; null or any other value shows
        // the follow label.
        if(userProfile.followFlag != null && userProfile.followFlag.equals("1"))
            followButton.setText("取消关注");
        else
            followButton.setText("加关注");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context call this. The profile travels under
     * "key", which onCreate reads back.
     */
    public static void start(Context context, UserProfile userProfile) {      
        Intent intent = new Intent();
        intent.setClass(context, UserMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key", userProfile);
        context.startActivity(intent);
    }

    /**
     * A bottom pull on an unset or empty list only closes the indicator. Every other case starts a
     * MessagesLoadTask with displayRefresh passed through.
     */
    private void loadMessages(boolean displayRefresh) {
        if(displayRefresh && (messageAdapter == null || messageAdapter.isEmpty())) {
            refreshList.onRefreshComplete();
        } else {
            new MessagesLoadTask(this, this, displayRefresh).start();
        }
    }

    @Override
    public final void onUpdate(int flag, String topicId) {
        // Flag 3 adds a favorite to the selected row, flag 7 removes one, and flag 4 adds a
        // comment. Other flags and topicId are ignored. The range check drops the update when no
        // row is selected or the stored index is at or past the adapter's current count.
        if(3 == flag) {
            if(messageAdapter != null && selectedPosition >= 0 && selectedPosition < messageAdapter.getCount()) {
                final TopicItem topicItem = (TopicItem) messageAdapter.getItem(selectedPosition);
                topicItem.increaseFavorite();
                messageAdapter.resetItem(selectedPosition, topicItem);
                messageAdapter.notifyDataSetChanged();
            }
        } else if(7 == flag) {
            if(messageAdapter != null && selectedPosition >= 0 && selectedPosition < messageAdapter.getCount()) {
                final TopicItem topicItem = (TopicItem) messageAdapter.getItem(selectedPosition);
                topicItem.decreaseFavorite();
                messageAdapter.resetItem(selectedPosition, topicItem);
                messageAdapter.notifyDataSetChanged();
            }
        } else if(4 == flag) {
            if(messageAdapter != null && selectedPosition >= 0 && selectedPosition < messageAdapter.getCount()) {
                final TopicItem topicItem = (TopicItem) messageAdapter.getItem(selectedPosition);
                topicItem.increaseComment();
                messageAdapter.resetItem(selectedPosition, topicItem);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onRefresh() {
        // A pull from the top asks for a full reload; a pull from the bottom asks for an
        // incremental one, subject to the empty-list check in loadMessages.
        if(refreshList.hasPullFromTop()) {
            loadMessages(false);
        } else {
            loadMessages(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_user_chat:
            // The chat contact is built from the profile shown on this screen.
            UserChatActivity.start(this, new ChatContact(userProfile));
            break;

        case R.id.btn_user_follow: {
            // A FollowTask is started on each tap of the follow button.
            final FollowTask followTask = new FollowTask(this, this);
            followTask.start();
        }
        break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_topic);
        initActionbar();

        // Without the extra an empty UserProfile is used, and it goes through the same user-id
        // check below.
        if(getIntent().hasExtra("key"))
            userProfile = (UserProfile)getIntent().getSerializableExtra("key");
        else
            userProfile = new UserProfile();

        // An empty user id, or the current user's own id, ends the activity. The return skips all
        // view setup and the ListenerHub registration below.
        if(TextUtils.isEmpty(userProfile.userId) || userProfile.userId.equals(UserPrefrences.getUserId())) {
            finish();
            return;
        }
        
        mActionbar.setTitle(userProfile.nickName);
        refreshList = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = (ListView) refreshList.getRefreshableView();
        refreshList.setOnRefreshListener((OnRefreshListener)this);
        refreshList.setNightMode(isAltStyle());
        // This must be found before bindHeader runs, because bindHeader sets its label.
        followButton = (TextView) findViewById(R.id.tv_user_follow);

        headerView = LayoutInflater.from(this).inflate(R.layout.list_user_topic_header, null);
        bindHeader();
        // As a list header it shifts every list position by one, and onItemClick undoes that
        // shift.
        listView.addHeaderView(headerView);

        listView.setOnItemClickListener(this);
        loadMessages(false);

        // Paired with unregister in onDestroy, so onUpdate calls arrive only while this screen
        // exists.
        ListenerHub.getInstance().register(this);
        ((ImageView)findViewById(R.id.iv_title_back)).setImageResource(!isAltStyle() ? R.drawable.sel_return_btn2 : R.drawable.sel_return_btn);
        ((ImageView)findViewById(R.id.iv_user_chat)).setImageResource(!isAltStyle() ? R.drawable.sel_chat_btn2 : R.drawable.sel_chat_btn);
        findViewById(R.id.btn_user_chat).setOnClickListener(this);
        findViewById(R.id.btn_user_follow).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerHub.getInstance().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping list position 3 selects adapter item 2. Tapping the header gives -1, so
        // nothing opens and later onUpdate calls are ignored.
        selectedPosition = position;
        // the first row is the header view
        selectedPosition--;
        if(selectedPosition >= 0) {
            final TopicItem topicItem = (TopicItem) messageAdapter.getItem(selectedPosition);
            
            // Items with hasDetail open TopicDetailActivity. Any other item opens a channel view
            // built only from the item's id and name.
            if(topicItem.hasDetail)
                TopicDetailActivity.start(this, topicItem);
            else {
                Channel channelInfo = new Channel();
                channelInfo.id = topicItem.id;
                channelInfo.name = topicItem.name;
                ActivityTopic.showDetail(this, channelInfo);
            }
        }
    }
}
