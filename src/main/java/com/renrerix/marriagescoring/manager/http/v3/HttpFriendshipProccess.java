/*
 * Builds requests for the social features: following and friend lists, the feed of followed users'
 * updates, another user's profile page, chat messages, recent contacts, relation changes and a
 * poll lookup by id. Every method creates its own RequestData and sets a label, an HTTP method and
 * an action path under /setting or /helpmechoose. It then returns whatever the inherited parse
 * yields for the given response class. The lazily created singleton is the only shared state. The
 * current user's id from getUserId goes with every call except deleteRecentContactsList. Only
 * chatwithOthers uses POST with addParams; every other call is a GET with its values concatenated
 * into the query string.
 */
package com.renrerix.marriagescoring.manager.http.v3;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._ChannelTopic;
import com.renrerix.marriagescoring.manager.http.response._ChatList;
import com.renrerix.marriagescoring.manager.http.response._ChatMessage;
import com.renrerix.marriagescoring.manager.http.response._ChatResponse;
import com.renrerix.marriagescoring.manager.http.response._DynamicInfo;
import com.renrerix.marriagescoring.manager.http.response._FollowList;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceInfo;

/**
 * 关注，好友，个人信息，聊天内容的API
 */
public class HttpFriendshipProccess extends HttpProccess {

    /**
     * Single shared instance, null until getInstance first runs.
     */
    private static HttpFriendshipProccess sInstance;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static HttpFriendshipProccess getInstance() {
        if (sInstance == null) {
            sInstance = new HttpFriendshipProccess();
        }

        return sInstance;
    }
    
//  我的关注人的动态更新信息
    public _DynamicInfo myFriendDynamicInfo(String channelNum,String topicsNum) {
        RequestData request = new RequestData();
        request.actionName = "我的关注的人的动态更新信息";
        request.requestMethod = "GET";
        // channelNum and topicsNum arrive as strings and are appended unchanged, e.g. "10" and
        // "20" give "...&channelNum=10&topicsNum=20"; the result is parsed as _DynamicInfo.
        request.action = "/setting/myFriendDynamicInfo.action?userLoginId=" + getUserId() + "&channelNum=" + channelNum + "&topicsNum=" + topicsNum;
        return parse(request, _DynamicInfo.class);
    }

//  我的关注的人的动态更新信息（屏幕向上刷新）
    public _DynamicInfo myFriendDynamicInfoUpSlide(String topicsId, String channelId,String channelNum,String topicsNum) {
        RequestData request = new RequestData();
        request.actionName = "我的关注的人的动态更新信息（屏幕向上刷新）";
        request.requestMethod = "GET";
        // Sends the same counts as myFriendDynamicInfo plus topicsId and channelId, and returns
        // the same _DynamicInfo type, so both calls yield one result shape.
        request.action = "/setting/myFriendDynamicInfoUpSlide.action?userLoginId=" + getUserId() + "&channelNum=" + channelNum + "&topicsId="+topicsId+"&channelId="+channelId+"&topicsNum="+topicsNum;
        return parse(request, _DynamicInfo.class);
    }
    
//  消息列表
    public _ChatMessage chatOnLineList(String friendId,String num) {
        RequestData request = new RequestData();
        request.actionName = "消息列表";
        request.requestMethod = "GET";
        // num is a string here, not an int as in the poll requests, and is appended after friendId
        // and userLoginId.
        request.action = "/setting/chatOnLineList.action?friendId=" + friendId + "&userLoginId=" + getUserId()+"&num="+num;
        return parse(request, _ChatMessage.class);
    }

//  未读消息列表
    public _ChatMessage privateMessageIsNotReadList(String friendId) {
        RequestData request = new RequestData();
        request.actionName = "未读消息列表";
        request.requestMethod = "GET";
        // Sends no count, only friendId and the user id, and parses into the same _ChatMessage
        // type as chatOnLineList.
        request.action = "/setting/privateMessageIsNotReadList.action?friendId=" + friendId + "&userLoginId=" + getUserId();
        return parse(request, _ChatMessage.class);
    }

//  消息列表（上滑加载）
    public _ChatMessage chatOnLineListDownSlide(String friendId,String id,String num) {
        RequestData request = new RequestData();
        // This label repeats the one in chatOnLineList; the paging request differs only by the
        // added privateMessageId parameter, which carries id.
        request.actionName = "消息列表";
        request.requestMethod = "GET";
        request.action = "/setting/chatOnLineListDownSlide.action?friendId=" + friendId + "&userLoginId=" + getUserId()+"&num="+num+"&privateMessageId="+id;
        return parse(request, _ChatMessage.class);
    }
    
//  发消息
    public _ChatResponse chatwithOthers(String friendId,String string,String headImage) {
    	RequestData request = new RequestData();
        request.actionName = "发消息";
        request.requestMethod = "POST";
        // The only POST in this class, so friendId, userLoginId, the optional image and the text
        // all go through addParams instead of the path.
        request.action = "/setting/chatwithOthers.action";
        request.addParams("friendId", friendId);
        request.addParams("userLoginId", getUserId());
        // The image is attached only when headImage is non-empty, as the value encodeBase64File
        // returns; a text-only message omits the headImage field entirely.
        if(!TextUtils.isEmpty(headImage)){
            request.addParams("headImage",  encodeBase64File(headImage));
        }
        // content is always sent: null or empty text becomes "", so an image-only message still
        // carries an empty content field.
        if(!TextUtils.isEmpty(string)){
        	request.addParams("content", string);
        }else{
        	request.addParams("content", "");
        }
        return parse(request, _ChatResponse.class);
    }
    
//  加关注url
    public _ChatResponse addAttention(String topicsUserId) {
    	RequestData request = new RequestData();
        request.actionName = "加关注";
        request.requestMethod = "GET";
        // Follows topicsUserId by sending it as friendId; the reply is read as _ChatResponse, like
        // the relation changes below.
        request.action = "/setting/addAttention.action?friendId="+topicsUserId+"&userLoginId=" + getUserId();
        return parse(request, _ChatResponse.class);
    }
    
//  非详情页的对方主页接口
//  某个用户的信息及其下面的动态更新信息
    public _ChannelTopic getFriedInfomation(String friendId, String channelNum, String topicsNumber) {
    	RequestData request = new RequestData();
        request.actionName = "对方主页";
        request.requestMethod = "GET";
        // This overload sends friendId and the two counts only; the five-argument overload calls
        // the same action and also sends channelId and topicsId.
        request.action = "/setting/getFriedInfomation.action?userLoginId=" + getUserId() + "&channelNum=" + channelNum +"&topicsNum="+topicsNumber+"&friendId="+friendId;
        return parse(request, _ChannelTopic.class);
    }

//  详情页的对方主页接口
    public _ChannelTopic getFriedInfomation(String topicsUserId, String channelNum, String topicsNum, String channelId,
    		String topicsId) {
    	RequestData request = new RequestData();
        request.actionName = "对方主页";
        request.requestMethod = "GET";
        // Same action as the three-argument overload, with topicsUserId sent as friendId and with
        // channelId and topicsId appended last.
        request.action = "/setting/getFriedInfomation.action?userLoginId=" + getUserId() + "&channelNum=" + channelNum +"&topicsNum="+topicsNum+"&friendId="+topicsUserId
        		+"&channelId="+channelId+"&topicsId="+topicsId;
        return parse(request, _ChannelTopic.class);
    }
    
//  我的关注列表取消关注（我单向关注他）或者关注好友（他关注我）或者拉黑屏蔽
    public _ChatResponse updateUserRelationInAttentionList(String topicsUserId,String flag) {
       RequestData request = new RequestData();
       request.actionName = "我的关注列表取消关注（我单向关注他）或者关注好友（他关注我）或者拉黑屏蔽";
       request.requestMethod = "GET";
       // flag is passed through unchanged; this path serves the following list, while
       // updateUserRelation uses the same parameter shape on a different action.
       request.action = "/setting/updateUserRelationInAttentionList.action?friendId="+topicsUserId+"&flag="+flag+"&userLoginId=" + getUserId();
       return parse(request, _ChatResponse.class);
    }
    
//  我的好友列表拉黑或者取消关注
    public _ChatResponse updateUserRelation(String friendId, String flag) {
        RequestData request = new RequestData();
        request.actionName = "我的好友列表拉黑或者取消关注";
        request.requestMethod = "GET";
        // Same friendId, flag and userLoginId parameters as updateUserRelationInAttentionList, but
        // sent to updateUserRelation.action.
        request.action = "/setting/updateUserRelation.action?friendId="+friendId+"&flag="+flag+"&userLoginId=" + getUserId();
        return parse(request, _ChatResponse.class);
    }
    
//  删除某条最近联系人
    public BaseHttpResponse deleteRecentContactsList(String id) {
       RequestData request = new RequestData();
       request.actionName = "删除某条最近联系人";
       request.requestMethod = "GET";
       // Only recentContactsId is sent; this is the one request in the class without userLoginId.
       request.action = "/setting/deleteRecentContactsList.action?recentContactsId=" + id;
       return parse(request, BaseHttpResponse.class);
    }

//    删除用户测试
    public BaseHttpResponse deleteuserTest(String logId) {
       RequestData request = new RequestData();
       request.actionName = "删除用户测试";
       request.requestMethod = "GET";
       // logId identifies the test record, and it is sent together with the current user's id.
       request.action = "/setting/deleteuserTest.action?logId="+logId+"&userLoginId=" + getUserId();
       return parse(request, BaseHttpResponse.class);
    }
    
//  最近联系人
    public _ChatList getRecentContactsList() {
       RequestData request = new RequestData();
       request.actionName = "最近联系人";
       request.requestMethod = "GET";
       // Takes no arguments, so the only value sent is the current user's id.
       request.action = "/setting/getRecentContactsList.action?userLoginId=" + getUserId();
       return parse(request, _ChatList.class);
    }

//  我的关注列表
    public _FollowList getMyAttentionList() {
        RequestData request = new RequestData();
        request.actionName = "我的关注列表";
        request.requestMethod = "GET";
        request.action = "/setting/getMyAttentionList.action?userLoginId=" + getUserId();
        return parse(request, _FollowList.class);
    }
    
//  我的好友列表
    public _FollowList getMyFriendsList() {
        RequestData request = new RequestData();
        request.actionName = "我的好友列表";
        request.requestMethod = "GET";
        // Uses the same _FollowList response type as getMyAttentionList and differs only in the
        // action path.
        request.action = "/setting/getMyFriendsList.action?userLoginId=" + getUserId();
        return parse(request, _FollowList.class);
    }

//  根据帮我选择id，得到帮我选择投票信息
    public _HelpChoiceInfo getHelpMeChooseInfomationById(String helpMeChooseId) {
        RequestData request = new RequestData();
        request.actionName = "根据帮我选择id，得到帮我选择投票信息";
        request.requestMethod = "GET";
        // Fetches a single poll under /helpmechoose and returns the same _HelpChoiceInfo type as
        // the poll list requests in HttpHelpChoiceProccess.
        request.action = "/helpmechoose/getHelpMeChooseInfomationById.action?helpMeChooseId=" + helpMeChooseId + "&userLoginId=" + getUserId();
        return parse(request, _HelpChoiceInfo.class);
    }
}
