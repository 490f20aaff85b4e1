/*
 * Response whose datasource key holds one _LoneUserInfoItemDataSource profile object.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _LoneUserInfoItem extends BaseHttpResponse{
	@Json(name="datasource")public _LoneUserInfoItemDataSource datasource;
}
