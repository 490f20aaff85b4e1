/*
 * One exchange record shown in the mall. It holds the user's head and nick, the courier number,
 * recipient name, phone and address, the award names, and a separate displayAddress, all as
 * strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoinExchangeItem extends BaseDao {
	@Json(name = "userHead")
	public String userHead;
	@Json(name = "userNick")
	public String userNick;
	@Json(name = "courierNum")
	public String courierNum;
	@Json(name = "id")
	public String id;
	@Json(name = "address")
	public String address;
	@Json(name = "recieveName")
	public String recieveName;
	@Json(name = "recieveTel")
	public String recieveTel;
	@Json(name = "awardNames")
	public String awardNames;
	@Json(name = "displayAddress")
	public String displayAddress;
}
