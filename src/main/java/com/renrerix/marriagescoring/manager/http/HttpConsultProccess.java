/*
 * Builds the requests for marriage consultation questions and their comments and passes each to
 * the inherited parse with the expected response class. Reads build GET paths from an id, a count
 * and the current user id from getUserId. Writes use POST parameters, with free text passed
 * through paramEncode. Each first-load and load-more pair returns different response classes:
 * getCoupInfomation returns _CoupInfomation and getNewConsultings returns _Consult, while
 * getContentInfomation returns _ContentInfomation and getContentInfomationUpSlide returns
 * _Comment. Each load-more call also carries an id as its paging point.
 */
package com.renrerix.marriagescoring.manager.http;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._Comment;
import com.renrerix.marriagescoring.manager.http.response._Consult;
import com.renrerix.marriagescoring.manager.http.response._ContentInfomation;
import com.renrerix.marriagescoring.manager.http.response._CoupInfomation;

/**
 * @title : HttpConsultProccess
 * @description : 婚姻咨询
 */
public class HttpConsultProccess extends HttpProccess {
	
	/**
	 * Shared instance, created lazily by getInstance and reused afterwards.
	 */
	private static HttpConsultProccess sInstance;

	public static HttpConsultProccess getInstance() {
		if (sInstance == null) {
			sInstance = new HttpConsultProccess();
		}
		return sInstance;
	}
	
	/**
	 * 获取更多的咨询的信息
	 * @param consultId 你手机端中咨询的最小值
	 * @param num 需要加载多少条数据
	 */
	public _Consult getNewConsultings(String consultId,int num) {
		RequestData req = new RequestData();
		req.actionName = "获取更多的咨询的信息";
		req.requestMethod = "GET";
		// Per its parameter note, consultId is the smallest consult id the client already holds
		// and marks where the next page begins. For example "40" and num 10 give
		// ?consultId=40&num=10&userId= followed by the current id.
		req.action = "/coup/getConsultings.action?consultId="+consultId+"&num="+num+"&userId="+
				getUserId();
		return parse(req,_Consult.class);
	}

	/**
	 * 首次获取咨询的的信息
	 * @param num 需要加载多少条数据
	 */
	public _CoupInfomation getCoupInfomation(int num) {
		RequestData req = new RequestData();
		req.actionName = "首次获取咨询信息";
		req.requestMethod = "GET";
		// The first load has no paging id, only the user and the count.
		req.action = "/coup/getCoupInfomation.action?userId="+
				getUserId()+"&num="+num;
		return parse(req,_CoupInfomation.class);
	}
	
	/**
	 * 提交咨询
	 * @param content 提问内容
	 * @param virtualGift 赠送的虚拟礼物
	 * @param expertUserId 专家用户id
	 */
	public BaseHttpResponse submitConsulting(String content,String virtualGift,String expertUserId) {
		RequestData req = new RequestData();
		req.actionName = "妙招提问";
		req.requestMethod = "POST";
		req.action = "/coup/submitConsulting.action";
		req.addParams("userId", getUserId());
		req.addParams("questionContent", paramEncode(content));
		// virtualGift and expertUserId are attached as given, without paramEncode; only the
		// question text is encoded.
		req.addParams("sendVirtual", virtualGift);
		req.addParams("expertUserId", expertUserId);
		return parse(req,BaseHttpResponse.class);
	}
	/**
	 * 提交咨询（不指定专家）
	 * @param content 提问内容
	 * @param virtualGift 赠送的虚拟礼物
	 */
	public BaseHttpResponse submitConsulting(String content,String virtualGift) {
		// Delegates with an empty expert id, so the expertUserId parameter is still sent, just
		// blank.
		return submitConsulting(content,virtualGift,"");
	}
	
	/**
	 * 赞或踩
	 * @param consultId 咨询id
	 * @param type 操作类型
	 */
	public BaseHttpResponse valuatorConsulting(String consultId,int type) {
		RequestData req = new RequestData();
		req.actionName = "赞或者踩";
		req.requestMethod = "GET";
		// The int type is passed through unchanged as the num query value, the same name the list
		// calls use for a count.
		req.action = "/coup/valuator.action?consultId="+consultId+"&num="+type+"&userId="+
				getUserId();
		return parse(req,BaseHttpResponse.class);
	}
	
	/**
	 * 一打开评论列表抓取的数据
	 * @param consultId 咨询id
	 * @param num 需要加载多少条数据
	 */
	public _ContentInfomation getContentInfomation(String consultId,int num) {
		RequestData req = new RequestData();
		req.actionName = "一打开评论列表抓取的数据";
		req.requestMethod = "GET";
		req.action = "/coup/getContentInfomation.action?consultId="+consultId+"&num="+num+"&userId="+
				getUserId();
		return parse(req,_ContentInfomation.class);
	}

	/**
	 * 加载更多评论数据
	 * @param consultId 咨询id
	 * @param commentId 分页条件参数
	 * @param num 需要加载多少条数据
	 */
	public _Comment getContentInfomationUpSlide(String consultId,String commentId,int num) {
		RequestData req = new RequestData();
		req.actionName = "加载更多评论数据";
		req.requestMethod = "GET";
		// The comment paging id is sent under the name id, after consultId and num.
		req.action = "/coup/getContentInfomationUpSlide.action?consultId="+consultId+"&num="+num+"&id="+commentId+"&userId="+
				getUserId();
		return parse(req,_Comment.class);
	}
	
	
	/**
	 * 用户咨询信息的评论
	 * @param consultId 咨询id
	 * @param content 评论内容
	 */
	public BaseHttpResponse submitComment(String consultId,String content) {
		RequestData req = new RequestData();
		req.actionName = "用户咨询信息的评论";
		req.requestMethod = "POST";
		req.action = "/coup/submitComment.action";
		// A comment targets a consult by consultId, while replyComment targets a comment by
		// userCommentId; both encode the text.
		req.addParams("consultId",consultId);
		req.addParams("content", paramEncode(content));
		req.addParams("userId", getUserId());
		return parse(req,BaseHttpResponse.class);
	}
	
	/**
	 * 用户咨询信息 评论进行回复
	 * @param userCommentId 用户评论id
	 * @param content 回复内容
	 */
	public BaseHttpResponse replyComment(String userCommentId,String content) {
		RequestData req = new RequestData();
		req.actionName = "用户咨询信息 评论进行回复";
		req.requestMethod = "POST";
		req.action = "/coup/replyComment.action";
		req.addParams("userCommentId",userCommentId);
		req.addParams("content", paramEncode(content));
		req.addParams("userId", getUserId());
		return parse(req,BaseHttpResponse.class);
	}

	/**
	 * 对用户评论点赞或者踩
	 * @param commentId 用户评论id
	 * @param type 操作类型
	 */
	public BaseHttpResponse valuatorByUser(String commentId,int type) {
		RequestData req = new RequestData();
		req.actionName = "对用户评论点赞或者踩";
		req.requestMethod = "GET";
		// Same shape as valuatorConsulting, but the target is a comment id sent as id.
		req.action = "/coup/valuatorByUser.action?id="+commentId+"&num="+type+"&userId="+
				getUserId();
		return parse(req,BaseHttpResponse.class);
	}
	
	/**
	 * 用户评论 进行 举报
	 * 
	 * @param userCommentId 用户评论id
	 */
	public BaseHttpResponse userCommentReport(String userCommentId) {
		RequestData req = new RequestData();
		req.actionName = "咨询评论举报";
		req.requestMethod = "GET";
		// The report type is fixed at 5, so callers supply only the comment id.
		req.action = "/coup/userCommentReport.action?userCommentId=" + userCommentId + "&type="
				+ 5 + "&userId=" + getUserId();
		return parse(req, BaseHttpResponse.class);
	}
	
}
