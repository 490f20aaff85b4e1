/*
 * Profile and text fields for one side of a consultation; _ConsultItem uses this type for both ask
 * and answer.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ConsultAnswer extends BaseDao {

    @Json(name = "context")
    public String context;

    @Json(name = "age")
    public String age;

    @Json(name = "roleCode")
    public String roleCode;

    @Json(name = "head")
    public String head;

    @Json(name = "nick")
    public String nick;

    @Json(name = "topicsNum")
    public String topicsNum;

    @Json(name = "star")
    public String star;

    /**
     * Read from the separate JSON keys star and star1, so the two fields can hold different
     * values.
     */
    @Json(name = "star1")
    public String star1;

    @Json(name = "userId")
    public String userId;

}
