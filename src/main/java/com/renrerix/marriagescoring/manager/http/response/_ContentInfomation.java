/*
 * Combines the consultings list used by _Consult and the comments list used by _Comment, with the
 * same keys and element types, in one response.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _ContentInfomation extends BaseHttpResponse {

    /***
     * Consult
     *
     */
    @Json(name = "consultings", className = _ConsultItem.class)
    public ArrayList<_ConsultItem> consultings;

    /***
     *
     * _Comment
     *
     */
    @Json(name = "comments", className = _CommentItemContainer.class)
    public ArrayList<_CommentItemContainer> comments;

}
