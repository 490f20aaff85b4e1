/*
 * One entry of the discover list: three single-letter fields and a comment count, all kept as
 * strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _DiscoveryItem extends BaseDao {

	@Json(name = "A")
	public String A;

	@Json(name = "B")
	public String B;

	@Json(name = "C")
	public String C;

	@Json(name = "commentCounts")
	public String commentCounts;

}
