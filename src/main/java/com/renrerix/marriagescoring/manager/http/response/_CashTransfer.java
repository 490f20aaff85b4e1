/*
 * Response wrapper whose datasource key holds a list, with each element built as a CashTransfer.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _CashTransfer extends BaseHttpResponse {
	@Json(name = "datasource", className = CashTransfer.class)
	public ArrayList<CashTransfer> datasource;
}
