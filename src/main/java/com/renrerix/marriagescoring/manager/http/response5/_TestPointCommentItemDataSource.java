/*
 * Serializable pair of a count and a testId, used as the list element type in
 * _TestPointItemDataSource.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _TestPointCommentItemDataSource extends BaseDao implements Serializable{

	private static final long serialVersionUID = -3933406979046374361L;
	@Json(name = "count")
	public String count;
	@Json(name = "testId")
	public String testId;
	
	/**
	 * Any exception is swallowed, so null, empty or non-numeric text such as "12a" gives 0.
	 */
	public int getCount() {
		int i = 0;
		try {
			i = Integer.parseInt(count);
		} catch (Exception e) {
		}
		return i;
	}
}
