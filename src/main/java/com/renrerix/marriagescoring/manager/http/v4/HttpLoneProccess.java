/*
 * Builds and sends the app's HTTP calls for the lonely-companion feature, for gold and red-packet
 * orders, and for new-item counts. Each public method fills a fresh RequestData with a label, an
 * HTTP method and an action path, then passes it with the expected response class to the inherited
 * parse and returns the typed result. GET calls put their arguments straight into the query
 * string, while POST calls attach them with addParams. Many calls add the current user from the
 * inherited getUserId. Callers reach the methods through the shared instance from getInstance.
 */
package com.renrerix.marriagescoring.manager.http.v4;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response2._FileUploadItem;
import com.renrerix.marriagescoring.manager.http.response2._LoneCommentItem;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItem;
import com.renrerix.marriagescoring.manager.http.response2._LoneUserInfoItem;
import com.renrerix.marriagescoring.manager.http.response2._MessageItem;
import com.renrerix.marriagescoring.manager.http.response2._ReportItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatList;
import com.renrerix.marriagescoring.manager.http.response5._DatingTimeItem;

/**
 * 孤独的人
 */
public class HttpLoneProccess extends HttpProccess
{

    /**
     * The one shared instance, created lazily by getInstance; it holds no per-request state,
     * because every method builds its own RequestData.
     */
    private static HttpLoneProccess sInstance;

    public static HttpLoneProccess getInstance()
    {
        // The first call creates the instance and later calls return that same object; this
        // check-then-assign has no locking around it.
        if (sInstance == null)
        {
            sInstance = new HttpLoneProccess();
        }
        return sInstance;
    }

    /**
     * 充值美币消费详情
     */
    public _ReportItem showRechargeGold(int page, int pageSize, int type)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "充值美币消费详情";
        requestData.requestMethod = "GET";
        // For example, page 1, pageSize 20 and type 0 give
        // "/order/showRechargeGold.action?page=1&pageSize=20&userId=" followed by getUserId() and
        // "&type=0"; the int values are concatenated as decimal text.
        requestData.action = "/order/showRechargeGold.action?page=" + page + "&pageSize=" + pageSize + "&userId=" + getUserId() + "&type=" + type;
        return parse(requestData, _ReportItem.class);
    }

    /**
     * 现金美币消费详情
     */
    public _ReportItem showCashGold(int page, int pageSize, int type)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "现金美币消费详情";
        requestData.requestMethod = "GET";
        // Builds the same query layout as showRechargeGold and differs only in the path; type is
        // passed through unchanged for the server to read.
        requestData.action = "/order/showCashGold.action?page=" + page + "&pageSize=" + pageSize + "&userId=" + getUserId() + "&type=" + type;
        return parse(requestData, _ReportItem.class);
    }

    /**
     * 咨询数量
     */
    public _MessageItem newConsultation(String replyDate)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "咨询数量";
        requestData.requestMethod = "POST";
        requestData.action = "/setting/newConsultation.action";
        // The date argument goes as the form field replyDate, sent together with the current user
        // id.
        requestData.addParams("replyDate", replyDate);
        requestData.addParams("userId", getUserId());
        return parse(requestData, _MessageItem.class);
    }

    /**
     * 寂寞陪伴数量
     */
    public _MessageItem newLonelyUser(String replyDate)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "寂寞陪伴数量";
        requestData.requestMethod = "POST";
        requestData.action = "/lonely/newLonelyUser.action";
        // The same kind of date argument is sent under the key createDate here, so each endpoint's
        // field name is fixed by this string and not by the Java parameter name.
        requestData.addParams("createDate", replyDate);
        requestData.addParams("userId", getUserId());
        return parse(requestData, _MessageItem.class);
    }

    /**
     * 哄我开心数量
     */
    public _MessageItem newCoaxMeUser(String replyDate)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "哄我开心数量";
        requestData.requestMethod = "POST";
        requestData.action = "/coaxMeUser/newCoaxMeUser.action";
        // Sent under createTime, and no userId is added, unlike newConsultation and newLonelyUser.
        requestData.addParams("createTime", replyDate);
        return parse(requestData, _MessageItem.class);
    }

    /**
     * 帮我选择
     */
    public _MessageItem newHelpMeChoose(String replyDate)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "帮我选择";
        requestData.requestMethod = "POST";
        requestData.action = "/helpmechoose/newHelpMeChoose.action";
        // Only createDate is sent; like newCoaxMeUser, this call carries no user id.
        requestData.addParams("createDate", replyDate);
        return parse(requestData, _MessageItem.class);
    }

    /**
     * 升级
     */
    public BaseHttpResponse upgradeLonely(String lonelyUserId, int number)
    {
        // A null or empty id returns null without sending anything, so callers must handle null as
        // well as a parsed response.
        if (TextUtils.isEmpty(lonelyUserId))
        {
            return null;
        }
        RequestData requestData = new RequestData();
        requestData.actionName = "升级";
        requestData.requestMethod = "GET";
        // number travels as menSum; for example, id "42" with number 3 gives
        // "/lonely/upgradeLonely.action?lonelyUserId=42&menSum=3".
        requestData.action = "/lonely/upgradeLonely.action?lonelyUserId=" + lonelyUserId+"&menSum="+number;
        return parse(requestData, BaseHttpResponse.class);
    }

    /**
     * 隐藏寂寞陪伴
     */
    public BaseHttpResponse hiddenLonely(String lonelyUserId)
    {
        if (TextUtils.isEmpty(lonelyUserId))
        {
            return null;
        }
        RequestData requestData = new RequestData();
        requestData.actionName = "隐藏寂寞陪伴";
        requestData.requestMethod = "GET";
        // hiddenLonely and showLonely share the same guard and query and differ only in the action
        // path.
        requestData.action = "/lonely/hiddenLonely.action?lonelyUserId=" + lonelyUserId;
        return parse(requestData, BaseHttpResponse.class);
    }

    /**
     * 显示寂寞陪伴
     */
    public BaseHttpResponse showLonely(String lonelyUserId)
    {
        if (TextUtils.isEmpty(lonelyUserId))
        {
            return null;
        }
        RequestData requestData = new RequestData();
        requestData.actionName = "显示寂寞陪伴";
        requestData.requestMethod = "GET";
        requestData.action = "/lonely/showLonely.action?lonelyUserId=" + lonelyUserId;
        return parse(requestData, BaseHttpResponse.class);
    }

    /**
     * 退信誉金
     */
    public BaseHttpResponse backgradeLonely(String lonelyUserId, int number)
    {
        if (TextUtils.isEmpty(lonelyUserId))
        {
            return null;
        }
        RequestData requestData = new RequestData();
        requestData.actionName = "退信誉金";
        requestData.requestMethod = "GET";
        // Sends the same lonelyUserId and menSum pair as upgradeLonely to a different path.
        requestData.action = "/lonely/backgradeLonely.action?lonelyUserId=" + lonelyUserId+"&menSum="+number;
        return parse(requestData, BaseHttpResponse.class);
    }


    /**
     * 查询评论
     */
    public _LoneCommentItem showLonelyComment(String longId,int page,int pageSize)
    {
        // The guard checks longId, which is then sent to the server as lonelyUserId together with
        // the paging values.
        if (TextUtils.isEmpty(longId))
        {
            return null;
        }
        RequestData requestData = new RequestData();
        requestData.actionName = ".查询评论";
        requestData.requestMethod = "GET";
        requestData.action = "/lonelyUserComment/showLonelyComment.action?lonelyUserId=" + longId+"&page="+page+"&pageSize="+pageSize;
        return parse(requestData, _LoneCommentItem.class);
    }

    /**
     * 赞
     */
    public BaseHttpResponse getPraise(String recentContactsId)
    {

        // This guard tests the logged-in user id, not recentContactsId, so an empty
        // recentContactsId still sends a request with an empty lonelyUserId value.
        if (TextUtils.isEmpty(getUserId()))
        {
            return null;
        }
        RequestData requestData = new RequestData();
        requestData.actionName = "点赞";
        requestData.requestMethod = "GET";
        // recentContactsId is sent as lonelyUserId, paired with the current user id so the server
        // can attribute the praise.
        requestData.action = "/lonely/getPraise.action?lonelyUserId=" + recentContactsId + "&userId=" + getUserId();
        return parse(requestData, BaseHttpResponse.class);
    }
    /**
     * 踩
     */
    public BaseHttpResponse getStep(String recentContactsId)
    {

        // Mirrors getPraise: the guard tests the current user id, and the request differs only in
        // the getStep path.
        if (TextUtils.isEmpty(getUserId()))
        {
            return null;
        }
        RequestData requestData = new RequestData();
        requestData.actionName = "踩";
        requestData.requestMethod = "GET";
        requestData.action = "/lonely/getStep.action?lonelyUserId=" + recentContactsId + "&userId=" + getUserId();
        return parse(requestData, BaseHttpResponse.class);
    }
    /**
     * 显示寂寞陪伴列表
     */
    public _LoneListItem showLonelyList(int page, int pageSize)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "显示寂寞陪伴列表";
        requestData.requestMethod = "GET";
        // The query carries no userId, so the list request does not depend on who is logged in.
        requestData.action = "/lonely/showLonelyList.action?page=" + page + "&pageSize=" + pageSize;
        return parse(requestData, _LoneListItem.class);
    }

    /**
     * 显示聊天记录
     */
    public _DatingChatList showLonelyChat(int page, int pageSize)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "显示聊天记录";
        requestData.requestMethod = "GET";
        // Pages through chat records tied to the current user id, and the result is parsed as
        // _DatingChatList.
        requestData.action = "/lonely/showLonelyChat.action?page=" + page + "&pageSize=" + pageSize + "&userId=" + getUserId();
        return parse(requestData, _DatingChatList.class);
    }

    /**
     * 显示寂寞陪伴个人资料
     */
    public _LoneUserInfoItem showLonelyUserInof(String lonelyUserId)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "显示寂寞陪伴个人资料";
        requestData.requestMethod = "GET";
        // There is no guard here, so by Java string concatenation a null lonelyUserId is sent as
        // the text "null".
        requestData.action = "/lonely/showLonelyUserInof.action?lonelyUserId=" + lonelyUserId + "&userId=" + getUserId();
        return parse(requestData, _LoneUserInfoItem.class);
    }

    /**
     * 红包兑换
     */
    public BaseHttpResponse getCash(String redGold)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "红包美币兑换";
        requestData.requestMethod = "GET";
        // redGold is a String concatenated verbatim into the query after the current user id.
        requestData.action = "/order/cashRed.action?userId=" + getUserId() + "&redGold=" + redGold;
        return parse(requestData, BaseHttpResponse.class);
    }

    /**
     * 提现
     */
    public BaseHttpResponse cashToRMB(String redGold, String alipayAccount, String mobileNumber, String alipayName)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "提现";
        requestData.requestMethod = "POST";
        requestData.action = "/order/cashToRMB.action";
        // Five form fields are sent; note that the alipayAccount argument travels under the key
        // alipayNumber.
        requestData.addParams("redGold", redGold);
        requestData.addParams("userId", getUserId());
        requestData.addParams("alipayNumber", alipayAccount);
        requestData.addParams("mobileNumber", mobileNumber);
        requestData.addParams("alipayName", alipayName);
        return parse(requestData, BaseHttpResponse.class);
    }

    /**
     * 送礼物
     */
    public _DatingTimeItem sendVirtual(String friendId, String virtualId)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "送礼物聊天";
        requestData.requestMethod = "GET";
        // The current user goes as userLoginId and the single virtualId as virtualList; the result
        // is parsed as _DatingTimeItem, not as a plain BaseHttpResponse.
        requestData.action = "/lonely/sendVirtual.action?userLoginId=" + getUserId() + "&friendId=" + friendId + "&virtualList=" + virtualId;
        return parse(requestData, _DatingTimeItem.class);
    }

    /**
     * 评论
     */
    public BaseHttpResponse savelonelyComment(String lonelyUserId,String comment)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "添加用户图片";
        requestData.requestMethod = "POST";
        // The comment text and target id are sent as POST form fields, so no manual query
        // concatenation is needed for free text.
        requestData.action = "/lonelyUserComment/savelonelyComment.action";
        requestData.addParams("lonelyUserId",lonelyUserId);
        requestData.addParams("userId", getUserId());
        requestData.addParams("comment",comment);
        return parse(requestData, BaseHttpResponse.class);
    }

    /**
     * 提交照片
     */
    public _FileUploadItem fileUpload(String filePath)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "添加用户图片";
        requestData.requestMethod = "POST";
        requestData.action = "/lonely/fileUpload.action";
        // The file at filePath is read through encodeBase64File before the request is sent, and
        // its string result is the only field, headImage; the parsed _FileUploadItem is returned
        // to the caller.
        String headImage = encodeBase64File(filePath);
        requestData.addParams("headImage", headImage);
        return parse(requestData, _FileUploadItem.class);
    }

    /**
     * 添加寂寞陪伴用户
     *
     * @param indSign       个人介绍
     * @param work          工作
     * @param homeTown      家乡
     * @param hobbies       爱好
     * @param headImageList 图片
     */
    public _DatingTimeItem savelonely(String indSign, String work, String homeTown,
                                       String hobbies, String headImageList)
    {
        // Creates a record for the current user; headImageList is passed on as one string exactly
        // as the caller built it.
        RequestData requestData = new RequestData();
        requestData.actionName = "添加寂寞陪伴用户";
        requestData.requestMethod = "POST";
        requestData.action = "/lonely/savelonely.action";
        requestData.addParams("userId", getUserId());
        requestData.addParams("indSign", indSign);
        requestData.addParams("work", work);
        requestData.addParams("homeTown", homeTown);
        requestData.addParams("hobbies", hobbies);
        requestData.addParams("headImageList", headImageList);
        return parse(requestData, _DatingTimeItem.class);
    }

    /**
     * 修改寂寞陪伴
     */
    public _DatingTimeItem updatelonely(String longId, String indSign, String work, String homeTown,
                                              String hobbies, String headImageList,boolean checkOrNot)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "修改寂寞陪伴";
        requestData.requestMethod = "POST";
        requestData.action = "/lonely/updatelonely.action";
        requestData.addParams("indSign", indSign);
        requestData.addParams("work", work);
        requestData.addParams("homeTown", homeTown);
        requestData.addParams("hobbies", hobbies);
        requestData.addParams("headImageList", headImageList);
        // The record is identified by lonelyUserId; unlike savelonely, no userId field is added.
        requestData.addParams("lonelyUserId", longId);
        // checkOrNot maps to the flag updateTag: true sends "1" and false sends "0".
        requestData.addParams("updateTag", !checkOrNot?"0":"1");
        return parse(requestData, _DatingTimeItem.class);
    }

    /**
     * 美币收支详情
     */
    public _ReportItem showUserGold(int page, int pageSize, int type)
    {
        RequestData requestData = new RequestData();
        requestData.actionName = "美币收支详情";
        requestData.requestMethod = "GET";
        // Uses the same page, pageSize, userId and type query as the other report calls, and all
        // three are parsed into _ReportItem.
        requestData.action = "/order/showUserGold.action?page=" + page + "&pageSize=" + pageSize + "&userId=" + getUserId() + "&type=" + type;
        return parse(requestData, _ReportItem.class);
    }
}
