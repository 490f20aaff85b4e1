/*
 * Fetches one ranking tab on a worker thread. On success it shows the user's rate and score and
 * converts the ranking into chart entries; when asked, it puts them on the chart and saves them in
 * the file cache. In index mode the response and entries are also kept on the activity per tab, in
 * interest mode they are not. The static entries method is shared with RankLoadTask.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.response._RankItem;
import com.renrerix.marriagescoring.manager.http.response._RankUser;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.view.RankEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's place on one tab of the rankings (happiness or crisis; for singles affair or
 * charm): the share of users beaten, the index, and the people ranked around the user, which the
 * chart shows and the file cache keeps when the chart is to be reloaded.
 */
class RankRefreshTask extends RequestTask<_RankUser> {
	private final RankActivity activity;
	/**
	 * When false, only the rate and score texts change; the chart and the cache are left as they
	 * are.
	 */
	private final boolean reloadRankTable;
	/**
	 * Picks happiness or crisis in index mode, and affair or charm in interest mode.
	 */
	private final boolean isHappiness;

	RankRefreshTask(RankActivity context, RankActivity activity, boolean reloadRankTable, boolean isHappiness) {
		super(context);
		this.activity = activity;
		this.reloadRankTable = reloadRankTable;
		this.isHappiness = isHappiness;
	}

	@Override
	protected _RankUser loadInThread() {
		if (activity.isInterestMode()) {
			// Interest mode uses one request for both tabs; isHappiness only chooses fields of its
			// response later.
			return HttpTestProccess.getInstance().getInterestCommentInfoForTwoZeroOneed();
		}
		return isHappiness ? HttpTestProccess.getInstance().getHappinessRanking()
				: HttpTestProccess.getInstance().getCrisisRanking();
	}

	@Override
	protected void postInUiThread(_RankUser res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		String rate, score;
		if (activity.isInterestMode()) {
			rate = isHappiness ? res.affairRate : res.charmRate;
			score = isHappiness ? res.affairScore : res.charmScore;
		} else {
			rate = isHappiness ? res.happinessRate : res.crisisRate;
			score = isHappiness ? res.happinessScore : res.crisisScore;
		}
		List<RankEntry> entries = entries(res, score);
		if (!activity.isInterestMode()) {
			if (isHappiness) {
				activity.happinessRankUser = res;
				activity.happinessList = entries;
			} else {
				activity.crisisRankUser = res;
				activity.crisisList = entries;
			}
		}
		// Both texts pass through formatPercent, and only the rate gets a % suffix.
		activity.rateView.setText(RankActivity.formatPercent(rate) + "%");
		activity.scoreView.setText(RankActivity.formatPercent(score));
		if (reloadRankTable) {
			activity.rankChart.setEntries(entries);
			// The key joins user id, test type, role and tab. User "u1", test type 2, role 0 and
			// the happiness tab give "u1char_2_0_true", so each tab of each role is cached apart.
			FilePrefrences.saveObject(SessionManager.getUserId() + "char_" + activity.testType + "_"
					+ SessionManager.getRole() + "_" + isHappiness, entries);
		}
	}

	/** The people ranked above the user, the user with this score, and those ranked below. */
	static List<RankEntry> entries(_RankUser user, String score) {
		List<RankEntry> entries = new ArrayList<RankEntry>();
		// A null list above or below is skipped, so the result always holds at least the user's
		// own entry.
		if (user.ranking1 != null) {
			for (_RankItem item : user.ranking1) {
				entries.add(entry(item.names, item.level, item.score, item.headImage, false));
			}
		}
		// The user's entry takes the score chosen by the caller rather than a field of the
		// response, so one response can serve either tab.
		entries.add(entry(user.names, user.mineLevel, score, user.userHead, true));
		if (user.ranking2 != null) {
			for (_RankItem item : user.ranking2) {
				entries.add(entry(item.names, item.level, item.score, item.headImage, false));
			}
		}
		return entries;
	}

	private static RankEntry entry(String name, String label, String score, String avatarUrl, boolean self) {
		RankEntry entry = new RankEntry();
		entry.name = name;
		entry.label = label;
		entry.displayValue = RankActivity.formatPercent(score);
		// The score string must parse as a float for value; displayValue keeps the formatted text
		// that taps show.
		entry.value = Float.parseFloat(score);
		entry.avatarUrl = avatarUrl;
		entry.isSelf = self;
		return entry;
	}
}
