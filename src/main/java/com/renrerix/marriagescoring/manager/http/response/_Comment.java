/*
 * Comment list response; each element is a _CommentItemContainer, which wraps the comment itself
 * with its praise and step counts.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Comment extends BaseHttpResponse {

	@Json(name = "comments", className = _CommentItemContainer.class)
	public ArrayList<_CommentItemContainer> comments;

}
