/*
 * Response holding a list of _DiscoveryItem under the key discover.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Discovery extends BaseHttpResponse {

	@Json(name = "discover", className = _DiscoveryItem.class)
	public ArrayList<_DiscoveryItem> discover;

}
