/*
 * Lists topics in a pull-to-refresh list. It first shows the list cached under "usertopics", then
 * starts a TopicsLoadTask on creation and on pulls. Tapping a row stores its index and opens
 * either the topic detail or a channel view. While alive the activity is registered with
 * ListenerHub, and onUpdate uses the stored index to raise or lower the favorite and comment
 * counts on that row and redraw the list.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.adapter.TopicAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.activity.topic.TopicDetailActivity;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.model.TopicItem;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

public class UserTopicsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActionCallback, OnRefreshListener {
    PullToRefreshListView refreshList;
    TopicAdapter topicAdapter;

    /**
     * Adapter index of the last tapped row. It is -1 until the first tap, so onUpdate skips every
     * flag until then.
     */
    int selectedPosition = -1;
    
    /**
     * A bottom pull with no adapter or no rows only closes the indicator. Otherwise a
     * TopicsLoadTask runs with displayRefresh passed through.
     */
    private void loadTopics(boolean displayRefresh) {
        if(displayRefresh && (topicAdapter == null || topicAdapter.isEmpty())) {
            refreshList.onRefreshComplete();
        } else {
            new TopicsLoadTask(this, this, displayRefresh).start();
        }
    }
    
    @Override
    public final void onUpdate(int flag, String topicId) {
        // Flags 3 and 7 add and remove a favorite on the selected row, and flag 4 adds a comment;
        // any other flag does nothing. resetItem stores the changed item back, and
        // notifyDataSetChanged redraws the list. The range check skips updates when nothing is
        // selected or the index is past the current count.
        if(3 == flag) {
            if(topicAdapter != null && selectedPosition >= 0 && selectedPosition < topicAdapter.getCount()) {
                final TopicItem topicItem = (TopicItem) topicAdapter.getItem(selectedPosition);
                topicItem.increaseFavorite();
                topicAdapter.resetItem(selectedPosition, topicItem);
                topicAdapter.notifyDataSetChanged();
            }
        } else if(7 == flag) {
            if(topicAdapter != null && selectedPosition >= 0 && selectedPosition < topicAdapter.getCount()) {
                final TopicItem topicItem = (TopicItem) topicAdapter.getItem(selectedPosition);
                topicItem.decreaseFavorite();
                topicAdapter.resetItem(selectedPosition, topicItem);
                topicAdapter.notifyDataSetChanged();
            }
        } else if(4 == flag) {
            if(topicAdapter != null && selectedPosition >= 0 && selectedPosition < topicAdapter.getCount()) {
                final TopicItem topicItem = (TopicItem) topicAdapter.getItem(selectedPosition);
                topicItem.increaseComment();
                topicAdapter.resetItem(selectedPosition, topicItem);
                topicAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public final void onRefresh() {
        // A pull from the top reloads in full; a pull from the bottom asks for an incremental
        // load.
        if(refreshList.hasPullFromTop()) {
            loadTopics(false);
        } else {
            loadTopics(true);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_title_left:
            startActivity(new Intent(this, LoginActivity.class));
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        initActionbar();
        mActionbar.setTitle("我的话题");
        
        refreshList = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = (ListView) refreshList.getRefreshableView();
        refreshList.setOnRefreshListener((OnRefreshListener)this);
        refreshList.setNightMode(isAltStyle());
        listView.setOnItemClickListener(this);
        
        // A non-empty cache is shown immediately with showOwnTopics applied. A null or empty cache
        // leaves topicAdapter unset here, and a bottom pull then only closes the indicator.
        @SuppressWarnings("unchecked")
        final ArrayList<TopicItem> cachedTopics = (ArrayList<TopicItem>) FilePrefrences.getObject("usertopics");

        if(cachedTopics != null && cachedTopics.size() > 0) {
            topicAdapter = new TopicAdapter(this, cachedTopics);
            topicAdapter.showOwnTopics();
            listView.setAdapter(topicAdapter);
        }
        
        loadTopics(false);

        // Registered so that onUpdate receives calls; onDestroy unregisters it.
        ListenerHub.getInstance().register(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerHub.getInstance().unregister(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header view is added on this screen, so the list position is the adapter index as it
        // stands.
        selectedPosition = position;

        final TopicItem topicItem = (TopicItem) topicAdapter.getItem(this.selectedPosition);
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
