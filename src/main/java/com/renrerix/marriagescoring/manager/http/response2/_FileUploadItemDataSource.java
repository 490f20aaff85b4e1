/*
 * Upload result with a single headImage string read from the headImage key.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _FileUploadItemDataSource extends BaseDao {
	@Json(name="headImage")public String headImage;

}
