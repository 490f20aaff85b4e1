/*
 * Shows a pull-to-refresh list of chat contacts. It first shows the list cached under
 * "userfrienders", then starts a FriendsLoadTask on creation and on each pull from the top, while
 * a pull from the bottom only closes the refresh indicator. Tapping a row opens UserChatActivity
 * for that contact, and the left title button opens LoginActivity.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.adapter.FollowListAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

public class UserFriendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    PullToRefreshListView refreshList;
    FollowListAdapter friendAdapter;
    
    /**
     * With incremental true no task is started and only the pull indicator is closed; with false a
     * FriendsLoadTask is started for the whole list.
     */
    private void loadFriends(boolean incremental) {
        if(incremental) {
            refreshList.onRefreshComplete();
        } else {
            new FriendsLoadTask(this, this, incremental).start();
        }
    }
    
    @Override
    public final void onRefresh() {
        // A pull from the top reloads everything; any other pull counts as incremental, which
        // loadFriends turns into just ending the refresh.
        if(refreshList.hasPullFromTop()) {
            loadFriends(false);
        } else {
            loadFriends(true);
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
        mActionbar.setTitle("我的好友");
        
        refreshList = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = (ListView) refreshList.getRefreshableView();
        refreshList.setOnRefreshListener((OnRefreshListener)this);
        refreshList.setNightMode(isAltStyle());
        listView.setOnItemClickListener(this);
        
        // A non-empty cache is shown at once, so rows appear before the load task runs; a null or
        // empty cache leaves friendAdapter unset at this point.
        @SuppressWarnings("unchecked")
        final ArrayList<ChatContact> cachedContacts = (ArrayList<ChatContact>) FilePrefrences.getObject("userfrienders");

        if(cachedContacts != null && cachedContacts.size() > 0) {
            friendAdapter = new FollowListAdapter(this, cachedContacts);
            listView.setAdapter(friendAdapter);
        }
        
        loadFriends(false);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This screen adds no header view, so the list position is used directly as the adapter
        // index.
        UserChatActivity.start(this, (ChatContact) friendAdapter.getItem(position));
    }
}
