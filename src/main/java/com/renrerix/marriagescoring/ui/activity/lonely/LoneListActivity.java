/*
 * A list screen of companions whose header view holds the user's recent chats. On create it first
 * shows any lists cached in FilePrefrences, then reloads chats and the companion list through
 * LoadChatListTask and LoadLoneListTask. Pull-to-refresh from the top reloads both, and from the
 * bottom reloads only the list. It registers with ListenerHub and EventHub in onCreate and
 * unregisters in onDestroy, so user and action callbacks arrive only while it exists. The action
 * bar's right button reads apply or edit depending on whether SessionManager holds an apply id,
 * and it opens the matching screen.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import com.renrerix.marriagescoring.lib.tool.ApnUtil;

import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.listener.ListenerCallback;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.adapter.ChatAdapter;
import com.renrerix.marriagescoring.ui.adapter.LoneListAdapter;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.view.FullSwipeListView;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;
import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

import java.util.ArrayList;

public class LoneListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListenerCallback, ActionCallback, OnRefreshListener {
    PullToRefreshListView refreshList;
    SwipeListView listView;
    FullSwipeListView chatListView;
    LoneListAdapter loneAdapter;
    ChatAdapter chatAdapter;
    private View headerView;
    /**
     * Empty means the user has no application yet; it picks both the right button text and where
     * that button leads.
     */
    String applyId;
    /**
     * Stays false until the first onResume, so that resume skips the reload onCreate has just
     * started.
     */
    boolean resumed = false;

    /**
     * With two chats, the header and the chat list show but the all-chats entry stays hidden; with
     * no cached chats chatAdapter is null and all three are hidden.
     */
    final void updateEmptyViews() {
        // the chat header is hidden without chats; the entry to all chats shows from three chats on
        if (chatAdapter == null) {
            headerView.findViewById(2131165457).setVisibility(View.GONE);
            headerView.findViewById(2131165460).setVisibility(View.GONE);
            headerView.findViewById(2131165459).setVisibility(View.GONE);
        } else if (chatAdapter.isEmpty()) {
            headerView.findViewById(2131165457).setVisibility(View.GONE);
            headerView.findViewById(2131165460).setVisibility(View.GONE);
            headerView.findViewById(2131165459).setVisibility(View.GONE);
        } else if (chatAdapter.getCount() < 3) {
            headerView.findViewById(2131165457).setVisibility(View.VISIBLE);
            headerView.findViewById(2131165460).setVisibility(View.VISIBLE);
            headerView.findViewById(2131165459).setVisibility(View.GONE);
        } else {
            headerView.findViewById(2131165457).setVisibility(View.VISIBLE);
            headerView.findViewById(2131165460).setVisibility(View.VISIBLE);
            headerView.findViewById(2131165459).setVisibility(View.VISIBLE);
        }
    }

    private void loadList(boolean showLoading) {
        // A loading request while the list is empty or the device is offline only ends the refresh
        // animation; a call with showLoading false always starts the task.
        if (showLoading && (loneAdapter == null || loneAdapter.isEmpty() || !ApnUtil.isConnected(this))) {
            if (!ApnUtil.isConnected(this)) {
                // The error toast appears only when offline, not when the list is merely empty.
                ToastError();
            }
            refreshList.onRefreshComplete();
        } else {
            new LoadLoneListTask(this, this, showLoading).start();
        }
    }

    /**
     * Passes false so the list reload is not skipped by the empty or offline check in loadList.
     */
    private void refreshAll() {
        loadChats();
        loadList(false);
    }

    private void loadChats() {
        new LoadChatListTask(this, this).start();
    }

    @Override
    public final void onUserChanged() {
        resetStyleCache();
        mActionbar.setTitle("寂寞陪伴");
        initActionbar();
        // Re-read here because the signed-in user may have changed, which changes whether an
        // application exists.
        applyId = SessionManager.getApplyId();
        if (TextUtils.isEmpty(applyId)) {
            mActionbar.setRightText("申请");
        } else {
            mActionbar.setRightText("编辑");
        }

        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (loneAdapter != null) {
            loneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAction(int type, String resource) {
        // Type 1 reloads only the chat header; other action types are ignored.
        if (type == 1) {
            loadChats();
        }
    }

    @Override
    public final void onUserLogin() {
    }

    @Override
    public final void onUserLogout() {
    }

    @Override
    public final void onRefresh() {
        // A pull from the top refreshes chats and list; any other pull goes through loadList with
        // the loading check.
        if (refreshList.hasPullFromTop()) {
            refreshAll();
        } else {
            loadList(true);
        }
    }

    @Override
    public final void onActionbarRightClick() {
        super.onActionbarRightClick();
        // Applying requires login; editing passes the stored apply id straight on.
        if (TextUtils.isEmpty(applyId)) {
            if (LoginActivity.checkLogin(this)) {
                startActivity(new Intent(this, LoneApplyActivity.class));
            }
        } else {
            LoneApplyEditActivity.start2(this, applyId);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case 2131165459:
                startActivity(new Intent(this, LoneChatListActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903079);
        initActionbar();
        refreshList = (PullToRefreshListView) findViewById(2131165432);
        listView = (SwipeListView) refreshList.getRefreshableView();
        refreshList.setOnRefreshListener(this);
        // Under the alternate style the pull gesture is turned off, so onRefresh cannot be
        // triggered from it.
        refreshList.setPullEnabled(!isAltStyle());
        headerView = LayoutInflater.from(this).inflate(2130903155, null);
        // The header is added before any setAdapter call, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);
        listView.setSwipeEnabled(false);
        // The swipe offset leaves 80 dp of the row visible: on a 1080 px screen at density 3 that
        // is 1080 - 240 = 840 px.
        listView.setOffsetRight(getResources().getDisplayMetrics().widthPixels - 80 * getResources().getDisplayMetrics().density);
        listView.setSwipeListener(new LoneListSwipeListener(this));
        chatListView = (FullSwipeListView) headerView.findViewById(2131165458);
        headerView.findViewById(2131165459).setOnClickListener(this);
        chatListView.setOnItemClickListener(this);

        chatListView.setSwipeEnabled(true);
        chatListView.setSwipeListener(new ChatListSwipeListener(this));
        chatListView.setOffsetRight(getResources().getDisplayMetrics().widthPixels - 80 * getResources().getDisplayMetrics().density);

        // FilePrefrences returns null when nothing is cached, in which case chatAdapter stays null
        // until the chat task fills it.
        ArrayList<_ChatListItem> data = (ArrayList<_ChatListItem>) FilePrefrences.getObject("showLonelyChat");
        if (data != null) {
            chatAdapter = new ChatAdapter(this, data);
            chatAdapter.setOnActionListener(new ChatActionListener(this));
            chatListView.setAdapter(chatAdapter);
        }
        ArrayList<_LoneListItemDataSource> data2 = (ArrayList<_LoneListItemDataSource>) FilePrefrences.getObject("showLonelyList");
        if (data2 != null) {
            loneAdapter = new LoneListAdapter(this, data2);
            loneAdapter.setListener(new LoneActionListener(this));
            listView.setAdapter(loneAdapter);
        }
        // Run after both adapters are set so the header reflects the cached chats before any
        // network result.
        updateEmptyViews();
        refreshAll();
        // Sets the title, the right button text and applyId for the current user.
        onUserChanged();
        // Registration comes last, once views and adapters exist, so callbacks find them ready.
        ListenerHub.getInstance().register(this);
        EventHub.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.getInstance().unregister(this);
        ListenerHub.getInstance().unregister(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (parent.getId()) {
            case android.R.id.list:
                // the header view takes the first position
                final int index = position - 1;
                ((_LoneListItemDataSource) loneAdapter.getItem(index)).isUser(SessionManager.getUserId());
                LoneDetailActivity.start(this, (_LoneListItemDataSource) loneAdapter.getItem(index));
                break;
            // The chat list sits inside the header and has no header of its own, so its position
            // is used as is.
            case 2131165458:
                LoneChatActivity.start(this, new ChatContact((_ChatListItem) chatAdapter.getItem(position), SessionManager.getUserId()));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload chats and re-check the application, which may have been created or
        // removed on another screen.
        if (resumed) {
            loadChats();
            applyId = SessionManager.getApplyId();
            if (TextUtils.isEmpty(applyId)) {
                mActionbar.setRightText("申请");
            } else {
                mActionbar.setRightText("编辑");
            }
        }
        resumed = true;
    }

}
