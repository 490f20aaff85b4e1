/*
 * Response wrapping a list of _LoneListItemDataSource entries from the datasource key.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _LoneListItem extends BaseHttpResponse {
	@Json(className = _LoneListItemDataSource.class,name="datasource")public ArrayList<_LoneListItemDataSource> datasource;
	/**
	 * Returns the parsed datasource list object itself, so any change made through the result
	 * alters this response's list.
	 */
	public ArrayList<_LoneListItemDataSource> getList(String userId){
		return datasource;
	}
}
