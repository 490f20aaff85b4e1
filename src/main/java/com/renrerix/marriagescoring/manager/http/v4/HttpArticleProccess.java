/*
 * Builds request descriptions for the invitation, top-up, article list, article like and article
 * comment endpoints, and hands each one to the superclass parse method along with the response
 * class to decode into. Every method follows the same steps: create a fresh RequestData, set a
 * label, an HTTP method and an action path, attach any arguments, then return whatever parse
 * yields, typed as that class. GET calls carry their arguments in the query string, joined by
 * plain string concatenation. The two POST calls add named params instead. Callers reach the
 * methods through the one shared instance from getInstance.
 */
package com.renrerix.marriagescoring.manager.http.v4;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._Article;
import com.renrerix.marriagescoring.manager.http.response._ArticleComment;
import com.renrerix.marriagescoring.manager.http.response._ChargeItem;
import com.renrerix.marriagescoring.manager.http.response._Invitation;

public class HttpArticleProccess extends HttpProccess {

	/**
	 * Shared instance, created on first use by getInstance and never cleared afterwards.
	 */
	private static HttpArticleProccess sInstance;
	
	/**
	 * Creates the instance on the first call and returns that same object on each later call.
	 */
	public static HttpArticleProccess getInstance() {
		if (sInstance == null) {
			sInstance = new HttpArticleProccess();
		}
		return sInstance;
	}
	
	/**
	 * 发送邀请码
	 * @return
	 */
	public _Invitation sendInvitation() {
		RequestData rd = new RequestData();
		rd.actionName = "发送邀请码（链接手机端给";
		rd.requestMethod = "GET";
		// The user id is read through getUserId each time the method runs, not stored, so it
		// reflects whatever the superclass returns at that moment.
		rd.action = "/user/sendInvitation.action?userLoginId="+getUserId();
		return parse(rd, _Invitation.class);
	}
	
	/**
	 * 购买完美币状态通知
	 * @param orderId
	 * @return
	 */
	public _ChargeItem orderStatus(String orderId) {
		RequestData rd = new RequestData();
		rd.actionName = "购买完美币状态通知";
		rd.requestMethod = "GET";
		// orderId is appended exactly as given, so it must already be fit to sit in a query
		// string.
		rd.action = "/order/orderStatus.action?orderId="+orderId;
		return parse(rd, _ChargeItem.class);
	}
	
	/**
	 * 支付订单接口 
	 * @param totalAmount
	 * @param cashGold
	 * @return
	 */
	public _ChargeItem alipaySave(String totalAmount, String cashGold) {
		RequestData rd = new RequestData();
		rd.actionName = "充值";
		rd.requestMethod = "GET";
		// Although this call starts a payment, all four values travel in the query string, and
		// paymentType is a fixed literal. The amounts arrive as strings, so any rounding or
		// formatting is up to the caller.
		rd.action = "/order/alipaySave.action?userId="+getUserId()+"&totalAmount="+totalAmount+"&cashGold="+cashGold+"&paymentType=支付宝";
		return parse(rd, _ChargeItem.class);
	}
	
	/**
	 * 最热文章滑动
	 * @param number
	 * @return
	 */
	public _Article getArticleInfomation(int number) {
		RequestData rd = new RequestData();
		rd.actionName = "最热文章滑动";
		rd.requestMethod = "GET";
		// number is sent as num; with number 10 the action becomes
		// /article/getArticleInfomation.action?num=10.
		rd.action = "/article/getArticleInfomation.action?num="+number;
		return parse(rd, _Article.class);
	}
	
	/**
	 * 最热文章滑动刷新
	 * @param articleId
	 * @param number
	 * @return
	 */
	public _Article getArticleInfomationUpSlideByModifyTime(String articleId, int number) {
		RequestData rd = new RequestData();
		rd.actionName = "最热文章滑动刷新";
		rd.requestMethod = "GET";
		// Adds articleId after num; for articleId "a1" and number 10 the query reads
		// num=10&articleId=a1.
		rd.action = "/article/getArticleInfomationUpSlideByModifyTime.action?num="+number+"&articleId="+articleId;
		return parse(rd, _Article.class);
	}
	
	/**
	 * 最新文章滑动
	 * @param number
	 * @return
	 */
	public _Article getArticleInfomationByCreateTime(int number) {
		RequestData rd = new RequestData();
		rd.actionName = "最新文章滑动";
		rd.requestMethod = "GET";
		rd.action = "/article/getArticleInfomationByCreateTime.action?num="+number;
		return parse(rd, _Article.class);
	}
	
	/**
	 * 最新文章滑动刷新
	 * @param articleId
	 * @param number
	 * @return
	 */
	public _Article getArticleInfomationUpSlideByCreateTime(String articleId, int number) {
		RequestData rd = new RequestData();
		rd.actionName = "最新文章滑动刷新";
		rd.requestMethod = "GET";
		// Same query shape as the modify-time variant above, sent to the create-time endpoint.
		rd.action = "/article/getArticleInfomationUpSlideByCreateTime.action?num="+number+"&articleId="+articleId;
		return parse(rd, _Article.class);
	}
	
	/**
	 * 对文章点赞（是否点过赞，做成本地）
	 * @param articleId
	 * @return
	 */
	public BaseHttpResponse valuator(String articleId) {
		RequestData rd = new RequestData();
		rd.actionName = "对文章点赞（是否点过赞，做成本地）";
		rd.requestMethod = "GET";
		// No user id is sent here, and the result is only the base response type, with no article
		// payload.
		rd.action = "/article/valuator.action?articleId="+articleId;
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 文章详情(评论列表)
	 * @param articleId
	 * @param number
	 * @return
	 */
	public _ArticleComment getArticleCommentInfomation(String articleId, int number) {
		RequestData rd = new RequestData();
		rd.actionName = "文章详情(评论列表)";
		rd.requestMethod = "GET";
		rd.action = "/article/getArticleCommentInfomation.action?num="+number+"&articleId="+articleId;
		return parse(rd, _ArticleComment.class);
	}
	
	/**
	 * 文章详情(评论列表滑动刷新)
	 * @param articleId
	 * @param number
	 * @return
	 */
	public _ArticleComment getArticleCommentInfomationUpSlide(String articleId, String articleCommentId, int number) {
		RequestData rd = new RequestData();
		rd.actionName = "文章详情(评论列表滑动刷新)";
		rd.requestMethod = "GET";
		// The query order is num, articleId, articleCommentId. All three values are concatenated
		// without encoding.
		rd.action = "/article/getArticleCommentInfomationUpSlide.action?num="+number+"&articleId="+articleId+"&articleCommentId="+articleCommentId;
		return parse(rd, _ArticleComment.class);
	}
	
	/**
	 * 对文章评论点赞（是否点过赞，做本地）
	 * @param articleCommentId
	 * @return
	 */
	public BaseHttpResponse valuatorComment(String articleCommentId) {
		RequestData rd = new RequestData();
		rd.actionName = "对文章评论点赞（是否点过赞，做本地";
		rd.requestMethod = "GET";
		rd.action = "/article/valuatorComment.action?articleCommentId="+articleCommentId;
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 文章发表评论
	 * @param articleId
	 * @param content
	 * @return
	 */
	public BaseHttpResponse submitComment(String articleId, String content) {
		RequestData rd = new RequestData();
		rd.actionName = "文章发表评论";
		rd.requestMethod = "POST";
		rd.action = "/article/submitComment.action";
		rd.addParams("articleId", articleId);
		// Only content goes through paramEncode; articleId and the user id are added as they are.
		rd.addParams("content", paramEncode(content));
		rd.addParams("userLoginId", getUserId());
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 文章回复评论
	 * @param articleCommentId
	 * @param content
	 * @return
	 */
	public BaseHttpResponse replyComment(String articleCommentId, String content) {
		RequestData rd = new RequestData();
		// Uses the same label as submitComment but posts to replyComment.action, keyed by a
		// comment id rather than an article id.
		rd.actionName = "文章发表评论";
		rd.requestMethod = "POST";
		rd.action = "/article/replyComment.action";
		rd.addParams("articleCommentId", articleCommentId);
		rd.addParams("content", paramEncode(content));
		rd.addParams("userLoginId", getUserId());
		return parse(rd, BaseHttpResponse.class);
	}
	
	/**
	 * 文章评论的举报
	 * @param discoverCommentId
	 * @return
	 */
	public BaseHttpResponse userCommentReport(String discoverCommentId) {
		RequestData rd = new RequestData();
		rd.actionName = "文章评论的举报";
		rd.requestMethod = "GET";
		// The type value is always 5 for this call. The argument named discoverCommentId is sent
		// under the key articleCommentId.
		rd.action = "/article/articleCommentReport.action?articleCommentId="+discoverCommentId+"&type="+5+"&userLoginId="+getUserId();
		return parse(rd, BaseHttpResponse.class);
	}
	
}
