/*
 * Details of one article, held as strings. praiseTimesUp lets the praise count be bumped in
 * memory.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ArticleInfo extends BaseDao {
	@Json(name = "title")
	public String title;
	@Json(name = "contentTimes")
	public String contentTimes;
	@Json(name = "content")
	public String content;
	@Json(name = "createTime")
	public String createTime;
	@Json(name = "praiseTime")
	public String praiseTime;
	@Json(name = "articlelId")
	public String articlelId;
	@Json(name = "articleHead")
	public String articleHead;
	@Json(name = "imagePosition")
	public String imagePosition;

	@Json(name = "label1")
	public String label1;
	@Json(name = "label2")
	public String label2;
	@Json(name = "label3")
	public String label3;

	/**
	 * Parses praiseTime, adds one and stores it back as a string, so "7" becomes "8". A null or
	 * non-numeric value is reset to "1".
	 */
	public void praiseTimesUp() {
		try {
			int time = Integer.parseInt(praiseTime);
			praiseTime = (++time) + "";
		} catch (Exception e) {
			praiseTime = "1";
		}
	}
}
