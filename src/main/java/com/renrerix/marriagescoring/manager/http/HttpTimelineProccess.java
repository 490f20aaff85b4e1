/*
 * Builds and sends the client's requests for the settings and message screens: consultation and
 * test-log lists, unread counters, topic lists, feedback, read-marking and message deletion. Each
 * public method fills a fresh RequestData with a label, an HTTP method and an action path, and
 * adds the current user from getUserId where the endpoint needs it. It then hands the request to
 * the inherited parse, which returns the named response class, or to getHttpResult, which yields a
 * boolean. The GET endpoints carry every argument in the query string, while submitFeedback posts
 * form parameters through addParams. The only shared state is the singleton; methods keep nothing
 * between calls.
 */
package com.renrerix.marriagescoring.manager.http;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._ChannelTopic;
import com.renrerix.marriagescoring.manager.http.response._CoupInfomation;
import com.renrerix.marriagescoring.manager.http.response._Message;
import com.renrerix.marriagescoring.manager.http.response._MyMessage;
import com.renrerix.marriagescoring.manager.http.response._TestLog;

/**
 * [获取消息列表 (/setting)]<br>
 * 1 getUserConsultings.action<br>
 * 2 getUserTestLog.action<br>
 * 3 getHomePageInfo.action<br>
 * 4 getNumIsNotReader.action<br>
 * 5 submitFeedback.action<br>
 * 6 getIsConsultingsNotReader.action<br>
 * 7 updateIsRederInConsulting.action<br>
 * 8 getChannelInfomation.action<br>
 * 9 getTopicsAndTopicsComment.action<br>
 * 10 updateIsRederInTopics.action<br>
 * 11 myMessageNotReader.action<br>
 * <p>
 * [删除消息 (/setting)]<br>
 * 1 deleteMymessages.action<br>
 */
public class HttpTimelineProccess extends HttpProccess {

    /**
     * Holds the single instance handed out by getInstance; it stays null until the first call.
     */
    private static HttpTimelineProccess sInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one HttpProccess. There is no locking around the null check.
     */
    public static HttpTimelineProccess getInstance() {
        if (sInstance == null) {
            sInstance = new HttpTimelineProccess();
        }

        return sInstance;
    }

    /**
     * 1.获取用户的咨询回答列表
     *
     * @param num 1 刷新 2 获取更多
     */
    public _CoupInfomation getUserConsultings(int num) {

        RequestData param = new RequestData();
        // Label stored on the request, separate from the endpoint path set in action below.
        param.actionName = "\u67d0\u4e2a\u7528\u6237\u7684\u54a8\u8be2\u8bb0\u5f55\u5217\u8868";
        param.requestMethod = "GET";
        // The query string is built by plain concatenation, so num=2 for user id 42 gives
        // "/setting/getUserConsultings.action?num=2&userLoginId=42". Endpoints under /setting name
        // the user userLoginId.
        param.action = "/setting/getUserConsultings.action?num=" + num + "&userLoginId=" + getUserId();

        // Returns the same _CoupInfomation type as the up-slide variant, so both paging directions
        // deliver one list shape.
        return parse(param, _CoupInfomation.class);
    }

    /**
     * 1-1.获取用户的咨询回答列表
     * 屏幕向上滑动，刷新该用户咨询记录
     * @param num 1 刷新 2 获取更多
     * @param consultingId 当前安卓本地最后一条数据的id
     */
    public _CoupInfomation getUserConsultingsUpSlide(String consultingId,int num) {

        RequestData param = new RequestData();
        param.actionName = "\u5c4f\u5e55\u5411\u4e0a\u6ed1\u52a8\uff0c\u5237\u65b0\u8be5\u7528\u6237\u54a8\u8be2\u8bb0\u5f55\u5217\u8868";
        param.requestMethod = "GET";
        // consultingId is appended last, as given; Java string concatenation turns a null argument
        // into the text "null" in the URL.
        param.action = "/setting/getUserConsultingsUpSlide.action?num=" + num + "&userLoginId=" + getUserId()+"&consultingId="+consultingId;

        return parse(param, _CoupInfomation.class);
    }

    /**
     * 2.获取用户的测试记录
     *
     * @param num 1 刷新 2 获取更多
     */
    public _TestLog getUserTestLog(int num) {

        RequestData param = new RequestData();
        param.actionName = "\u6d4b\u8bd5";
        param.requestMethod = "GET";
        // Same query layout as getUserConsultings: num, then the user id.
        param.action = "/setting/getUserTestLog.action?num=" + num + "&userLoginId=" + getUserId();

        return parse(param, _TestLog.class);
    }

    /**
     * 2.获取用户的测试记录(上滑刷新)
     * @param logId 当前安卓本地最后一条数据的id
     * @param num 1 刷新 2 获取更多
     */
    public _TestLog getUserTestLogUpSlide(String logId, int num) {

        RequestData param = new RequestData();
        param.actionName = "\u5c4f\u5e55\u5411\u4e0a\u6ed1\u52a8\u5237\u65b0\u6d4b\u8bd5\u5217\u8868";
        param.requestMethod = "GET";
        // Same layout as getUserTestLog plus logId, the id of the last entry held locally,
        // appended after the user id.
        param.action = "/setting/getUserTestLogUpSlide.action?num=" + num + "&userLoginId=" + getUserId()+"&logId="+logId;

        return parse(param, _TestLog.class);
    }

    /**
     * 3.我的主页未读消息数
     */
    public _Message getHomePageInfo() {

        RequestData param = new RequestData();
        param.actionName = "\u6211\u7684\u4e3b\u9875\u672a\u8bfb\u6d88\u606f\u6570";
        param.requestMethod = "GET";
        // Takes no arguments besides the stored user id; the counts come back in a _Message.
        param.action = "/setting/getHomePageInfo.action?userLoginId=" + getUserId();

        return parse(param, _Message.class);
    }

    /**
     * 4.我的好友模块未读消息的个数（我的好友列表，我的关注列表，最近联系人）
     */
    public _Message getNumIsNotReader() {

        RequestData param = new RequestData();
        param.actionName = "\u6211\u7684\u597d\u53cb\u6a21\u5757\u672a\u8bfb\u6d88\u606f\u7684\u4e2a\u6570\uff08\u6211\u7684\u597d\u53cb\u5217\u8868\uff0c\u6211\u7684\u5173\u6ce8\u5217\u8868\uff0c\u6700\u8fd1\u8054\u7cfb\u4eba\uff09";
        param.requestMethod = "GET";
        // Shares the _Message response type with getHomePageInfo, getIsConsultingsNotReader and
        // getTopicsAndTopicsComment, so one model serves all four counters.
        param.action = "/setting/getNumIsNotReader.action?userLoginId=" + getUserId();

        return parse(param, _Message.class);
    }

    /**
     * 5.意见反馈
     *
     * @param content 反馈内容
     */
    public BaseHttpResponse submitFeedback(String content) {

        RequestData param = new RequestData();
        param.actionName = "\u610f\u89c1\u53cd\u9988";
        // Posted instead of sent as GET: the values are attached with addParams rather than
        // concatenated into action.
        param.requestMethod = "POST";
        param.action = "/setting/submitFeedback.action";
        // Here the user id goes under the key userId, not userLoginId as in the GET calls of this
        // class.
        param.addParams("userId", getUserId());
        // The free-text content is the only value passed through paramEncode before being added.
        param.addParams("content", paramEncode(content));
        param.addParams("contact", "");

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 6.获取当前用户尚未阅读的咨询并返回数量(未读消息数)
     */
    public _Message getIsConsultingsNotReader() {

        RequestData param = new RequestData();
        param.actionName = "\u5c1a\u672a\u9605\u8bfb\u7684\u54a8\u8be2\u6570\u91cf";
        param.requestMethod = "GET";
        // Only the user id is sent; the unread count is read from the returned _Message.
        param.action = "/setting/getIsConsultingsNotReader.action?userLoginId=" + getUserId();

        return parse(param, _Message.class);
    }

    /**
     * 7.修改咨询信息状态（未读改成已读）
     */
    public BaseHttpResponse updateIsRederInConsulting() {

        RequestData param = new RequestData();
        param.actionName = "\u4fee\u6539\u54a8\u8be2\u4fe1\u606f\u72b6\u6001\uff08\u672a\u8bfb\u6539\u6210\u5df2\u8bfb\uff09";
        param.requestMethod = "GET";
        // Changes state on the server through a GET that carries only the user id; the result is
        // the plain BaseHttpResponse.
        param.action = "/setting/updateIsRederInConsulting.action?userLoginId=" + getUserId();

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 8.话题列表
     *
     * @param channelNum 频道数
     * @param topicsNum  话题数
     */
    public _ChannelTopic getChannelInfomation(int channelNum, int topicsNum) {

        RequestData param = new RequestData();
        param.actionName = "\u8bdd\u9898\u5217\u8868";
        param.requestMethod = "GET";
        // Query keys come in the order channelNum, topicsNum, userLoginId; for example (3, 5)
        // gives "?channelNum=3&topicsNum=5&userLoginId=<id>".
        param.action = "/setting/getChannelInfomation.action?channelNum=" + channelNum + "&topicsNum=" + topicsNum + "&userLoginId=" + getUserId();

        return parse(param, _ChannelTopic.class);
    }

    /**
     * 8.话题列表（指定接口，带好友id）
     *
     * @param url        /setting 下的接口名
     * @param friendId   好友id
     * @param channelNum 频道数
     * @param topicsNum  话题数
     */
    public _ChannelTopic getChannelInfomation(String url, String friendId, int channelNum, int topicsNum) {

        RequestData param = new RequestData();
        param.actionName = "\u8bdd\u9898\u5217\u8868";
        param.requestMethod = "GET";
        // url is inserted directly after "/setting/" and before "?", so it must include the
        // endpoint's own suffix: a url of "x.action" yields "/setting/x.action?channelNum=...".
        // friendId is appended last.
        param.action = "/setting/" + url + "?channelNum=" + channelNum + "&topicsNum=" + topicsNum + "&userLoginId=" + getUserId() + "&friendId=" + friendId;

        return parse(param, _ChannelTopic.class);
    }

    /**
     * 8-2.获取更多的话题列表(上滑刷新)
     * @param channelId  当前安卓本地最后一条数据的频道id
     * @param topicsId  当前安卓本地最后一条数据的话题id
     * @param channelNum 1 刷新 2 获取更多
     * @param topicsNum  1 刷新 2 获取更多
     */
    public _ChannelTopic getChannelInfomationUpSlide(String channelId, String topicsId, int channelNum, int topicsNum) {

        RequestData param = new RequestData();
        param.actionName = "\u5c4f\u5e55\u5411\u4e0a\u6ed1\u52a8\uff0c\u5237\u65b0\u8bdd\u9898\u5217\u8868";
        param.requestMethod = "GET";
        // channelId and topicsId are the ids of the last channel and topic held locally. They sit
        // between the counts and the user id, with topicsId last.
        param.action = "/setting/getChannelInfomationUpSlide.action?channelNum=" + channelNum + "&topicsNum=" + topicsNum + "&channelId=" + channelId + "&userLoginId=" + getUserId() + "&topicsId=" + topicsId;

        return parse(param, _ChannelTopic.class);
    }

    /**
     * 8-2.获取更多的话题列表(上滑刷新，指定接口，带好友id)
     */
    public _ChannelTopic getChannelInfomationUpSlide(String url, String friendId, String channelId, String topicsId, int channelNum, int topicsNum) {

        RequestData param = new RequestData();
        param.actionName = "\u5c4f\u5e55\u5411\u4e0a\u6ed1\u52a8\uff0c\u5237\u65b0\u8bdd\u9898\u5217\u8868";
        param.requestMethod = "GET";
        // Same query as the fixed-path up-slide call, but the endpoint comes from url, as in the
        // four-argument getChannelInfomation, and friendId is appended at the end.
        param.action = "/setting/" + url + "?channelNum=" + channelNum + "&topicsNum=" + topicsNum + "&channelId=" + channelId + "&userLoginId=" + getUserId() + "&topicsId=" + topicsId + "&friendId=" + friendId;

        return parse(param, _ChannelTopic.class);
    }

    /**
     * 9.频道下面的话题数和该用户话题下面的评论数的和
     */
    public _Message getTopicsAndTopicsComment() {

        RequestData param = new RequestData();
        param.actionName = "\u9891\u9053\u4e0b\u9762\u7684\u8bdd\u9898\u6570\u548c\u8be5\u7528\u6237\u8bdd\u9898\u4e0b\u9762\u7684\u8bc4\u8bba\u6570\u7684\u548c";
        param.requestMethod = "GET";
        // Only the user id is sent; the combined count arrives in a _Message.
        param.action = "/setting/getTopicsAndTopicsComment.action?userLoginId=" + getUserId();

        return parse(param, _Message.class);
    }

    /**
     * 10.修改话题阅读状态
     */
    public BaseHttpResponse updateIsRederInTopics() {

        RequestData param = new RequestData();
        param.actionName = "\u4fee\u6539\u8bdd\u9898\u9605\u8bfb\u72b6\u6001";
        param.requestMethod = "GET";
        // Like updateIsRederInConsulting, a GET carrying only the user id that changes read state
        // on the server.
        param.action = "/setting/updateIsRederInTopics.action?userLoginId=" + getUserId();

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 11.消息模块未读的系统消息列表
     */
    public _MyMessage myMessageNotReader() {

        RequestData param = new RequestData();
        param.actionName = "\u6211\u7684\u7cfb\u7edf\u6d88\u606f";
        param.requestMethod = "GET";
        // Returns the unread list as _MyMessage, the one method in this class using that type.
        param.action = "/setting/myMessageNotReader.action?userLoginId=" + getUserId();

        return parse(param, _MyMessage.class);
    }

    /**
     * 12.系统消息标记已读
     */
    public boolean markReadMessage(String messageId) {

        RequestData param = new RequestData();
        param.actionName = "\u7cfb\u7edf\u6d88\u606f\u6807\u8bb0\u5df2\u8bfb";
        param.requestMethod = "GET";
        // Goes to /fresh instead of /setting, uses the key view.messageId and sends no user id.
        // The outcome is reduced to a boolean by getHttpResult rather than parsed into a response
        // object.
        param.action = "/fresh/viewUserMessage.action?view.messageId=" + messageId;

        return getHttpResult(param);
    }

    /**
     * 21.删除消息
     */
    public BaseHttpResponse deleteMymessages(String messageId) {

        RequestData param = new RequestData();
        param.actionName = "\u7cfb\u7edf\u6d88\u606f\u6807\u8bb0\u5df2\u8bfb";
        param.requestMethod = "GET";
        // Deletes through /setting with the key myMessageId and returns the parsed
        // BaseHttpResponse. deleteUserMessage below uses /fresh and a boolean instead.
        param.action = "/setting/deleteMymessages.action?myMessageId=" + messageId;

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 21-2.删除系统消息
     */
    public boolean deleteUserMessage(String messageId) {

        RequestData param = new RequestData();
        param.actionName = "\u5220\u9664\u7cfb\u7edf\u6d88\u606f";
        param.requestMethod = "GET";
        // Same path prefix and view.messageId key as markReadMessage, and likewise returns the
        // boolean from getHttpResult.
        param.action = "/fresh/deleteUserMessage.action?view.messageId=" + messageId;

        return getHttpResult(param);
    }
}
