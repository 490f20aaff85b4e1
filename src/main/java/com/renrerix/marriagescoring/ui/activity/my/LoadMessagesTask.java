/*
 * Loads the system messages and installs a new AdapterMineMessage on swipeListView, also stored as
 * activity.messageAdapter. The adapter's callback sends a row tap to the activity's onItemClick
 * and a delete to a background server call.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._MyMessage;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterMineMessage;

/**
 * Loads the user's system messages into the message list. A tap on a row opens it as a tap on
 * the list does; the row's delete button deletes the message.
 */
class LoadMessagesTask extends RequestTask<_MyMessage> {
	private final MessageActivity activity;

	LoadMessagesTask(BaseActivity context, MessageActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _MyMessage loadInThread() {
		return HttpProccess.getTimelineHttpProccess().myMessageNotReader();
	}

	@Override
	protected void postInUiThread(_MyMessage res) {
		super.postInUiThread(res);
		// The refresh indicator is ended before the failure check, so it never stays spinning.
		activity.refreshListView.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			context.showToast("无法连接服务器");
			return;
		}
		final AdapterMineMessage adapter = new AdapterMineMessage(activity, res.myMessages);
		adapter.setCallback(new ICallBack() {
			@Override
			public void onCallBack(Object... params) {
				// The callback sends an action code in params[0] and the row position in
				// params[1]. Code 0 is a tap; anything else is a delete.
				int position = (Integer) params[1];
				if ((Integer) params[0] == 0) {
					// Treated as a list item click, with the position used for both position and
					// id. The view passed is null.
					activity.onItemClick(activity.swipeListView, null, position, position);
				} else {
					// The message id is read before remove, because afterwards the position refers
					// to the next row. The row goes away without waiting for the server.
					new DeleteMessageTask(activity, adapter.getItem(position).myMessageId).start();
					adapter.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		activity.messageAdapter = adapter;
		activity.swipeListView.setAdapter(adapter);
	}

	/** Deletes a system message on the server; its row is gone already. */
	private static class DeleteMessageTask extends RequestTask<Object> {
		private final String messageId;

		DeleteMessageTask(BaseActivity context, String messageId) {
			super(context);
			this.messageId = messageId;
		}

		@Override
		protected Object loadInThread() {
			return HttpProccess.getTimelineHttpProccess().deleteMymessages(messageId);
		}
	}
}
