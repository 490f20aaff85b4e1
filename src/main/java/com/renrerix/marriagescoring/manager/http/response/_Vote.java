/*
 * Response carrying an isLast string and a list of _VoteItem entries read from the testVote key,
 * with className naming the element type.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Vote extends BaseHttpResponse {
	@Json(name="isLast") public String isLast;
	@Json(className= _VoteItem.class,name="testVote") public ArrayList<_VoteItem> testVote;
}
