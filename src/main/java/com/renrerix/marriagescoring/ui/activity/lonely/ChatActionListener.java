/*
 * Handles a row's delete action. The chat is removed from the adapter and the screen at once, and
 * then a request to delete it on the server is started. The reply is never examined, so the row
 * stays gone even if the server call fails.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.ui.adapter.ChatAdapter;

/**
 * The delete button of a chat in the lonely list: the chat leaves the list (until a new message
 * comes) and the server clears it.
 */
class ChatActionListener implements ChatAdapter.OnActionListener {
	private final LoneListActivity activity;

	ChatActionListener(LoneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(int position) {
		// The item is fetched before removal, because removing it shifts later rows into this
		// position.
		final _ChatListItem chat = activity.chatAdapter.getItem(position);
		activity.chatListView.closeOpenedItems();
		activity.chatAdapter.remove(position);
		activity.chatAdapter.notifyDataSetChanged();
		activity.updateEmptyViews();
		new RequestTask<Object>(activity) {
			@Override
			protected Object loadInThread() {
				return HttpProccess.getDatingProccess().deleteMiaiChat(chat.recentContactsId);
			}
		}.start();
	}
}
