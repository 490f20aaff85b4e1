/*
 * Builds and sends the requests for channels and topics: listing topics and their comments,
 * posting topics, comments and replies, liking, editing a channel, and deleting or reporting
 * content. Each method fills a new RequestData with a label, an HTTP method and an action path. It
 * puts arguments in the query string for GET or attaches them with addParams for POST, then passes
 * the request to the inherited parse with the expected response class. Most endpoints sit under
 * /topics, and any call that sends the user names it userId. Image uploads read the file at
 * filePath through encodeBase64File and send it as headImage. A lazily created singleton is the
 * only state.
 */
package com.renrerix.marriagescoring.manager.http;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._Topic;
import com.renrerix.marriagescoring.manager.http.response._TopicComment;
import com.renrerix.marriagescoring.manager.http.response._TopicInfo;

/**
 * [频道模块 (/topics)]<br>
 * 1 getTopicsInfomation.action<br>
 * 2 valuator.action<br>
 * 3 getTopicsCommentInfomation.action<br>
 * 4 valuatorOnTopicsComment.action<br>
 * 5 submitTopicsComment.action<br>
 * 6 submitComment.action<br>
 * <p/>
 * [删除与举报 (/topics)]<br>
 * 1 deleteTopics.action<br>
 * 2 topicsReport.action<br>
 * 3 topicsCommentReport.action<br>
 */
public class HttpTopicProccess extends HttpProccess {

    /**
     * Holds the single instance handed out by getInstance; null until the first call.
     */
    private static HttpTopicProccess sInstance;

    /**
     * Builds the instance on the first call and then returns that same object, so all callers
     * share it. The null check is not synchronized.
     */
    public static HttpTopicProccess getInstance() {
        if (sInstance == null) {
            sInstance = new HttpTopicProccess();
        }

        return sInstance;
    }

    /**
     * 1.某个频道下的话题列表
     *
     * @param num 1 刷新 2 获取更多
     */
    public _Topic getTopicsInfomation(String channelId, int num) {

        RequestData param = new RequestData();
        param.actionName = "\u8bdd\u9898\u5217\u8868";
        param.requestMethod = "GET";
        // channelId, num and the user id (as userId) go in the query in that order; the page comes
        // back as _Topic.
        param.action = "/topics/getTopicsInfomation.action?channelId=" + channelId + "&num=" + num + "&userId=" + getUserId();

        return parse(param, _Topic.class);
    }

    /**
     * 1-2.页面向上滑动，获取更多的频道下的话题(热点频道)
     * @param topicId 当前安卓用户最后一条话题id
     * @param channelId 频道id
     * @param num 1 刷新 2 获取更多
     */
    public _TopicInfo getTopicsInfomationUpSlide(String channelId, String topicId, int num) {

        RequestData param = new RequestData();
        param.actionName = "\u9875\u9762\u5411\u4e0a\u6ed1\u52a8\u83b7\u53d6\u70ed\u70b9\u9891\u9053";
        param.requestMethod = "GET";
        // The Java parameter topicId is sent under the key topicsId. The result type is
        // _TopicInfo, not the _Topic returned by getTopicsInfomation.
        param.action = "/topics/getTopicsInfomationUpSlide.action?num=" + num + "&topicsId=" + topicId + "&channelId=" + channelId + "&userId=" + getUserId();
        return parse(param, _TopicInfo.class);
    }

    /**
     * 1.编辑频道主题（前端根据当前用户id判断是否有编辑权限）
     *
     * @param channelId 频道id
     * @param filePath  频道头像路径（无则为空）
     * @param themes    频道主题（无则为空）
     */
    public BaseHttpResponse editChannelThemes(String channelId, String filePath, String themes) {

        RequestData param = new RequestData();
        param.actionName = "\u7f16\u8f91\u9891\u9053\u4e3b\u9898\uff08\u524d\u7aef\u6839\u636e\u5f53\u524d\u7528\u6237id\u5224\u65ad\u662f\u5426\u6709\u7f16\u8f91\u6743\u9650\uff09";
        param.requestMethod = "POST";
        // Posts to /channel rather than /topics and adds no user id to the request.
        param.action = "/channel/editChannelThemes.action";
        param.addParams("channelId", channelId);
        // themes is passed through paramEncode and added unconditionally, whereas submitTopics
        // drops empty content.
        param.addParams("themes", paramEncode(themes));
        // Only a null filePath skips the image; any non-null path is handed to encodeBase64File
        // and sent as headImage.
        if (filePath != null) {
            param.addParams("headImage", encodeBase64File(filePath));
        }

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 2.用户新增话题
     *
     * @param channelId 频道id
     * @param content   话题内容（为空则不提交）
     * @param filePath  话题图片路径（无则为空）
     */
    public BaseHttpResponse submitTopics(String channelId, String content, String filePath) {

        RequestData param = new RequestData();
        param.actionName = "\u53d1\u5e03\u8bdd\u9898";
        param.requestMethod = "POST";
        param.action = "/topics/submitTopics.action";
        param.addParams("userId", getUserId());
        param.addParams("channelId", channelId);
        // TextUtils.isEmpty is true for both null and "", so a topic posted with only an image
        // carries no content key at all.
        if (!TextUtils.isEmpty(content)) {
            param.addParams("content", paramEncode(content));
        }
        if (filePath != null) {
            param.addParams("headImage", encodeBase64File(filePath));
        }

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 3.对某一个话题点赞
     *
     * @param topicId 话题id
     */
    public BaseHttpResponse valuator(String topicId, int num) {

        RequestData param = new RequestData();
        param.actionName = "\u5bf9\u67d0\u4e00\u4e2a\u8bdd\u9898\u70b9\u8d5e";
        param.requestMethod = "GET";
        // num is forwarded unchanged, followed by topicsId and userId.
        param.action = "/topics/valuator.action?num=" + num + "&topicsId=" + topicId + "&userId=" + getUserId();

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 4.某一话题下的评论列表
     *
     * @param num     1 刷新 2 获取更多
     * @param topicId 话题id
     */
    public _TopicComment getTopicsCommentInfomation(String topicId, int num) {

        RequestData param = new RequestData();
        param.actionName = "\u67d0\u4e00\u8bdd\u9898\u4e0b\u7684\u8bc4\u8bba\u5217\u8868";
        param.requestMethod = "GET";
        // Same query layout as valuator, but it fetches the comment page as _TopicComment.
        param.action = "/topics/getTopicsCommentInfomation.action?num=" + num + "&topicsId=" + topicId + "&userId=" + getUserId();

        return parse(param, _TopicComment.class);
    }

    /**
     * 4.页面向上滑动，刷新某一话题下的评论列表
     *
     * @param topicId 话题id
     * @param topicsCommentId 该话题下，当前安卓用户的最后一条评论的id
     * @param num 1 刷新 2 获取更多
     */
    public _TopicComment getTopicsCommentInfoUpSlide(String topicId, String topicsCommentId, int num) {

        RequestData param = new RequestData();
        param.actionName = "\u9875\u9762\u5411\u4e0a\u6ed1\u52a8\uff0c\u5237\u65b0\u67d0\u4e00\u8bdd\u9898\u4e0b\u7684\u8bc4\u8bba\u5217\u8868";
        param.requestMethod = "GET";
        // topicsCommentId, the last comment held locally, is appended after the user id; the same
        // _TopicComment type as the plain list is returned.
        param.action = "/topics/getTopicsCommentInfoUpSlide.action?num=" + num + "&topicsId=" + topicId + "&userId=" + getUserId() + "&topicsCommentId=" + topicsCommentId;
        return parse(param, _TopicComment.class);
    }

    /**
     * 5.对某条评论点赞
     *
     * @param topicCommentId 话题评论id
     */
    public BaseHttpResponse valuatorOnTopicsComment(String topicCommentId, int num) {

        RequestData param = new RequestData();
        param.actionName = "\u5bf9\u67d0\u6761\u8bc4\u8bba\u70b9\u8d5e";
        param.requestMethod = "GET";
        // Mirrors valuator, but it is keyed by topicsCommentId instead of topicsId.
        param.action = "/topics/valuatorOnTopicsComment.action?num=" + num + "&topicsCommentId=" + topicCommentId + "&userId=" + getUserId();

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 6.对某话题发表评论
     */
    public BaseHttpResponse submitTopicsComment(String topicId, String content, String filePath) {

        RequestData param = new RequestData();
        param.actionName = "\u5bf9\u67d0\u8bdd\u9898\u53d1\u8868\u8bc4\u8bba";
        param.requestMethod = "POST";
        param.action = "/topics/submitTopicsComment.action";
        param.addParams("userId", getUserId());
        // content is encoded and added without an emptiness check, unlike submitTopics. Only the
        // image is optional, and it is skipped when filePath is null.
        param.addParams("content", paramEncode(content));
        param.addParams("topicsId", topicId);
        if (filePath != null) {
            param.addParams("headImage", encodeBase64File(filePath));
        }

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 6-1.对某话题发表评论的评论进行回复
     */
    public BaseHttpResponse replyComment(String topicsCommentId, String content) {

        RequestData param = new RequestData();
        param.actionName = "\u67d0\u8bdd\u9898\u53d1\u8868\u8bc4\u8bba\u8bc4\u8bba\u8fdb\u884c\u56de\u590d";
        param.requestMethod = "POST";
        // Posts to the same submitComment.action as submitComment below, but sends only the
        // comment id and no topicsId.
        param.action = "/topics/submitComment.action";
        param.addParams("topicsCommentId", topicsCommentId);
        param.addParams("content", paramEncode(content));
        param.addParams("userId", getUserId());

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 6-1.对某条回复进行回复
     */
    public BaseHttpResponse saveCoaxMeUserReplyToUser(String coaxMeUserReplyToUserId, String content) {

        RequestData param = new RequestData();
        param.actionName = "\u67d0\u8bdd\u9898\u53d1\u8868\u8bc4\u8bba\u8bc4\u8bba\u8fdb\u884c\u56de\u590d";
        param.requestMethod = "POST";
        // Uses a separate /coaxMeUserReplyTo path, keyed by the id of the reply being answered,
        // and also sends userId.
        param.action = "/coaxMeUserReplyTo/saveCoaxMeUserReplyToUser.action";
        param.addParams("content", content);
        param.addParams("coaxMeUserReplyToUserId", coaxMeUserReplyToUserId);
        param.addParams("userId", getUserId());

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 7.对某评论追加评论
     */
    public BaseHttpResponse submitComment(String topicId, String commentId, String content) {

        RequestData param = new RequestData();
        param.actionName = "\u5bf9\u67d0\u8bc4\u8bba\u8ffd\u52a0\u8bc4\u8bba";
        param.requestMethod = "POST";
        // Sends both topicsId and topicsCommentId, plus encoded content and the user id, to the
        // endpoint replyComment also uses.
        param.action = "/topics/submitComment.action";
        param.addParams("userId", getUserId());
        param.addParams("content", paramEncode(content));
        param.addParams("topicsId", topicId);
        param.addParams("topicsCommentId", commentId);

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 21.删除话题
     */
    public BaseHttpResponse deleteTopics(String topicId) {

        RequestData param = new RequestData();
        param.actionName = "\u5220\u9664\u8bdd\u9898";
        param.requestMethod = "GET";
        // Only topicsId is sent; the request carries no user id.
        param.action = "/topics/deleteTopics.action?topicsId=" + topicId;

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 21-2.用户举报某话题
     */
    public BaseHttpResponse topicsReport(String topicId) {

        RequestData param = new RequestData();
        param.actionName = "\u8bdd\u9898\u4e3e\u62a5";
        param.requestMethod = "GET";
        // The fixed value type=5 is also sent by topicCommentsReport; only the path and the id key
        // differ between the two.
        param.action = "/topics/topicsReport.action?topicsId=" + topicId + "&type=5&userId=" + getUserId();

        return parse(param, BaseHttpResponse.class);
    }

    /**
     * 21-3.用户举报某话题评论
     *
     * @param topicsCommentId 话题评论id
     */
    public BaseHttpResponse topicCommentsReport(String topicsCommentId) {

        RequestData param = new RequestData();
        param.actionName = "\u8bdd\u9898\u8bc4\u8bba\u4e3e\u62a5";
        param.requestMethod = "GET";
        // Reports by topicsCommentId instead of topicsId, with the same type=5 and userId as
        // topicsReport.
        param.action = "/topics/topicsCommentReport.action?topicsCommentId=" + topicsCommentId + "&type=5&userId=" + getUserId();

        return parse(param, BaseHttpResponse.class);
    }
}
