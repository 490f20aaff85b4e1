/*
 * Common envelope for HTTP responses: subclasses add their payload fields, and this class holds
 * status and paging values as strings. Its helpers turn those strings into booleans and ints. When
 * a field is empty or not a number, each helper returns a fixed default instead of throwing.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class BaseHttpResponse extends BaseDao {

	@Json(name = "status")
	public String status;
	@Json(name = "message")
	public String message;
	@Json(name = "totaldatasource")
	public String totaldatasource;
	@Json(name = "totalpage")
	public String totalpage;
	@Json(name = "page")
	public String page;
	@Json(name = "callbackMessage")
	public String callbackMessage;
	@Json(name = "success")
	public String success;

	/**
	 * Returns true only when status is exactly "true"; null or empty gives false.
	 */
	public boolean isSuccess() {	
		if (TextUtils.isEmpty(status))
			return false;
		return status.equals("true");
	}

	public boolean isTrue(String string) {
		if (TextUtils.isEmpty(string))
			return false;
		return string.equals("true");
	}

	/**
	 * If totalpage is null or not an integer, the result stays Integer.MAX_VALUE, so any page
	 * number compares as below it.
	 */
	public int getTotalPage() {
		int page = Integer.MAX_VALUE;
		try {
			page = Integer.parseInt(totalpage);
		} catch (Exception e) {

		}
		return page;
	}

	/**
	 * Compares the parsed page with totalpage: "2" and "5" give true, and "5" and "5" give false.
	 * A missing or non-numeric value in either field gives false, unlike getTotalPage.
	 */
	public boolean hasMorePage() {
		try {
			return Integer.parseInt(page) < Integer.parseInt(totalpage);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same test as hasMorePage(), but with a caller-supplied page number in place of the page
	 * field.
	 */
	public boolean hasMorePage(int page2) {
		try {
			return page2 < Integer.parseInt(totalpage);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the separate success field with the same exact "true" test as isSuccess.
	 */
	public boolean isSuccessNew() {	
		if (TextUtils.isEmpty(success))
			return false;
		return success.equals("true");
	}


}
