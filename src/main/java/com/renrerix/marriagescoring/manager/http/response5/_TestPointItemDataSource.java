/*
 * Serializable holder for two lists, forUserComment and comment, that share the same element type.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;
import java.util.ArrayList;

public class _TestPointItemDataSource extends BaseDao implements Serializable {
	private static final long serialVersionUID = -2411615281693833856L;
	
	/**
	 * className must match the list's generic type, because erasure leaves only ArrayList visible
	 * at runtime.
	 */
	@Json(name = "forUserComment", className=_TestPointCommentItemDataSource.class)
	public ArrayList<_TestPointCommentItemDataSource> forUserComment;
	@Json(name = "comment", className=_TestPointCommentItemDataSource.class)
	public ArrayList<_TestPointCommentItemDataSource> comment;
}
