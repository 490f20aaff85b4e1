/*
 * Lists the user's messages in a pull-to-refresh list and lets each row open a detail screen or be
 * deleted. onCreate wires the list to AdapterMineMessage, whose callback reports an action type
 * and a row position. load then fetches the messages in a background Work and hands a successful
 * reply to the adapter. Opening a row starts ActivityMineMessageDetail and marks the message read
 * both on the server and in VotePrefrences. Deleting sends a delete request and drops the row from
 * the adapter.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._MyMessage;
import com.renrerix.marriagescoring.manager.http.response._MyMessageItem;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterMineMessage;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

public class ActivityMineMessage extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private AdapterMineMessage adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_message);
		initActionbar();

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.topic_lv_ask);

		mPullToRefreshListView.setOnRefreshListener(this);

		mListView = mPullToRefreshListView.getRefreshableView();
		adapter = new AdapterMineMessage(this);
		// The adapter must call back with exactly two Integers, the action type and then the row
		// position. Type 0 opens the detail and 1 deletes; any other shape of arguments is
		// ignored.
		adapter.setCallback(new ICallBack() {
			@Override
			public void onCallBack(Object... params) {
				if (params == null || params.length != 2) {
					return;
				}
				int type = (Integer) params[0];
				int position = (Integer) params[1];
				if (type == 0) {
					jumpToDetail(position);
				} else if (type == 1) {
					delete(position);
				}
			}
		});
		mListView.setAdapter(adapter);

		load();
	}

	private void load() {
		new Work<Object>() {
			@Override
			protected void onNetDisConnected() {
				// Ends the refresh animation when there is no network as well, not only when a
				// reply arrives.
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getTimelineHttpProccess().myMessageNotReader();
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				mPullToRefreshListView.onRefreshComplete();
				// Only a successful _MyMessage replaces the adapter data; a null reply, another
				// type or an unsuccessful reply leaves the current rows on screen.
				if (res != null && res instanceof _MyMessage) {
					_MyMessage info = (_MyMessage) res;
					if (info.isSuccess()) {
						adapter.setData(info.myMessages);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}.run();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Both pull directions only end the refresh animation without calling load, so pulling
		// does not refetch the list.
		if (mPullToRefreshListView.hasPullFromTop()) {
			mPullToRefreshListView.onRefreshComplete();
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	private void jumpToDetail(int position) {
		// The detail screen is started with the item first, and the read mark is sent to the
		// server afterwards.
		final _MyMessageItem item = adapter.getItem(position);
		Intent i = new Intent(this, ActivityMineMessageDetail.class);
		i.putExtra("data", item);
		startActivity(i);
		new Work<Object>() {
			@Override
			protected void preInUiThread() {

			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getTimelineHttpProccess().markReadMessage(item.myMessageId);
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				// Records the message as seen under a key built from the hash codes of its title
				// and context, using 0 for a null field, in the form
				// "message_<titleHash>_<contextHash>" with value 1. The list is then redrawn.
				VotePrefrences.setVoted("message_" + (item.title == null ? 0 : item.title.hashCode()) + "_"
						+ (item.context == null ? 0 : item.context.hashCode()), 1);
				adapter.notifyDataSetChanged();
			}
		}.run();
	}

	private void delete(int position) {
		// The id is read here, before the row is removed below, because removing first would shift
		// the positions.
		final String recentContactsId = adapter.getItem(position).myMessageId;
		new Work<Object>() {
			@Override
			protected void preInUiThread() {

			}

			@Override
			protected Object loadDataInThread() {
				return HttpProccess.getTimelineHttpProccess().deleteMymessages(recentContactsId);
			}

			@Override
			protected void postInUiThread(Object res) {
			}
		}.run();

		// The row is removed locally without checking the server reply, since postInUiThread is
		// empty.
		adapter.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActionbarRightClick() {

	}
}
