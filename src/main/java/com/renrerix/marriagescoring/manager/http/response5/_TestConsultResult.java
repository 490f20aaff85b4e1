package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * A question and answer result; labels is one string here, not a list.
 */
public class _TestConsultResult extends BaseDao {
	
	/**
	 * question -- String N 问题
	 * answer -- String N 答案
	 * labels -- String N 标签
	 */
	@Json(name = "question")
	public String question;
	@Json(name = "answer")
	public String answer;
	@Json(name = "labels")
	public String labels;

}
