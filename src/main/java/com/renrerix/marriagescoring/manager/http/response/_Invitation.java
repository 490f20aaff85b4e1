/*
 * Response carrying the invitation code string returned by the server.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * 
 * @ClassName _Invitation
 * @Description 获取邀请码
 */
public class _Invitation extends BaseHttpResponse {

    @Json(name = "invitationCode")
    public String invitationCode;

}
