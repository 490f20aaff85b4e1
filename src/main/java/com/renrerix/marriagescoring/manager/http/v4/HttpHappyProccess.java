/*
 * Builds request descriptions for publishing content, listing it, replying, praising, reporting
 * and opening red packets, and hands each one to the superclass parse method with the class to
 * decode into. Each method creates a fresh RequestData and sets a label, an HTTP method and an
 * action path. It then fills in either a concatenated query string for GET or named params for
 * POST. Listing calls take page and pageSize, and most calls also attach the current user id from
 * getUserId. Callers reach the methods through the shared instance from getInstance.
 */
package com.renrerix.marriagescoring.manager.http.v4;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response2._CoaxItem;
import com.renrerix.marriagescoring.manager.http.response2._CoaxOpenItem;
import com.renrerix.marriagescoring.manager.http.response2._CoaxReply;
import com.renrerix.marriagescoring.manager.http.response2._CoaxReplyCommentItem;

public class HttpHappyProccess extends HttpProccess {

	/**
	 * Shared instance, created on first use by getInstance and kept from then on.
	 */
	private static HttpHappyProccess sInstance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HttpHappyProccess getInstance() {
		if (sInstance == null) {
			sInstance = new HttpHappyProccess();
		}
		return sInstance;
	}
	
	/**
	 * 发布内容
	 * @param content
	 * @param coaxType
	 * @param amount
	 * @param sumCount
	 * @return
	 */
	public BaseHttpResponse saveCoaxMeUser(String content, int coaxType, int amount, int sumCount) {
		RequestData rd = new RequestData();
		rd.actionName = "发布内容";
		rd.requestMethod = "POST";
		rd.action = "/coaxMeUser/saveCoaxMeUser.action";
		rd.addParams("content", content);
		// The int arguments become strings by concatenation with an empty string; for coaxType 2,
		// amount 100 and sumCount 5 the params are "2", "100" and "5". content is added exactly as
		// given.
		rd.addParams("coaxType", coaxType + "");
		rd.addParams("amount", amount + "");
		rd.addParams("sumCount", sumCount + "");
		rd.addParams("userId", getUserId());
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 显示发布内容
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public _CoaxItem showCoaxMeUser(int page, int pageSize) {
		RequestData rd = new RequestData();
		rd.actionName = "显示发布内容";
		rd.requestMethod = "GET";
		// Sends no user id; page 1 with pageSize 20 gives ?page=1&pageSize=20.
		rd.action = "/coaxMeUser/showCoaxMeUser.action?page="+page+"&pageSize="+pageSize;
		return parse(rd, _CoaxItem.class);
	}
	
	/**
	 * 投诉改话题
	 * @param coaxId
	 * @return
	 */
	public BaseHttpResponse getReport(String coaxId) {
		RequestData rd = new RequestData();
		rd.actionName = "投诉改话题";
		rd.requestMethod = "GET";
		// Reports a published item under the coaxMeUser path. reportReply below targets the
		// coaxMeUserReply path and sends no user id.
		rd.action = "/coaxMeUser/getReport.action?coaxId="+coaxId+"&userId="+getUserId();
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 回复抢哄包接口
	 * @param content
	 * @param coaxId
	 * @return
	 */
	public BaseHttpResponse saveCoaxMeUserReply(String content, String coaxId) {
		RequestData rd = new RequestData();
		rd.actionName = "回复抢哄包接口";
		rd.requestMethod = "POST";
		rd.action = "/coaxMeUserReply/saveCoaxMeUserReply.action";
		// The reply is tied to its item by coaxId, and the current user id is added as the author.
		rd.addParams("content", content);
		rd.addParams("coaxId", coaxId);
		rd.addParams("userId", getUserId());
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 显示回复内容 根据 话题Id
	 * @param coaxId
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public _CoaxReply alipaySave(String coaxId, int page, int pageSize) {
		RequestData rd = new RequestData();
		rd.actionName = "显示回复的内容根据话题id";
		rd.requestMethod = "GET";
		// Despite its name, this method fetches the reply list for one coaxId and decodes it into
		// _CoaxReply. The query order is page, pageSize, coaxId, userId.
		rd.action = "/coaxMeUserReply/showCoaxMeUserReply.action?page="+page+"&pageSize="+pageSize+"&coaxId="+coaxId+"&userId="+getUserId();
		return parse(rd, _CoaxReply.class);
	}
	
	/**
	 * 投诉改话题
	 * @param coaxReplyId
	 * @return
	 */
	public BaseHttpResponse reportReply(String coaxReplyId) {
		RequestData rd = new RequestData();
		rd.actionName = "投诉改话题";
		rd.requestMethod = "GET";
		// Only the reply id is sent; unlike getReport above, no user id is attached.
		rd.action = "/coaxMeUserReply/getReport.action?coaxReplyId="+coaxReplyId;
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 点赞
	 * @param coaxReplyId
	 * @return
	 */
	public BaseHttpResponse getPraise(String coaxReplyId) {
		RequestData rd = new RequestData();
		rd.actionName = "点赞";
		rd.requestMethod = "GET";
		// Praises a reply under the coaxMeUserReply path. coaxMeUserReplyToPraise below does the
		// same for the nested ReplyTo level.
		rd.action = "/coaxMeUserReply/getPraise.action?coaxReplyId="+coaxReplyId+"&userId="+getUserId();
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 回复抢哄包评论接口
	 * @param content
	 * @param coaxReplyId
	 * @return
	 */
	public BaseHttpResponse saveCoaxMeUserReplyTo(String content, String coaxReplyId) {
		RequestData rd = new RequestData();
		rd.actionName = "回复抢哄包评论接口";
		rd.requestMethod = "POST";
		rd.action = "/coaxMeUserReplyTo/saveCoaxMeUserReplyTo.action";
		rd.addParams("content", content);
		rd.addParams("coaxReplyId", coaxReplyId);
		// Mirrors saveCoaxMeUserReply one level down: it is keyed by coaxReplyId instead of
		// coaxId.
		rd.addParams("userId", getUserId());
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 显示回复内容 根据话题Id
	 * @param coaxReplyId
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public _CoaxReplyCommentItem showCoaxMeUserReplyTo(String coaxReplyId, int page, int pageSize) {
		RequestData rd = new RequestData();
		rd.actionName = "显示回复的内容根据话题id";
		rd.requestMethod = "GET";
		// Lists nested replies for one coaxReplyId without a user id, decoded into
		// _CoaxReplyCommentItem.
		rd.action = "/coaxMeUserReplyTo/showCoaxMeUserReplyTo.action?page="+page+"&pageSize="+pageSize+"&coaxReplyId="+coaxReplyId;
		return parse(rd, _CoaxReplyCommentItem.class);
	}
	
	/**
	 * 举报
	 * @param coaxReplyId
	 * @return
	 */
	public BaseHttpResponse coaxMeUserReplyToReport(String coaxReplyId) {
		RequestData rd = new RequestData();
		rd.actionName = "举报";
		rd.requestMethod = "GET";
		// The argument named coaxReplyId is sent under the key coaxReplyToId, so callers pass the
		// nested reply's id here.
		rd.action = "/coaxMeUserReplyTo/getReport.action?coaxReplyToId="+coaxReplyId+"&userId="+getUserId();
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 点赞
	 * @param coaxReplyId
	 * @return
	 */
	public BaseHttpResponse coaxMeUserReplyToPraise(String coaxReplyId) {
		RequestData rd = new RequestData();
		rd.actionName = "点赞";
		rd.requestMethod = "GET";
		// Uses the same coaxReplyToId key as the report above, together with the user id.
		rd.action = "/coaxMeUserReplyTo/getPraise.action?coaxReplyToId="+coaxReplyId+"&userId="+getUserId();
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 指定拆红包返回信息
	 * @param coaxReplyId
	 * @return
	 */
	public _CoaxOpenItem openRandomRed(String coaxReplyId) {
		RequestData rd = new RequestData();
		rd.actionName = "指定拆红包";
		rd.requestMethod = "GET";
		// Sent to the coaxMeUserReply path with the reply id and the user id. The result is
		// decoded into _CoaxOpenItem rather than the base response.
		rd.action = "/coaxMeUserReply/openRandomRed.action?coaxReplyId="+coaxReplyId+"&userId="+getUserId();
		return parse(rd, _CoaxOpenItem.class);
	}
	
}
