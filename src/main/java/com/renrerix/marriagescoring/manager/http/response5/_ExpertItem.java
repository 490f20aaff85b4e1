/*
 * Response wrapper whose datasource key is a JSON array of expert entries, each read into
 * _ExpertItemDataSource.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _ExpertItem extends BaseHttpResponse{

	@Json(name = "datasource",className = _ExpertItemDataSource.class)
	public ArrayList<_ExpertItemDataSource> datasource;
}
