/*
 * Flat record for one coax entry, every field a string filled from the JSON key in its @Json tag.
 * It carries the poster's identity and profile fields, the content and creation date, and amount
 * and count values such as grabCount, grabAmount and sumCount. It extends BaseDao and has no logic
 * of its own.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoaxItemDataSource extends BaseDao{
	@Json(name = "userId")public String userId;
	@Json(name = "grabCount")public String grabCount;
	@Json(name = "coaxId")public String coaxId;
	@Json(name = "content")public String content;
	@Json(name = "createdate")public String createdate;
	@Json(name = "headImage")public String headImage;
	@Json(name = "nickName")public String nickName;
	@Json(name = "amount")public String amount;
	@Json(name = "coaxType")public String coaxType;
	@Json(name = "charmLevel")public String charmLevel;
	@Json(name = "sumCount")public String sumCount;
	@Json(name = "grabAmount")public String grabAmount;
	@Json(name = "sex")public String sex;
	@Json(name = "age")public String age;
}
