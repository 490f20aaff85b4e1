/*
 * Builds requests to the helpmechoose server actions, plus one ranking check, for listing, paging,
 * reporting, deleting, voting on and creating polls, and hands each one to the inherited parse
 * with the response class the caller gets back. Each method fills a fresh RequestData with a
 * label, an HTTP method and an action path, so calls share no per-request state; the only shared
 * state is the lazily created singleton. Every call that sends userLoginId takes it from
 * getUserId. Every request except submitHelpMeChoose is a GET with its values concatenated into
 * the query string.
 */
package com.renrerix.marriagescoring.manager.http.v2;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceInfo;
import com.renrerix.marriagescoring.manager.http.response._IndexPictureInfo;

/**
 * 帮我选择相关json接口请求发送
 */
public class HttpHelpChoiceProccess extends HttpProccess {

    /**
     * Single shared instance, null until getInstance first runs.
     */
    private static HttpHelpChoiceProccess sInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpHelpChoiceProccess getInstance() {
        if (sInstance == null) {
            sInstance = new HttpHelpChoiceProccess();
        }

        return sInstance;
    }

//  帮我选择投票界面图片轮播
    public _IndexPictureInfo getIndexPictureInfo(final int num) {
       // num is appended as-is, so num=5 gives the action
       // "/helpmechoose/getIndexPictureInfo.action?num=5"; the request then goes to parse together
       // with _IndexPictureInfo.
       RequestData request = new RequestData();
       request.actionName = "图片轮播";
       request.requestMethod = "GET";
       request.action = "/helpmechoose/getIndexPictureInfo.action?num=" + num;
       
       return parse(request, _IndexPictureInfo.class);
    }
    
//  帮我选择投票列表
    public _HelpChoiceInfo getHelpMeChooseInfomation(final int num, boolean isMine) {
        RequestData request = new RequestData();
        request.actionName = "投票列表";
        request.requestMethod = "GET";
        // userLoginId is always sent, and with isMine true the same id is appended again as
        // userId, e.g. num=10 for user U gives "?num=10&userLoginId=U&userId=U".
        request.action = "/helpmechoose/getHelpMeChooseInfomation.action?num=" + num
                       + "&userLoginId=" + getUserId();
        if(isMine){
            request.action += "&userId="+ getUserId();
        }
        return parse(request, _HelpChoiceInfo.class);
    }

//  屏幕向上滑动，刷新投票列表
    public _HelpChoiceInfo getHelpMeChooseInfomationUpSlide(final String id, final int num, boolean isMine) {
        RequestData request = new RequestData();
        request.actionName = "屏幕向上滑动，刷新投票列表";
        request.requestMethod = "GET";
        // id is sent as helpMeChooseId alongside num, and isMine adds userId exactly as in
        // getHelpMeChooseInfomation.
        request.action = "/helpmechoose/getHelpMeChooseInfomationUpSlide.action?num=" + num
                       + "&helpMeChooseId=" + id
                       + "&userLoginId=" + getUserId();
        if(isMine){
            request.action += "&userId="+ getUserId();
        }
        return parse(request, _HelpChoiceInfo.class);
    }

//  帮我选择投票的举报
    public BaseHttpResponse helpMeChooseReport(final String id) {
    	RequestData request = new RequestData();
    	request.actionName = "帮我选择投票的举报";
    	request.requestMethod = "GET";
    	// The report type is fixed at 5 for every poll report; only the poll id and the current
    	// user vary.
    	request.action = "/helpmechoose/helpMeChooseReport.action?type=5"
    	                 + "&helpMeChooseId=" + id
    	                 + "&userLoginId=" + getUserId();
    	return parse(request, BaseHttpResponse.class);
    }

//  删除帮我选择投票
    public BaseHttpResponse deleteHelpMeChoose(final String id) {
    	RequestData request = new RequestData();
    	request.actionName = "删除帮我选择投票";
    	request.requestMethod = "GET";
    	// Only the poll id is sent here; no userLoginId goes with this request.
    	request.action = "/helpmechoose/deleteHelpMeChoose.action?helpMeChooseId=" + id;
    	return parse(request, BaseHttpResponse.class);
    }

//  帮我选择 投票
    public BaseHttpResponse valuator(final String id, final String choose) {
        RequestData request = new RequestData();
        request.actionName = "帮我选择 投票";
        request.requestMethod = "GET";
        // choose is inserted verbatim as the chosen option, and id names the poll being voted on.
        request.action = "/helpmechoose/valuator.action?helpMeChooseId=" + id
                       + "&choose=" + choose
                       + "&userLoginId=" + getUserId();
        
        return parse(request, BaseHttpResponse.class);
    }

//  发起投票的请求
    public BaseHttpResponse submitHelpMeChoose(final int type, final String content, final String imageStr, final String... options) {
        RequestData request = new RequestData();
        request.actionName = "发起投票";
        request.requestMethod = "POST";
        // This call is a POST, so its fields go through addParams instead of into the action path.
        request.action = "/helpmechoose/submitHelpMeChooses.action";
        
        request.addParams("userLoginId", getUserId());
        // content goes through paramEncode before being added, while the option texts below are
        // added without it.
        request.addParams("content", paramEncode(content));
        request.addParams("chooseType", type + "");
        // headImage is sent only when imageStr is non-null, and the value sent is whatever
        // encodeBase64File returns for it.
        if(null != imageStr){
            request.addParams("headImage", encodeBase64File(imageStr));
        }
        
        // options is null only when a caller passes an explicit null, which skips every option
        // field; calling with no options gives an empty array, so A and B are left out while
        // optionCContent and optionDContent are still sent as empty strings.
        if(null != options){
            if(options.length > 0){
                request.addParams("optionAContent", options[0]);
            }
            
            if(options.length > 1){
                request.addParams("optionBContent", options[1]);
            }
            
            // Once options is non-null, C and D are always present: a missing or empty third or
            // fourth entry becomes "", e.g. options ("Yes", "No") sends A=Yes, B=No, C="" and
            // D="".
            if(options.length > 2 && !TextUtils.isEmpty(options[2])){
                request.addParams("optionCContent", options[2]);
            }else{
                request.addParams("optionCContent", "");
            }
            
            if(options.length > 3 && !TextUtils.isEmpty(options[3])){
                request.addParams("optionDContent", options[3]);
            }else{
                request.addParams("optionDContent", "");
            }
        }
        
        
        return parse(request, BaseHttpResponse.class);
    }

//  之前是否做过艳遇测试
    public BaseHttpResponse isAffairTested() {
        RequestData request = new RequestData();
        request.actionName = "之前是否做过艳遇测试";
        request.requestMethod = "GET";
        // Uses the ranking path rather than helpmechoose and sends only the user id; the answer is
        // parsed as a plain BaseHttpResponse.
        request.action = "/ranking/isAffairTested.action?userLoginId=" + getUserId();
        return parse(request, BaseHttpResponse.class);
    }
}
