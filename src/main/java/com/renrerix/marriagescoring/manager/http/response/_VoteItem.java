/*
 * One vote entry whose praise and step counts are held as decimal strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _VoteItem extends BaseDao{
	@Json(name="time")public String time;
	@Json(name="context")public String context;
	@Json(name="isPraiseOrStep")public String isPraiseOrStep;
	@Json(name="userId")public String userId;
	@Json(name="testVoteId")public String testVoteId;
	@Json(name="praiseTimes")public String praiseTimes;
	@Json(name="stepTimes")public String stepTimes;
	/**
	 * A positive type adds one to praiseTimes, and zero or a negative type adds one to stepTimes,
	 * so "4" becomes "5". Either way isPraiseOrStep becomes "1". A null or non-numeric counter
	 * makes parseInt throw.
	 */
	public void changeTimes(int type){
		if (type > 0){
			int temp = Integer.parseInt(praiseTimes);
			praiseTimes = (++temp) + "";
		}else{
			int temp = Integer.parseInt(stepTimes);
			stepTimes = (++temp) + "";
		}
		isPraiseOrStep = "1";
	}
	/**
	 * Returns true while isPraiseOrStep is empty or "0", so it turns false once changeTimes has
	 * run.
	 */
	public boolean canPraise(){
		return TextUtils.isEmpty(isPraiseOrStep) || isPraiseOrStep.equals("0");
	}
}
