/*
 * Deletes a recent chat. The row is removed on screen first, then the server is told in the
 * background without waiting for its answer.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.ui.adapter.ChatAdapter;

/**
 * The delete button of a recent chat: the chat leaves the list (until a new message comes) and
 * the server forgets it.
 */
class ChatAdapterListener implements ChatAdapter.OnActionListener {
	private final TimelineActivity activity;

	ChatAdapterListener(TimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(int position) {
		// The item is read before remove, because afterwards the position points to a different
		// chat.
		final _ChatListItem chat = activity.chatAdapter.getItem(position);
		// Any swiped-open row is closed before the data changes, so no open state stays on a row
		// that now shows another chat.
		activity.listView.closeOpenedItems();
		activity.chatAdapter.remove(position);
		activity.chatAdapter.notifyDataSetChanged();
		// There is no postInUiThread override, so the result is ignored and the row is not put
		// back if the server delete fails.
		new RequestTask<Object>(activity) {
			@Override
			protected Object loadInThread() {
				return HttpProccess.getFriendShipHttpProccess().deleteRecentContactsList(chat.recentContactsId);
			}
		}.start();
	}
}
