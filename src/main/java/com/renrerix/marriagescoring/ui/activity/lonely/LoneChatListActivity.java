/*
 * Shows chat history in a pull-to-refresh swipe list, and opens LoneChatActivity for the row that
 * is tapped. Both the first load and every refresh go through loadChatList, which starts
 * LoadChatListTask2 with a clear flag. Only a bottom pull passes clear as true. A bottom pull is
 * dropped when there is nothing loaded yet or no network.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import com.renrerix.marriagescoring.lib.tool.ApnUtil;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.ChatAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;
import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

public class LoneChatListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,OnRefreshListener
{

    ChatAdapter adapter;
    PullToRefreshListView refreshListView;
    SwipeListView listView;
    private void loadChatList(boolean clear)
    {
        // With clear set, no task runs while the adapter is null or empty, or while offline.
        // Offline also shows the error toast, and the refresh indicator is stopped in every
        // skipped case. For example, a bottom pull on an empty list just ends the spinner.
        if(clear && (adapter == null || adapter.isEmpty() || !ApnUtil.isConnected(this)))
        {
            if(! ApnUtil.isConnected(this))
            {
                ToastError();
            }
            refreshListView.onRefreshComplete();
        }
        else
        {
            new LoadChatListTask2(this,this,clear).start();
        }
    }

    @Override
    public final void onRefresh()
    {
        // A pull from the top passes clear as false and a pull from the bottom passes true.
        if(refreshListView.hasPullFromTop())
        {
            loadChatList(false);
        }
        else
        {
            loadChatList(true);
        }
    }
    
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_login:
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            break;

        default:
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatlist);
        initActionbar();
        mActionbar.setTitle("已聊历史");
        refreshListView = (PullToRefreshListView)findViewById(R.id.list_view);
        listView = (SwipeListView)refreshListView.getRefreshableView();
        listView.setFastScrollEnabled(false);
        refreshListView.setOnRefreshListener(this);
        listView.setSwipeEnabled(true);
        // Leaves 80dp of the row visible when swiped. At 1080px width and density 3, the offset is
        // 1080 - 240 = 840px.
        listView.setOffsetLeft(getResources().getDisplayMetrics().widthPixels - 80 * getResources().getDisplayMetrics().density);
        listView.setOnItemClickListener(this);
        listView.setSwipeListener(new ChatListSwipeListener(this));
        listView.setOnItemClickListener(this);
        loadChatList(false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(adapter != null)
        {
            ChatAdapter chatAdapter = adapter;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id)
    {
        // The row's _ChatListItem is combined with the logged-in user id to form the ChatContact
        // for the chat screen.
        LoneChatActivity.start(this, new ChatContact((_ChatListItem)adapter.getItem(position),SessionManager.getUserId()));
    }

}
