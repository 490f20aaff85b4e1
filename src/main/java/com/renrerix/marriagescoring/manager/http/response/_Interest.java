/*
 * Response giving four status strings, two for the happiness index tests and two for the crisis
 * index tests, each read by name through its @Json annotation.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * @Description 兴趣测试
 */
public class _Interest extends BaseHttpResponse {
    @Json(name = "happinessIndexTest1Status")
    public String happinessIndexTest1Status;
    @Json(name = "happinessIndexTest2Status")
    public String happinessIndexTest2Status;
    @Json(name = "crisisIndexTest1Status")
    public String crisisIndexTest1Status;
    @Json(name = "crisisIndexTest2Status")
    public String crisisIndexTest2Status;
}
