/*
 * Serializable list entry with a display name, a drawable resource icon that defaults to
 * R.drawable.icon, and an int id.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.R;

import java.io.Serializable;

public class TestMore implements Serializable
{
	public String name = "幸福指数复测1";
	public int icon = R.drawable.icon;
	public int id;

	public TestMore()
	{
	}

	public TestMore(String name, int id)
	{
		this.name = name;
		this.icon = id;
	}
}
