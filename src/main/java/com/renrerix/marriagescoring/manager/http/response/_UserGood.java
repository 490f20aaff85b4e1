package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

/**
 * A list of goods; the comment after this class notes that amount is given in fen.
 */
public class _UserGood extends BaseHttpResponse {
	@Json(className = UserGood.class, name = "datasource")
	public ArrayList<UserGood> datasource;
}

//"datasource":[{
//	"id":"", //类型ID
//	"productId":"", // 商品id
//	"amount"："" // 价格 以分为单位
//}]
