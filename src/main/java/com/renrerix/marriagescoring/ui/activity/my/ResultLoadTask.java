/*
 * Fetches one help-choice question by resultId off the UI thread. It turns the question's four
 * options into a vote summary shown in a TestResultDialog, styled by RoleType.isGirl().
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceInfo;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.TestResultDialog;

/**
 * Loads a "help me choose" question of the user and shows how the others chose: each option with
 * its votes.
 */
class ResultLoadTask extends RequestTask<_HelpChoiceInfo> {
	private final String resultId;

	ResultLoadTask(BaseActivity context, TimelineActivity activity, String resultId) {
		super(context);
		this.resultId = resultId;
	}

	@Override
	protected _HelpChoiceInfo loadInThread() {
		return HttpProccess.getFriendShipHttpProccess().getHelpMeChooseInfomationById(resultId);
	}

	@Override
	protected void postInUiThread(_HelpChoiceInfo res) {
		super.postInUiThread(res);
		// A null answer, a failure and an empty list all end in the same cannot-reach-server
		// toast, so the dialog is only built from a first item that exists.
		if (res == null || !res.isSuccess() || res.helpMeChooseInfo == null || res.helpMeChooseInfo.helpMeChoose.isEmpty()) {
			context.showToast("无法连接服务器");
			return;
		}
		// Only the first item of the answer is shown.
		_HelpChoiceItem choice = res.helpMeChooseInfo.helpMeChoose.get(0);
		StringBuilder votes = new StringBuilder();
		// Pairs each option's text with its count, so the loop treats options A to D alike.
		String[][] options = { { choice.optionAContent, choice.countsA }, { choice.optionBContent, choice.countsB },
				{ choice.optionCContent, choice.countsC }, { choice.optionDContent, choice.countsD } };
		for (String[] option : options) {
			// Options with null or empty text are skipped, so a two-option question gives two
			// lines. A null count shows as 0, for example "Yes：0票".
			if (option[0] != null && !option[0].isEmpty()) {
				votes.append(option[0]).append("：").append(option[1] == null ? "0" : option[1]).append("票\n");
			}
		}
		// trim drops the newline after the last option line.
		new TestResultDialog(context).setStyle(RoleType.isGirl()).setScore(choice.context, votes.toString().trim()).show();
	}
}
