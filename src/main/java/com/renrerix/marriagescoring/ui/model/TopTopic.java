/*
 * Serializable topic summary with a name, topic text, and click and comment counts kept as
 * strings, plus an int id.
 */
package com.renrerix.marriagescoring.ui.model;

import java.io.Serializable;

public class TopTopic implements Serializable
{
	public String name = "小屁孩";
	public String topic = "婚后老公坦白我长得像初恋";
	public String clickCount = "151231";
	public String commentCount = "123";
	public int id;

}
