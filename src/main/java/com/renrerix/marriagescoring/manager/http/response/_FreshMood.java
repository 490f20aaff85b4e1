/*
 * Mood with an icon name and a comment; getIconPosition() turns the icon name into a zero-based
 * index.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _FreshMood extends BaseDao {

	@Json(name = "icons")
	public String icons;

	@Json(name = "comment")
	public String comment;

	public int getIconPosition() {
		int iconPosition = 0;

		try {
			// Drops as many leading characters as "i_mood" has without checking the prefix, so
			// "i_mood3" gives 2; a null or shorter name throws and returns 0.
			String temp = icons.substring("i_mood".length());
			int position = Integer.parseInt(temp);
			iconPosition = position - 1;

		} catch (Exception e) {
		}

		return iconPosition;
	}

}
