/*
 * Entry in a test history, copied from a log item whose testResult must be non-null. The type code
 * chooses the label returned by getType, and getScore trims the score to two decimals.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._TestLogItem;

import java.io.Serializable;
import java.util.ArrayList;

public class TimelineTest implements Serializable
{
	public String id;
	public String type;
	public String time;
	public String dangerIndex;
	public String happyIndex;
	public String score1;
	public String score2;
	public String helpMeChooseId;
	public String content;
	public String comment;

	/**
	 * Uses the first element of comments when that list has items; otherwise returns the single
	 * comment field.
	 */
	public String getComment()
	{
		if (comments != null && comments.size() > 0)
			return comments.get(0);
		else
			return comment;
	}

	/**
	 * The checks run in this order, and type must be non-null. A code that matches none of them
	 * gets the generic label.
	 */
	public String getType()
	{
		if (isEvaluation())
			return "情感初评";
		else if (isChoice())
			return "帮我选择";
		else if (isInterestTest())
			return "兴趣测试";
		else if (isTest3())
			return "情感三查";
		else
			return "测试";
	}

	/**
	 * Truncates toward zero at two decimals: "3.14159" becomes 314 and then "3.14", while "85"
	 * becomes "85.0". Null or unparseable input is returned unchanged.
	 */
	private String format100(String value)
	{
		try
		{
			int val = (int) (Double.parseDouble(value) * 100);
			value = (val * 1.0 / 100.0) + "";
		} catch (Exception e)
		{
		}
		return value;
	}

	public String getScore()
	{

		return format100(score);
	}

	public String getInterType()
	{
		return "兴趣测试";
	}

	public ArrayList<String> comments;
	public String score;

	public TimelineTest(_TestLogItem item)
	{
		id = item.logId;
		type = item.testType;
		time = item.testTime;

		happyIndex = item.testResult.unitTotalHappinessScore;
		dangerIndex = item.testResult.unitTotalCrisisScore;
		score1 = item.testResult.score1;
		score2 = item.testResult.score2;
		score = item.testResult.score;
		helpMeChooseId = item.testResult.helpMeChooseId;

		content = item.testResult.content;
		comments = item.testResult.comments;
		comment = item.testResult.comment;
	}

	public boolean isEvaluation()
	{
		return type.equals("envaluation_test");
	}

	public boolean isChoice()
	{
		return type.equals("help_me_choose");
	}

	public boolean isTest3()
	{
		// Matches only these three exact codes.
		return type.equals("Threetest1") || type.equals("Threetest2") || type.equals("Threetest3");
	}

	public boolean isInterestTest()
	{
		// Uses a substring match, so any code containing "interest" qualifies.
		return type.contains("interest");
	}
}
