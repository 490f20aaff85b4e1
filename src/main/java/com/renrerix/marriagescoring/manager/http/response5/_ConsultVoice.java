/*
 * Response wrapper that adds, to the base response fields, one datasource object holding a single
 * voice-consult record.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _ConsultVoice extends BaseHttpResponse  {
	@Json(name = "datasource",className = _ConsultVoiceDataSource.class)
	public _ConsultVoiceDataSource datasource;
}
