/*
 * Single-field record read from a response's datasource object, carrying only the consult id as a
 * string.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ConsultVoiceDataSource extends BaseDao {
	
	@Json(name="consultId")
	public String consultId;	//咨询Id
	

}
