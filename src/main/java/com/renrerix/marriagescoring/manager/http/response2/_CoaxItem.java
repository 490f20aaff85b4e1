/*
 * Response wrapping a list of _CoaxItemDataSource records parsed from the datasource key, with
 * className naming the element type.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _CoaxItem extends BaseHttpResponse {
	@Json(className = _CoaxItemDataSource.class,name = "datasource")public ArrayList<_CoaxItemDataSource> datasource;
}
