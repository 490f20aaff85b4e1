/*
 * Fetches hot search labels from the channel service and splits them into groups of
 * activity.groupSize, one group per keyword view. View k is styled with the k-th entries of the
 * activity's alphas, textSizes and colors.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChannelSearch;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.SearchKeyView;

/**
 * Puts the words searched most, in groups of the search screen's group size, over its keyword
 * clouds in turn; the clouds after the last word keep their own words.
 */
class HotKeywordsTask extends RequestTask<_ChannelSearch> {
	private final ChannelSearchActivity activity;

	HotKeywordsTask(BaseActivity context, ChannelSearchActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _ChannelSearch loadInThread() {
		return HttpProccess.getChannelHttpProccess().getSearchChannelLabel();
	}

	@Override
	protected void postInUiThread(_ChannelSearch res) {
		super.postInUiThread(res);
		if (res == null || res.searchChannel == null) {
			return;
		}
		SearchKeyView[] views = { activity.keyViewOne, activity.keyViewTwo, activity.keyViewThree, activity.keyViewFour };
		int n = activity.groupSize;
		// Example: 10 labels with groupSize 4 fill views 0, 1 and 2 with 4, 4 and 2 words; view 3
		// keeps its own words. Labels past the fourth group are dropped.
		for (int k = 0; k < views.length && k * n < res.searchChannel.size(); k++) {
			// The last group may be shorter than groupSize.
			String[] words = new String[Math.min(n, res.searchChannel.size() - k * n)];
			for (int i = 0; i < words.length; i++) {
				words[i] = res.searchChannel.get(k * n + i).label;
			}
			views[k].setContentSizeColor(words, activity.alphas[k], activity.textSizes[k], activity.colors[k]);
		}
	}
}
