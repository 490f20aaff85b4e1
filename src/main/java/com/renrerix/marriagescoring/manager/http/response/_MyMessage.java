/*
 * Response for the my-messages page: the message items parsed from the JSON array "myMessages".
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

/**
 * 
 * @ClassName _MyMessage
 * @Description 我的信息页
 */
public class _MyMessage extends BaseHttpResponse {
    @Json(className = _MyMessageItem.class, name = "myMessages")
    public ArrayList<_MyMessageItem> myMessages;
}
