/*
 * Response that wraps a single _CoinTotalVirtualItem under the JSON key datasource.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoinTotalVirtual extends BaseHttpResponse {

	@Json(name="datasource")
	public _CoinTotalVirtualItem datasource;

}
