/*
 * Holds a test result's figures as raw strings and lists, with helpers that turn them into display
 * values. getTestResultChar and getChange read scores from testResultList, while the option
 * helpers read the lowest and highest option lists either by index or by matching nape. The list
 * helpers return 0, "0" or an empty array when their list is null or too short.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _TestResultItemDataSource extends BaseDao {

	@Json(name = "sameTestPer")
	public String sameTestPer;
	@Json(name = "overTestPer")
	public String overTestPer;
	@Json(name = "praise")
	public String praise;
	@Json(name = "step")
	public String step;

	@Json(name = "consultingList", className=_TestConsultResult.class)
	public ArrayList<_TestConsultResult> consultingList;
	@Json(name = "testResultList", className=_TestResult.class)
	public ArrayList<_TestResult> testResultList;
	@Json(name = "highestOptionList", className=_TestOptionResult.class)
	public ArrayList<_TestOptionResult> highestOptionList;
	@Json(name = "lowestOptionList", className=_TestOptionResult.class)
	public ArrayList<_TestOptionResult> lowestOptionList;
	
	@Json(name = "isPraise")
	public String isPraise;
	@Json(name = "countTestComment")
	public String countTestComment;
	
	/**
	 * Parses isPraise, not praise; null or non-numeric text gives 0.
	 */
	public int getPraise() {
		int i = 0;
		try {
			i = Integer.parseInt(isPraise);
		} catch (Exception e) {
		}
		return i;
	}
	
	/**
	 * Scores come out in reverse list order: "60","75","80" give [80,75,60]. An unparseable score
	 * leaves 0 in its slot.
	 */
	public int[] getTestResultChar() {
		int result[] = new int[0];
		if (testResultList != null && testResultList.size() > 0) {
			result = new int[testResultList.size()];
			for (int i = 0; i < testResultList.size(); i++) {
				try {
					result[testResultList.size() - 1 - i] = Integer.parseInt(testResultList.get(i).score);
				} catch (Exception e) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Index 0's score minus index 1's, with a sign: 80 then 72 gives "+8", 70 then 75 gives "-5",
	 * and equal scores give "+0". A parse failure gives "0".
	 */
	public String getChange() {
		if (testResultList != null && testResultList.size() > 1) {
			try {
				int i = Integer.parseInt(testResultList.get(1).score);
				int j = Integer.parseInt(testResultList.get(0).score);
				return j >= i ? "+" + (j - i) : "-" + (i - j);
			} catch (Exception e) {
			}
		}
		return "0";
	}
	
	/**
	 * Index-based reads: the ...1 method takes entry 0 and the ...2 method entry 1, and each needs
	 * the list to be long enough.
	 */
	public String getLowerPercent1() {
		String result = "0";
		if (lowestOptionList != null && lowestOptionList.size() > 0) {
			_TestOptionResult item = lowestOptionList.get(0);
			result = item.lowerPer;
		}
		return result;
	}
	public String getLowerPercent2() {
		String result = "0";
		if (lowestOptionList != null && lowestOptionList.size() > 1) {
			_TestOptionResult item = lowestOptionList.get(1);
			result = item.lowerPer;
		}
		return result;
	}
	/**
	 * Parses nape at the given index. A position past the end, a negative one (get throws and the
	 * catch absorbs it) or an unparseable nape all give 0.
	 */
	public int getLowerPosition(int position) {
		try {
			if (lowestOptionList != null && lowestOptionList.size() > position) {
				_TestOptionResult item = lowestOptionList.get(position);
				return Integer.parseInt(item.nape);
			}
		} catch (Exception e) {
		}
		return 0;
	}
	
	public int getHighPosition(int position) {
		try {
			if (highestOptionList != null && highestOptionList.size() > position) {
				_TestOptionResult item = highestOptionList.get(position);
				return Integer.parseInt(item.nape);
			}
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Searches by nape text, not by index: position 3 matches "3" but not "03". The first match
	 * wins, and no match gives "0".
	 */
	public String getLowerPercent(int position) {
		String result = "0";
		if (lowestOptionList != null && lowestOptionList.size() > 0) {
			for (int i=0; i<lowestOptionList.size(); i++) {
				_TestOptionResult item = lowestOptionList.get(i);
				if (item.nape.equals(position + "")) {
					return item.lowerPer;
				}
			}
		}
		return result;
	}
	
	/**
	 * The highest-list counterparts read overPer instead of lowerPer.
	 */
	public String getHighPercent1() {
		String result = "0";
		if (highestOptionList != null && highestOptionList.size() > 0) {
			_TestOptionResult item = highestOptionList.get(0);
			result = item.overPer;
		}
		return result;
	}
	public String getHighPercent2() {
		String result = "0";
		if (highestOptionList != null && highestOptionList.size() > 1) {
			_TestOptionResult item = highestOptionList.get(1);
			result = item.overPer;
		}
		return result;
	}
	
	public String getHighPercent(int position) {
		String result = "0";
		if (highestOptionList != null && highestOptionList.size() > 0) {
			for (int i=0; i<highestOptionList.size(); i++) {
				_TestOptionResult item = highestOptionList.get(i);
				if (item.nape.equals(position + "")) {
					return item.overPer;
				}
			}
		}
		return result;
	}
}
