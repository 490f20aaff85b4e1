/*
 * Handles a row's delete callback from TimelineTestAdapter. The row leaves the list at once, and a
 * request whose answer is not checked deletes the test on the server.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.model.TimelineTest;

/**
 * The delete text of a test of the timeline: the test leaves the list and the user's history on
 * the server.
 */
class TestAdapterListener implements ICallBack {
	private final TimelineActivity activity;

	TestAdapterListener(TimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		// params[0] is the row position, boxed as an Integer.
		int position = (Integer) params[0];
		// The item is read before remove so that its id is still available to the request.
		final TimelineTest test = activity.testAdapter.getItem(position);
		activity.listView.closeOpenedItems();
		activity.testAdapter.remove(position);
		activity.testAdapter.notifyDataSetChanged();
		// The result is ignored, so a failed delete on the server is not reported and the row
		// stays gone.
		new RequestTask<Object>(activity) {
			@Override
			protected Object loadInThread() {
				return HttpProccess.getFriendShipHttpProccess().deleteuserTest(test.id);
			}
		}.start();
	}
}
