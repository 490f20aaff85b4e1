/*
 * Builds a vote-style question with two to four options from a server item and keeps each option's
 * count and percentage current after a vote. The constructor turns the voted letter into a list
 * position, and priaseCount uses the same positions to update one option and recompute the rest.
 */
package com.renrerix.marriagescoring.ui.model;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.http.response._HelpChoiceItem;

import java.util.ArrayList;

public class HelpChoice extends BaseContent
{
	private static final long serialVersionUID = -7129806826966056363L;
	/**
	 * Options are kept in A, B, C, D order. A and B are always added, while C and D are added only
	 * when their text is non-empty, so list indexes match getPosition.
	 */
	public ArrayList<HelpChoiceAnswer> answerList;
	public String question = "晚上要吃什么东西呢";
	public boolean isAnswerred = false;
	/**
	 * Index of the voted option, or -1 when there is no vote or the letter is not recognised.
	 */
	public int choicePosition = -1;
	public int chooseType = 0;

	public HelpChoice()
	{
	}

	public HelpChoice(_HelpChoiceItem item)
	{
		id = item.helpMeChooseId;
		icon = item.head;
		name = item.nick;
		time = item.time;
		userId = item.userId;
		imageUrl = item.helpMeChooseHead;
		question = item.context;
		browseTimes = item.total;
		level = item.star;
		age = item.age;
		topicCount = item.topicsNum;
		sex = item.roleCode;
		chooseType = getChooseType(item.chooseType);
		choicePosition = getPosition(item.votedOption);
		// True only when isVoted is exactly "1".
		isAnswerred = item.isVoted.equals("1");
		answerList = new ArrayList<HelpChoiceAnswer>();
		answerList.add(new HelpChoiceAnswer(item.optionAContent, item.countsA, item.aPercent));
		answerList.add(new HelpChoiceAnswer(item.optionBContent, item.countsB, item.bPercent));
		if (!TextUtils.isEmpty(item.optionCContent))
			answerList.add(new HelpChoiceAnswer(item.optionCContent, item.countsC, item.cPercent));
		if (!TextUtils.isEmpty(item.optionDContent))
			answerList.add(new HelpChoiceAnswer(item.optionDContent, item.countsD, item.dPercent));
	}

	/**
	 * Calls praiseBrowseTimes first, then passes browseTimes to every option as the total. The
	 * chosen option gains a vote and the others only recompute. For example, with counts 3 and 1,
	 * a total of 5 and position 0, the counts become 4 and 1 and the percents 80 and 20, using
	 * integer division.
	 */
	public void priaseCount(int position)
	{
		praiseBrowseTimes();
		if (answerList != null)
		{
			int i = 0;
			for (HelpChoiceAnswer answer : answerList)
			{
				if (i == position)
				{
					answer.praise(browseTimes);
				} else
				{
					answer.reset(browseTimes);
				}
				i++;
			}
		}
	}

	/**
	 * A null or non-numeric string throws inside the try, and the exception is swallowed, so the
	 * result is 0.
	 */
	private int getChooseType(String chooseType)
	{
		int type = 0;
		try
		{
			type = Integer.valueOf(chooseType);
		} catch (Exception e)
		{
		}
		return type;
	}

	/**
	 * Maps "A" through "D" to 0 through 3. Anything else, including null, empty or lower case,
	 * gives -1.
	 */
	private int getPosition(String str)
	{
		if (!TextUtils.isEmpty(str))
		{
			if (str.equals("A"))
				return 0;
			if (str.equals("B"))
				return 1;
			if (str.equals("C"))
				return 2;
			if (str.equals("D"))
				return 3;
		}
		return -1;
	}
}
