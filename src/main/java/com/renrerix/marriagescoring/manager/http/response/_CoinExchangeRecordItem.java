/*
 * One exchange record entry: award names, image, worth, quantity, creation time and
 * exchangeStatus. All are strings, and the status is not interpreted here.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoinExchangeRecordItem extends BaseDao {
	@Json(name = "headImage")
	public String headImage;
	@Json(name = "exchangeQuantity")
	public String exchangeQuantity;
	@Json(name = "id")
	public String id;
	@Json(name = "worth")
	public String worth;
	@Json(name = "awardNames")
	public String awardNames;
	@Json(name = "createTime")
	public String createTime;
	@Json(name = "exchangeStatus")
	public String exchangeStatus;
}
