/*
 * Builds one RequestData per server call for the interest-test feature: saving and fetching test
 * results, listing tests, liking or stepping on a test, and posting, listing, liking and reporting
 * test comments. Each method fills in a display name, an HTTP method and an action path, then
 * hands the request to the inherited parse together with the response class it expects back. Every
 * request carries the current user id from getUserId. All calls except saveComment are GET
 * requests whose arguments are concatenated into the query string, while saveComment is a POST
 * with form parameters. Callers share one instance obtained through getInstance.
 */
package com.renrerix.marriagescoring.manager.http.v5;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._TestCommentItem;
import com.renrerix.marriagescoring.manager.http.response5._TestItem;
import com.renrerix.marriagescoring.manager.http.response5._TestPointItem;
import com.renrerix.marriagescoring.manager.http.response5._TestResultItem;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

public class HttpTestNewProccess extends HttpProccess {

	/**
	 * The one shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static HttpTestNewProccess sInstance;

	/**
	 * Creates the instance on the first call only, so every later call returns the same object.
	 */
	public static HttpTestNewProccess getInstance() {
		if (sInstance == null) {
			sInstance = new HttpTestNewProccess();
		}
		return sInstance;
	}

	/**
	 * 保存测试结果
	 */
	public BaseHttpResponse saveResult(String testId, int score, String options) {
		RequestData requestData = new RequestData();
		requestData.actionName = "保存测试结果";
		requestData.requestMethod = "GET";
		// The score is appended as decimal text, so a score of 85 yields "&score=85" in the action
		// path.
		requestData.action = "/interest/saveResult.action?userId=" + getUserId()
				+ "&testId=" + testId + "&score=" + score + "&options=" + options;
		return parse(requestData, BaseHttpResponse.class);
	}

	/**
	 * 获得测试结果
	 */
	public _TestResultItem getResult(String testId, String labels) {
		RequestData requestData = new RequestData();
		requestData.actionName = "获得测试结果";
		requestData.requestMethod = "GET";
		requestData.action = "/interest/getResult.action?userId="
				+ getUserId() + "&testId=" + testId;
		return parse(requestData, _TestResultItem.class);
	}

	/**
	 * 获得测试题目
	 */
	public _TestItem testList() {
		RequestData requestData = new RequestData();
		requestData.actionName = "获得测试题目";
		requestData.requestMethod = "GET";
		// UserPrefrences.getRole() is used as an index into RoleType.ROLE, so the stored role must
		// be a valid index for that array or this line throws.
		requestData.action = "/interest/testList.action?role="
				+ RoleType.ROLE[UserPrefrences.getRole()] + "&userId="
				+ getUserId();
		return parse(requestData, _TestItem.class);
	}

	/**
	 * 测试赞
	 */
	public BaseHttpResponse praise(String testId) {
		RequestData requestData = new RequestData();
		requestData.actionName = "赞";
		requestData.requestMethod = "GET";
		requestData.action = "/interest/praise.action?userId=" + getUserId()
				+ "&testId=" + testId;
		return parse(requestData, BaseHttpResponse.class);
	}

	/**
	 * 测试踩
	 */
	public BaseHttpResponse step(String testId) {
		RequestData requestData = new RequestData();
		requestData.actionName = "踩";
		requestData.requestMethod = "GET";
		requestData.action = "/interest/step.action?userId=" + getUserId()
				+ "&testId=" + testId;
		return parse(requestData, BaseHttpResponse.class);
	}

	/**
	 * 用户已测列表
	 */
	public _TestItem userTest(int page, int pageSize) {
		RequestData requestData = new RequestData();
		requestData.actionName = "获得用户已测列表";
		requestData.requestMethod = "GET";
		// Paging values are appended exactly as given, so page 2 with pageSize 20 adds
		// "&page=2&pageSize=20".
		requestData.action = "/interest/userTest.action?userId=" + getUserId()
				+ "&role=" + RoleType.ROLE[UserPrefrences.getRole()] + "&page="
				+ page + "&pageSize=" + pageSize;
		return parse(requestData, _TestItem.class);
	}

	/**
	 * 保存评论
	 */
	public BaseHttpResponse saveComment(String testId, String content,
			String commentId) {
		RequestData requestData = new RequestData();
		requestData.actionName = "保存评论";
		requestData.requestMethod = "POST";
		// For this POST, the values travel as parameters added through addParams rather than in
		// the action path, and each key uses the comView prefix.
		requestData.action = "/interest/saveComment.action";
		requestData.addParams("comView.context", content);
		requestData.addParams("comView.testId", testId);
		requestData.addParams("comView.userId", getUserId());
		// A null or empty commentId leaves the comView.commentId field out entirely, so this
		// single method sends two request shapes that differ only by that field.
		if (!TextUtils.isEmpty(commentId)) {
			requestData.addParams("comView.commentId", commentId);
		}
		return parse(requestData, BaseHttpResponse.class);
	}

	/**
	 * 获得测试评论列表
	 */
	public _TestCommentItem commentList(String testId, int page, int pageSize) {
		RequestData requestData = new RequestData();
		requestData.actionName = "获得测试评论列表";
		requestData.requestMethod = "GET";
		requestData.action = "/interest/commentList.action?comView.testId="
				+ testId + "&comView.userId=" + getUserId() + "&page=" + page
				+ "&pageSize=" + pageSize;
		return parse(requestData, _TestCommentItem.class);
	}

	/**
	 * 获得用户留言
	 */
	public _TestCommentItem forUserComment(String testId, int page, int pageSize) {
		RequestData requestData = new RequestData();
		requestData.actionName = "获得用户留言列表";
		requestData.requestMethod = "GET";
		// Same query layout as commentList; only the action path differs.
		requestData.action = "/interest/forUserComment.action?comView.testId="
				+ testId + "&comView.userId=" + getUserId() + "&page=" + page
				+ "&pageSize=" + pageSize;
		return parse(requestData, _TestCommentItem.class);
	}

	/**
	 * 获得评论最热列表
	 */
	public _TestCommentItem topComment(String testId) {
		RequestData requestData = new RequestData();
		requestData.actionName = "获得最热评论列表";
		requestData.requestMethod = "GET";
		// Unlike the other comment lists, no page or pageSize is sent.
		requestData.action = "/interest/topComment.action?comView.testId="
				+ testId + "&comView.userId=" + getUserId();
		return parse(requestData, _TestCommentItem.class);
	}

	/**
	 * 对评论加赞
	 */
	public BaseHttpResponse praiseComment(String commentId) {
		RequestData requestData = new RequestData();
		requestData.actionName = "对评论加赞";
		requestData.requestMethod = "GET";
		requestData.action = "/interest/praiseComment.action?comView.userId="
				+ getUserId() + "&comView.commentId=" + commentId;
		return parse(requestData, BaseHttpResponse.class);
	}

	/**
	 * 举报评论
	 */
	public BaseHttpResponse reportComment(String commentId) {
		RequestData requestData = new RequestData();
		requestData.actionName = "举报评论";
		requestData.requestMethod = "GET";
		// Every report carries the fixed value type=5 alongside the user and comment ids.
		requestData.action = "/interest/testCommentReport.action?comView.userId="
				+ getUserId() + "&comView.commentId=" + commentId + "&type=5";
		return parse(requestData, BaseHttpResponse.class);
	}

	/**
	 * 测试评论红点
	 */
	public _TestPointItem point(String test_time, String userTest_time) {
		RequestData requestData = new RequestData();
		requestData.actionName = "测试评论红点";
		requestData.requestMethod = "GET";
		// The two time strings are the only values in this class passed through paramEncode before
		// being appended to the path.
		requestData.action = "/interest/point.action?comView.userId="
				+ getUserId() + "&test_time=" + paramEncode(test_time)
				+ "&userTest_time=" + paramEncode(userTest_time);
		return parse(requestData, _TestPointItem.class);
	}
}
