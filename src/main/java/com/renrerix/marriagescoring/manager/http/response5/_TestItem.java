/*
 * Response type whose datasource is a list; the @Json className names the element type, since Java
 * erases the list's generic parameter at runtime.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _TestItem extends BaseHttpResponse {
	@Json(name = "datasource", className = _TestItemDataSource.class)
	public ArrayList<_TestItemDataSource> datasource;
}
