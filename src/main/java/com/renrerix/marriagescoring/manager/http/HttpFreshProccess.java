/*
 * Builds requests for the fresh-curve, fresh-test, weekly fresh list and ranking-share endpoints.
 * Each request goes to the inherited parse, which returns a typed response object or null on
 * failure. One lazily created instance is shared through getInstance. Each call reads the current
 * user id, and most also read the stored role, at the moment it runs, so changes to those
 * preferences apply to the next request.
 */
package com.renrerix.marriagescoring.manager.http;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.http.response._Fresh;
import com.renrerix.marriagescoring.manager.http.response._FreshWeekInventory;
import com.renrerix.marriagescoring.manager.http.response._ShareUrl;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

import java.util.ArrayList;

public class HttpFreshProccess extends HttpProccess {

    private static HttpFreshProccess sInstance;

    public static HttpFreshProccess getInstance() {
        if (sInstance == null) {
            sInstance = new HttpFreshProccess();
        }
        return sInstance;
    }

    /**
     * 鲜活曲线
     * /fresh/fresh.action
     */
    public _Fresh fresh() {
        RequestData requestData = new RequestData();
        requestData.actionName = "鲜活曲线";
        requestData.requestMethod = "GET";
        // The stored role index is mapped through RoleType.ROLE to the roleCode that is sent with
        // the user id.
        requestData.action = "/fresh/fresh.action?userLoginId=" + getUserId() + "&roleCode=" + RoleType.ROLE[UserPrefrences.getRole()];

        return parse(requestData, _Fresh.class);
    }

    public _Fresh calculateFreshTest(ArrayList<Integer> strList) {
        StringBuffer buffer = new StringBuffer();
        // Each selection becomes an indexed query parameter, so a list of 3 and 1 yields
        // "&selectList[0]=3&selectList[1]=1", and an empty list adds nothing.
        for (int i = 0; i < strList.size(); i++) {
            buffer.append("&");
            buffer.append("selectList[" + i + "]=");
            buffer.append(strList.get(i));
        }

        RequestData requestData = new RequestData();
        requestData.actionName = "鲜活测试";
        requestData.requestMethod = "GET";
        requestData.action = "/fresh/calculateFreshTest.action?userLoginId=" + getUserId() + "&roleCode=" + RoleType.ROLE[UserPrefrences.getRole()] + buffer.toString();
        return parse(requestData, _Fresh.class);
    }

    /**
     * 本周鲜活清单
     * /fresh/getWeekFresh.action
     */
    public _FreshWeekInventory getWeekFresh() {
        RequestData requestData = new RequestData();
        requestData.actionName = "本周鲜活清单";
        requestData.requestMethod = "GET";
        // Unlike the other GET calls here, only the user id is sent, with no roleCode.
        requestData.action = "/fresh/getWeekFresh.action?userLoginId=" + getUserId();
        return parse(requestData, _FreshWeekInventory.class);
    }

    public _ShareUrl addRankingShare(String filePath, int type) {
        RequestData requestData = new RequestData();
        requestData.actionName = "指数分析（排名）（上传图片）";
        requestData.requestMethod = "POST";
        requestData.action = "/ranking/addRankingShare.action";
        requestData.addParams("userId", getUserId());
        requestData.addParams("clientType", "" + type);
        // headImage is sent only when a path is given. The file is read whole and sent as a Base64
        // string, and clientType carries type as text.
        if (filePath != null)
            requestData.addParams("headImage", encodeBase64File(filePath));
        return parse(requestData, _ShareUrl.class);
    }
}
