/*
 * Fetches either the affair or the charm ranking, depending on type, and stores it on the
 * activity. It then fills the panel it was given: the score, a hint with the formatted lower-score
 * share, and one text row per nearby person.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpDiscoveryProccess;
import com.renrerix.marriagescoring.manager.http.response._RankItem;
import com.renrerix.marriagescoring.manager.http.response._RankMeet;

/**
 * Loads the user's affair (艳遇) or charm (魅力) score for a panel of the discovery, the share of
 * users who scored lower, and the people whose scores are close to it.
 */
class RankLoader extends RequestTask<_RankMeet> {
	private final DiscoveryActivity activity;
	private final String type;
	private final LinearLayout ranks;
	private final TextView score, hint;

	RankLoader(DiscoveryActivity context, DiscoveryActivity activity, String type, LinearLayout ranks, TextView score,
			TextView hint, View panel) {
		super(context);
		this.activity = activity;
		this.type = type;
		this.ranks = ranks;
		this.score = score;
		this.hint = hint;
	}

	@Override
	protected _RankMeet loadInThread() {
		// Any type other than "艳遇" asks for the charm ranking.
		return type.equals("艳遇") ? HttpDiscoveryProccess.getInstance().affairToEncounter()
				: HttpDiscoveryProccess.getInstance().charmToEncounter();
	}

	@Override
	protected void postInUiThread(_RankMeet res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		if (type.equals("艳遇")) {
			// The affair result goes to handsomeRank and every other result to charmRank.
			activity.handsomeRank = res;
		} else {
			activity.charmRank = res;
		}
		score.setText(res.score);
		hint.setText("你超过了" + DiscoveryActivity.formatScore(res.lowerScores) + "%的人，来邂逅和你分数相近的人吧：");
		// Old rows are removed first, so a reload replaces the people instead of adding to them.
		ranks.removeAllViews();
		for (_RankItem item : res.getLists()) {
			TextView person = new TextView(activity);
			// Two spaces separate the name from the score in each row.
			person.setText(item.names + "  " + item.score);
			ranks.addView(person);
		}
		// The row container is shown only after a successful load.
		ranks.setVisibility(View.VISIBLE);
	}
}
