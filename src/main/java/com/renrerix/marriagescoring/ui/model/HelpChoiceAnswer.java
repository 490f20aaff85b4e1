/*
 * Holds one vote option's text, vote count and percentage, all kept as strings and recomputed
 * through integer parsing.
 */
package com.renrerix.marriagescoring.ui.model;

import java.io.Serializable;

public class HelpChoiceAnswer implements Serializable
{
	public String content;
	public String percent;
	public String count;

	public int getPercent()
	{
		return Integer.parseInt(percent);
	}

	public HelpChoiceAnswer(String content, String count, String percent)
	{
		this.content = content;
		this.percent = percent;
		this.count = count;
	}

	/**
	 * Sets percent to count*100/total, truncated, so 1 of 3 gives "33". A parse error or a total
	 * of zero is swallowed, and the old percent is kept.
	 */
	public void reset(String total)
	{
		try
		{
			percent = (Integer.parseInt(count) * 100 / Integer.parseInt(total)) + "";
		} catch (Exception e)
		{
		}
	}

	public void praise(String total)
	{
		try
		{
			count = (Integer.parseInt(count) + 1) + "";
			percent = (Integer.parseInt(count) * 100 / Integer.parseInt(total)) + "";
		} catch (Exception e)
		{
		}
	}
}
