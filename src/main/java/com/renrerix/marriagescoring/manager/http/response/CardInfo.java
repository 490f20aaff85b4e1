/*
 * Card and balance data from a response, with helpers that read its numeric string fields as ints
 * and treat bad numbers as a negative answer.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class CardInfo extends BaseDao {
	@Json(name = "userIntegral")
	public String userIntegral;
	@Json(name = "virtuanCount")
	public String virtuanCount;
	@Json(name = "headImage")
	public String headImage;
	@Json(name = "worth")
	public String worth;
	@Json(name = "virtualId")
	public String virtualId;
	@Json(name = "cashGold")
	public String cashGold;

	/**
	 * Normally true when cashGold is at least worth. If either value fails to parse, it retries
	 * with cashGold against 1000 alone, and returns false when cashGold itself is not a number.
	 */
	public boolean canBuy() {
		try {
			return Integer.parseInt(cashGold) >= Integer.parseInt(worth);
		} catch (Exception e) {
			try {
				return Integer.parseInt(cashGold) >= 1000;
			} catch (Exception e2) {
			}
			return false;
		}
	}

	public boolean hasCard() {
		try {
			return Integer.parseInt(virtuanCount) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns 0 for a missing or non-numeric virtuanCount, which agrees with hasCard returning
	 * false.
	 */
	public int getCardNumber() {
		try {
			return Integer.parseInt(virtuanCount);
		} catch (Exception e) {
			return 0;
		}
	}
}
