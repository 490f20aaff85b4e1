/*
 * Upload response whose datasource key holds one _FileUploadItemDataSource object.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _FileUploadItem extends BaseHttpResponse {
	@Json(name = "datasource")public _FileUploadItemDataSource datasource;
}
