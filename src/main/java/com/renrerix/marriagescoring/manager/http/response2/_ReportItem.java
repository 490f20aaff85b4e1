/*
 * Response wrapping a list of _ReportItemDataSource records read from the datasource key, with
 * className naming the element type.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _ReportItem extends BaseHttpResponse {
	@Json(className = _ReportItemDataSource.class,name = "datasource")public ArrayList<_ReportItemDataSource> datasource;
}
