package com.renrerix.marriagescoring.ui.activity.met;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.PushViewModel;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatList;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatListDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterDatingChatUserHistory;
import com.renrerix.marriagescoring.ui.model.UserMessage;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * List of past dating chats, with pull-down refresh, pull-up paging, and a reload when a type-1
 * push arrives.
 */
public class ActivityDatingChatHistory extends BaseActivity implements PullToRefreshBase.OnRefreshListener, ICallBack {
	private PullToRefreshListView mPullToRefreshListView;
	private AdapterDatingChatUserHistory mAdapterHis;
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dating_chat_history);

		super.initActionbar();
		mActionbar.setTitle("已聊历史");

		this.mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.timeline_lv);
		this.mListView = this.mPullToRefreshListView.getRefreshableView();
		this.mListView.setFastScrollEnabled(false);
		mPullToRefreshListView.setOnRefreshListener(this);

		this.mAdapterHis = new AdapterDatingChatUserHistory(this);
		mAdapterHis.setTheme(1);
		mAdapterHis.setCallback(new ICallBack() {

			@Override
			public void onCallBack(Object... params) {
				if (params != null && params.length == 2) {
					int type = (Integer) params[0];
					int position = (Integer) params[1];
					_ChatListItem model = mAdapterHis.getItem(position);

					// Before a chat is opened or deleted, its unread count is taken off the stored
					// dating total. This only happens when the total is large enough, so the total
					// never goes below zero.
					int thisUnread = model.getUnreadCount();
					if (thisUnread > 0) {
						int unread = UnreadPrefrences.getMetDating();
						if (unread >= thisUnread) {
							unread -= thisUnread;
							UnreadPrefrences.setMetDating(unread);
							TipViewModel.getInstance().onUnreadChange();
						}
					}

					if (type == 0) {
						// Clears the row's own badge so it shows as read on return.
						model.recentContactsNum = "0";
						mAdapterHis.notifyDataSetChanged();
						ActivityDatingChat.chat(ActivityDatingChatHistory.this, new UserMessage(mAdapterHis.getItem(position), UserPrefrences.getUserId()));
					} else if (type == 1) {
						ActivityDatingChatHistory.this.delete(position);
					}
				}
			}
		});

		this.mListView.setAdapter(mAdapterHis);

		this.getChatHistory(false);

		//注册推送监听事件
		PushViewModel.getInstance().registerPushListener(this);
	}

	private void getChatHistory(final boolean add) {
		// A load-more request is dropped when the list is empty or no pages remain. The empty
		// toast is shown only when no pages remain, and the pull indicator is always released.
		if (add && (mAdapterHis == null || mAdapterHis.isEmpty() || !hasMore())) {
			if (!hasMore()) {
				ToastEmpty();
			}
			mPullToRefreshListView.onRefreshComplete();
			return;
		} else {
			new Work<Object>() {
				@Override
				protected void onNetDisConnected() {
					mPullToRefreshListView.onRefreshComplete();
				}

				@Override
				protected Object loadInThread() {
					// The page is reset or advanced on the worker thread just before the request.
					// Because of this, page and pageSize match the request being made.
					resetPage(add);
					return HttpProccess.getDatingProccess().showMiaiChat(page, pageSize);
				}

				@Override
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					mPullToRefreshListView.onRefreshComplete();
					if (res != null && res instanceof _DatingChatList) {
						_DatingChatList info = (_DatingChatList) res;
						if (info.isSuccessNew() && info.datasource != null) {
							resetTotalPage(info);
							// Auto load-more stays on only while the server reports further pages.
							mPullToRefreshListView.isAutoLoadingMore = info.hasMorePage();

							ArrayList<_ChatListItem> lists = new ArrayList<_ChatListItem>();
							if (info.datasource != null) {
								for (_DatingChatListDataSource item : info.datasource) {
									lists.add(new _ChatListItem(item));
								}
							}

							if (add) {
								// An empty page while appending means everything has been loaded.
								if (info.datasource.size() == 0) {
									Toast("已全部加载完毕");
								}
								mAdapterHis.append(lists);
								mAdapterHis.notifyDataSetChanged();
							} else {
								// A refresh replaces all rows instead of appending.
								mAdapterHis.refresh(lists);
								mAdapterHis.notifyDataSetChanged();
							}
						}
					}
				}
			}.run();
		}
	}

	private void delete(final int position) {
		// The id is read now because the position may point to another row by the time the delete
		// response comes back.
		final String recentContactsId = this.mAdapterHis.getItem(position).recentContactsId;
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
					// The row is removed by position only after the server confirms the delete. If
					// rows move in the meantime, a different row could be removed.
					mAdapterHis.remove(position);
					mAdapterHis.notifyDataSetChanged();
				}
			}

		}.run();
	}

	@Override
	protected void onDestroy() {
		//取消注册推送监听事件
		PushViewModel.getInstance().unRegisterPushListener(this);
		super.onDestroy();
	}

	@Override
	public void onActionbarRightClick() {
	}

	@Override
	public void onRefresh() {
		// Pull from the top reloads from the first page; pull from the bottom appends the next
		// page.
		if (this.mPullToRefreshListView.hasPullFromTop()) {
			this.getChatHistory(false);
		} else {
			this.getChatHistory(true);
		}
	}

	@Override
	public void onCallBack(Object... params) {
		// Push events arrive as ("PUSH", type, payload); only type 1 triggers a reload.
		if (params != null && params.length == 3 && TextUtils.equals((String) params[0], "PUSH")) {
			int type = (Integer) params[1];
			if (type == 1) {
				this.getChatHistory(false);
			}
		}
	}
}
