/*
 * Runs a dating screen with a pull-to-refresh list of online users and a header showing the three
 * most recent chats. Both lists are first filled from ACache entries and then reloaded from
 * HttpProccess inside background work objects. Each result is applied on the UI thread, and a
 * successful load rewrites the cache. Row callbacks from the two adapters pass a type and a
 * position, which route to opening a chat, deleting a chat, opening a profile, blocking a user or
 * reporting a user. Push and account listeners are registered once the views exist and are removed
 * in onDestroy; chat pushes and later resumes reload the chat header.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ACache;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.controller.PushViewModel;
import com.renrerix.marriagescoring.manager.controller.RefreshViewModel;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatList;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatListDataSource;
import com.renrerix.marriagescoring.manager.http.response5._DatingOnline;
import com.renrerix.marriagescoring.manager.http.response5._DatingOnlineDataSource;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.BaseFragment;
import com.renrerix.marriagescoring.ui.adapter.AdapterDatingChatUserHistory;
import com.renrerix.marriagescoring.ui.adapter.AdapterDatingUser;
import com.renrerix.marriagescoring.ui.dialog.DialogChoose;
import com.renrerix.marriagescoring.ui.model.UserMessage;
import com.renrerix.marriagescoring.ui.view.FullListView;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Acts as its own click handler, pull-to-refresh listener, account-state listener and push
 * callback, so all of these events arrive through the methods below.
 */
public class FragmentMainMetDating extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener,
        IAccountStateChangeListener, ICallBack {
    //控件
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListViewUser;
    /**
     * Backs the main user list; its rows are the online users for the current onLineSexType
     * filter.
     */
    private AdapterDatingUser mAdapterUser;

    /**
     * Header inflated once and added to mListViewUser, holding the recent-chat block and the
     * sex-filter button.
     */
    private View headView;
    private TextView mHeadViewDes1;
    /**
     * The text of this button doubles as state: onClick opens the full history only while it reads
     * the view-more label that checkChat sets for three or more chats.
     */
    private Button mHeadViewMore;
    private Button mHeadViewDes2;
    /**
     * Shows at most three recent chats, because getChatHistory requests page 1 with size 3.
     */
    private FullListView mHeadListView;
    private AdapterDatingChatUserHistory mAdapterHis;

    private ACache mACache;

    //变量
    private String[] onLineSexItems = new String[]{"看全部", "只看男", "只看女"};
    private int onLineSexType = 0;//0:全部;1:男;2:女
    /**
     * False until the first onResume, so the history already fetched in onActivityCreated is not
     * fetched again on that resume.
     */
    boolean show = false;
    /**
     * Refreshed in onAccountLogin; empty opens the profile in mode 2, otherwise mode 3 with this
     * id.
     */
    private String miaiUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_met_dating, null);
        super.init(v);
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.topic_lv_ask);
        // The inner ListView receives the header and the adapter in initListViewUser.
        mListViewUser = mPullToRefreshListView.getRefreshableView();

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before initListViewHis and initListViewUser, which read cached rows from it.
        mACache = ACache.get(getActivity());
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setFooterView();
        mPullToRefreshListView.isAutoLoadingMore = true;

        // Header views are looked up here, before either init method, because both init methods
        // and checkChat write to them.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.inc_head_lone, null);
        mHeadViewDes1 = (TextView) headView.findViewById(R.id.des1);
        mHeadViewMore = (Button) headView.findViewById(R.id.more);
        mHeadViewMore.setOnClickListener(this);

        mHeadViewDes2 = (Button) headView.findViewById(R.id.des2);
        mHeadViewDes2.setOnClickListener(this);

        mHeadListView = (FullListView) headView.findViewById(R.id.mListChatHis);

        // Replaces the default of 0 so the list starts on the opposite sex: a girl role gets 1
        // (men), any other role gets 2 (women).
        if (RoleType.isGirl()) {
            onLineSexType = 1;
        } else {
            onLineSexType = 2;
        }
        initListViewHis();
        initListViewUser();
        // Runs after both adapters exist, so its notifyDataSetChanged calls reach them; listeners
        // are registered only after this setup.
        this.onAccountLogin();
        PushViewModel.getInstance().registerPushListener(this);
        AccountViewModel.getInstance().registerAccountStateChangeListener(this);
    }

    /**
     * 初始化获取最近聊天的数据
     */
    private void initListViewHis() {
        /**
         * 初始化点击聊天历史的回调接口
         */
        mAdapterHis = new AdapterDatingChatUserHistory((BaseActivity) getActivity());
        // The callback passes two parameters, an action type and a row position; anything else is
        // ignored.
        mAdapterHis.setCallback(new ICallBack() {
            @Override
            public void onCallBack(Object... params) {
                if (params == null || params.length != 2) {
                    return;
                }
                int type = (int) params[0];
                int position = (int) params[1];

                _ChatListItem model = mAdapterHis.getItem(position);

                //更新UI，清除未读取显示
                int thisUnread = model.getUnreadCount();
                // The stored total is reduced only when it covers this row's count, so it never
                // goes negative. For example, a total of 5 with a row count of 3 becomes 2, but a
                // total of 2 with a row count of 3 stays 2.
                if (thisUnread > 0) {
                    int unread = UnreadPrefrences.getMetDating();
                    if (unread >= thisUnread) {
                        UnreadPrefrences.setMetDating(unread - thisUnread);
                        TipViewModel.getInstance().onUnreadChange();
                    }
                }

                // A tap zeroes the row's badge locally before opening the chat; type 1 deletes the
                // row on the server instead.
                if (type == 0) {//单击
                    model.recentContactsNum = "0";
                    mAdapterHis.notifyDataSetChanged();

                    ActivityDatingChat.chat(getActivity(), new UserMessage(model, UserPrefrences.getUserId()));
                } else if (type == 1) {
                    deleteChatHis(position);
                }
            }
        });
        // Theme 1 is used when hosted by ActivityDatingChatUser and theme 2 elsewhere;
        // initListViewUser applies the same split.
        if (getActivity() instanceof ActivityDatingChatUser) {
            mAdapterHis.setTheme(1);
        } else {
            mAdapterHis.setTheme(2);
        }
        mHeadListView.setAdapter(mAdapterHis);
        // Reads the list written by getChatHistory, so the header shows the last known chats
        // before the network call returns.
        ArrayList<_ChatListItem> lists = (ArrayList<_ChatListItem>) mACache.getAsObject("showMiaiList_top3");
        if (lists != null) {
            mAdapterHis.refresh(lists);
            mAdapterHis.notifyDataSetChanged();
        }

        // Sets header visibility from the cached rows at once, in case the fetch fails or the user
        // is logged out.
        checkChat();

        getChatHistory();
    }

    /**
     * 初始化男女列表页面
     */
    private void initListViewUser() {
        // Added before setAdapter, because older ListView versions reject addHeaderView once an
        // adapter is set.
        mListViewUser.addHeaderView(headView);
        mAdapterUser = new AdapterDatingUser((BaseActivity) getActivity());
        if (getActivity() instanceof ActivityDatingChatUser) {
            // Dark text and a black arrow are used when hosted by ActivityDatingChatUser.
            mHeadViewDes1.setTextColor(0xFF363636);
            mHeadViewDes2.setTextColor(0xFF363636);
            mHeadViewDes2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.actionbar_arrow_b_black, 0);
            mAdapterUser.setTheme(1);
        } else {
            mAdapterUser.setTheme(2);
        }
        // Row callbacks use action type 0 to open the profile, 1 to block the user and 2 to report
        // the user. The position is passed to mAdapterUser.getItem.
        mAdapterUser.setCallback(new ICallBack() {
            @Override
            public void onCallBack(Object... params) {
                if (params == null || params.length != 2) {
                    return;
                }
                int type = (int) params[0];
                int position = (int) params[1];
                _DatingOnlineDataSource item = mAdapterUser.getItem(position);
                if (type == 0) {//跳转到个人界面
                    jumpToProfile(position);
                } else if (type == 1) {//屏蔽这个人
                    optChatHis(1, item.userId);
                } else if (type == 2) {//举报
                    optChatHis(2, item.userId);
                }
            }
        });
        mListViewUser.setAdapter(mAdapterUser);
        // Only a first page is written under this key, by getDatingList.
        ArrayList<_DatingOnlineDataSource> userList = (ArrayList<_DatingOnlineDataSource>) mACache.getAsObject("showMiaiList");
        if (userList != null) {
            mAdapterUser.setDatas(userList);
            mAdapterUser.notifyDataSetChanged();
        }
        // The first network load is a refresh, not an append, so it replaces the cached rows.
        getDatingList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (show) {
            getChatHistory();
        }
        show = true;
    }

    /**
     * 获取男女用户
     */
    private void getDatingList(final boolean add) {
        // An append is skipped when there is nothing to append to or the base class reports no
        // more pages. The toast appears only in the no-more case, and the pull indicator is always
        // released.
        if (add && (mAdapterUser == null || mAdapterUser.isEmpty() || !hasMore())) {
            if (!hasMore())
                Toast("亲，没有更多了");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        new LocalWork<_DatingOnline>() {
            @Override
            protected void onNetDisConnected() {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            protected void preInUiThread() {
                super.preInUiThread();
            }

            @Override
            protected _DatingOnline loadInThread() {
                // Called inside the work before the request so page matches the kind of load: a
                // refresh or the next page for an append.
                resetPage(add);
                return HttpProccess.getDatingProccess().showMiaiList(page, pageSize, onLineSexType);
            }

            @Override
            protected void postInUiThread(_DatingOnline res) {
                super.postInUiThread(res);
                mPullToRefreshListView.onRefreshComplete();
                // Only a successful response changes the list: an empty refresh clears the rows
                // and shows who is not online. A failed load leaves the current rows as they are.
                if (res != null && res.isSuccessNew() && res.datasource != null) {
                    resetTotalPage(res);
                    // The list's load-more state follows the server's page flag and is overridden
                    // below when an append returns zero rows.
                    mPullToRefreshListView.hasMore(res.hasMorePage());
                    mPullToRefreshListView.removeFooter();
                    if (add) {
                        if (res.datasource.size() == 0) {
                            Toast("已全部加载完毕");
                            mPullToRefreshListView.hasMore(false);
                        }
                        // Even an empty append is passed to the adapter, which leaves the rows as
                        // they were.
                        mAdapterUser.append(res.datasource);
                        mAdapterUser.notifyDataSetChanged();
                    } else {
                        if (res.datasource.size() > 0) {
                            // Only page 1 of a refresh is cached, so the cache always holds a
                            // first page for the current filter.
                            if (page == 1)
                                mACache.put("showMiaiList", res.datasource, 120);
                        } else {
                            if (onLineSexType == 1) {
                                mPullToRefreshListView.resetFooterView("目前没有男生在线哟~");
                            } else if (onLineSexType == 2) {
                                mPullToRefreshListView.resetFooterView("目前没有女生在线哟~");
                            } else {
                                mPullToRefreshListView.resetFooterView("目前没有在线用户哟~");
                            }
                        }
                        // A refresh replaces all rows, including with an empty list, so a filter
                        // with nobody online clears the list.
                        mAdapterUser.setDatas(res.datasource);
                        mAdapterUser.notifyDataSetChanged();
                    }
                } else if (!add) {
                    if (onLineSexType == 1) {
                        mPullToRefreshListView.resetFooterView("目前没有男生在线哟~");
                    } else if (onLineSexType == 2) {
                        mPullToRefreshListView.resetFooterView("目前没有女生在线哟~");
                    } else {
                        mPullToRefreshListView.resetFooterView("目前没有在线用户哟~");
                    }
                }
            }
        }.run();
    }

    /**
     * 获取聊天历史记录
     */
    private void getChatHistory() {
        // Chat history belongs to an account, so nothing is fetched or cached while logged out.
        if (!UserPrefrences.isUserLogin()) {//未登录不执行聊天历史操作
            return;
        }
        new LocalWork<_DatingChatList>() {
            @Override
            protected void preInUiThread() {
            }

            @Override
            protected _DatingChatList loadInThread() {
                return HttpProccess.getDatingProccess().showMiaiChat(1, 3);
            }

            @Override
            protected void postInUiThread(_DatingChatList res) {
                super.postInUiThread(res);
                // A failed or empty response leaves the header and cache unchanged, so the header
                // keeps whatever rows it had.
                if (res != null && res.isSuccessNew() && res.datasource != null && res.datasource.size() > 0) {
                    ArrayList<_ChatListItem> lists = new ArrayList<_ChatListItem>();
                    for (_DatingChatListDataSource item : res.datasource) {
                        lists.add(new _ChatListItem(item));
                    }
                    if (lists.size() > 0) {
                        mACache.put("showMiaiList_top3", lists, 120);
                        // Stores the createTime of the first returned chat, then signals listeners
                        // through RefreshViewModel with code 3.
                        TestPrefrences.setLoneTime(lists.get(0).createTime);
                        RefreshViewModel.getInstance().onRefresh(3);
                    }
                    Log.e("info", "获取到数据" + lists.size() + "条");
                    mAdapterHis.refresh(lists);
                    mAdapterHis.notifyDataSetChanged();
                    checkChat();
                }
            }
        }.run();
    }

    /**
     * 删除聊天历史
     */
    private void deleteChatHis(final int position) {
        // The id is read on the UI thread before the work starts, so the server call targets the
        // row that was tapped.
        final String recentContactsId = mAdapterHis.getItem(position).recentContactsId;
        new Work<BaseHttpResponse>() {
            @Override
            protected void preInUiThread() {
            }

            @Override
            protected BaseHttpResponse loadDataInThread() {
                return HttpProccess.getDatingProccess().deleteMiaiChat(recentContactsId);
            }

            @Override
            protected void postInUiThread(BaseHttpResponse res) {
                if (res != null && res.isSuccessNew()) {
                    // The row is removed by the captured position. checkChat then updates the
                    // header at once, and getChatHistory refills it from the server. An empty
                    // server reply leaves this local state in place.
                    mAdapterHis.remove(position);
                    mAdapterHis.notifyDataSetChanged();
                    checkChat();
                    getChatHistory();
                }
            }
        }.run();
    }

    /**
     * 屏蔽(type 1)或举报(type 2)指定用户
     */
    private void optChatHis(final int type, final String userId) {
        // Action type 1 blocks the user and type 2 reports the user; any other type returns null,
        // so postInUiThread shows nothing.
        new Work<Object>() {
            @Override
            protected void preInUiThread() {
            }

            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                // The toast confirms the action only on a successful BaseHttpResponse, and
                // failures are silent.
                if (res != null && res instanceof BaseHttpResponse) {
                    BaseHttpResponse response = (BaseHttpResponse) res;
                    if (response.isSuccessNew()) {
                        Toast(type == 1 ? "屏蔽成功！" : "举报成功");
                    }
                }
            }

            @Override
            protected Object loadInThread() {
                if (type == 1) {
                    return HttpProccess.getDatingProccess().updateUserRelationInMiaiUser(userId);
                } else if (type == 2) {
                    return HttpProccess.getDatingProccess().lonelyUserReport(userId);
                }
                return null;
            }
        }.run();
    }

    /**
     * 根据是否有聊天记录更新头部显示
     */
    private void checkChat() {
        // There are four header states. A missing or empty adapter hides the whole block, one or
        // two chats show the list without the view-more button, and three chats also show the
        // button.
        if (mAdapterHis == null) {
            mHeadViewMore.setText("没有已聊哟~");
            mHeadViewMore.setVisibility(View.GONE);
            mHeadViewDes1.setVisibility(View.GONE);
            mHeadListView.setVisibility(View.GONE);
        } else if (mAdapterHis.isEmpty()) {
            mHeadViewMore.setText("没有已聊哟~");
            mHeadViewMore.setVisibility(View.GONE);
            mHeadViewDes1.setVisibility(View.GONE);
            mHeadListView.setVisibility(View.GONE);
        } else if (mAdapterHis.getCount() < 3) {
            mHeadViewMore.setText("没有已聊哟~");
            mHeadViewMore.setVisibility(View.GONE);
            mHeadViewDes1.setVisibility(View.VISIBLE);
            mHeadListView.setVisibility(View.VISIBLE);
        } else {
            mHeadViewMore.setText("查看更多");
            mHeadViewMore.setVisibility(View.VISIBLE);
            mHeadViewDes1.setVisibility(View.VISIBLE);
            mHeadListView.setVisibility(View.VISIBLE);
        }
    }

    private void jumpToProfile(int position) {
        // Mode 1 opens the tapped user's profile and passes that row's miaiUserId, headImage and
        // modifyDate.
        ActivityDatingProfile.show(getActivity(), 1, mAdapterUser.getItem(position).miaiUserId, mAdapterUser.getItem(position).headImage, mAdapterUser.getItem(position).modifyDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_tv_right://右上角的资料点击
                // The profile is opened only when checkLogin passes; after that, the mode depends
                // on whether the user has a lone id yet.
                if (ActivityLogin.checkLogin(getActivity())) {
                    if (TextUtils.isEmpty(miaiUserId)) {
                        ActivityDatingProfile.show(getActivity(), 2, "");
                    } else {
                        ActivityDatingProfile.show(getActivity(), 3, miaiUserId);
                    }
                }
                break;
            case R.id.des2://选择在线用户性别
                DialogChoose dialog = new DialogChoose(getActivity());
                dialog.setTheme(1);
                // The dialog marks the current filter, and its callback returns the chosen index
                // in onLineSexItems order, which matches onLineSexType: 0 all, 1 men, 2 women.
                dialog.setChooseItems(onLineSexItems, onLineSexType);
                dialog.setCallBack(new ICallBack() {
                    @Override
                    public void onCallBack(Object... params) {
                        if (params != null && params[0] != null) {
                            int type = (int) params[0];
                            // Choosing the already-active filter does nothing; a new filter
                            // reloads the list from page 1.
                            if (type != onLineSexType) {
                                onLineSexType = type;
                                getDatingList(false);
                            }
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.more://最近聊天右边查看更多按钮
                // The text check stops the full history from opening while the button still
                // carries the empty-state text.
                if (TextUtils.equals(mHeadViewMore.getText().toString(), "查看更多")) {
                    startActivity(new Intent(getActivity(), ActivityDatingChatHistory.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull from the top reloads both the chat header and the first page of users; a pull
        // from the bottom appends the next page.
        if (mPullToRefreshListView.hasPullFromTop()) {
            //下拉刷新，相当于第一次进来的时候获取数据，不应该继续加载更多
            getChatHistory();
            getDatingList(false);
        } else {
            getDatingList(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registrations made in onActivityCreated, so the singletons stop calling
        // back into this fragment.
        PushViewModel.getInstance().unRegisterPushListener(this);
        AccountViewModel.getInstance().unRegisterAccountStateChangeListener(this);
    }

    /**
     * 实现登录状态改变的接口
     */
    @Override
    public void onAccountLogin() {
        // The adapters are redrawn in case their rows depend on the login state; they are null if
        // this runs before the init methods.
        miaiUserId = UserPrefrences.getUserLoneId();
        if (mAdapterHis != null) {
            mAdapterHis.notifyDataSetChanged();
        }
        if (mAdapterUser != null) {
            mAdapterUser.notifyDataSetChanged();
        }
    }

    /**
     * Registering needs no action on this screen.
     */
    @Override
    public void onAccountRegister() {
    }

    /**
     * Logging out changes nothing here; getChatHistory simply stops fetching while logged out.
     */
    @Override
    public void onAccountExit() {
    }

    @Override
    public void onCallBack(Object... params) {
        // A null activity means the fragment is detached, so a push is ignored rather than
        // touching views.
        if (params == null || getActivity() == null) {
            return;
        }
        // Pushes arrive as three parameters: the tag, a message type, and a third value that is
        // not used here. Only type 1, a chat message, reloads the recent-chat header.
        if (params.length == 3 && TextUtils.equals((String) params[0], "PUSH")) {//证明推送消息正确
            int type = (int) params[1];
            if (type == 1) {//聊天消息
                getChatHistory();
            }
        }
    }
}
