/*
 * Builds the requests behind discovery questions, their comments and two ranking lists, passing
 * each to the inherited parse with the expected response class. Most discovery calls take a role
 * index that is looked up in RoleType.ROLE and sent as roleCode. Comment lists come as a
 * first-load call and an up-slide call that adds discoverCommentId as the paging point. Writes use
 * POST parameters, with text passed through paramEncode. A lazily created single instance is
 * shared.
 */
package com.renrerix.marriagescoring.manager.http;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._DiscoverComment;
import com.renrerix.marriagescoring.manager.http.response._Discovery;
import com.renrerix.marriagescoring.manager.http.response._RankMeet;

/**
 * @title : HttpDiscoveryProccess
 * @description : 更多发现评论
 */
public class HttpDiscoveryProccess extends HttpProccess {
	
	/**
	 * Shared instance, set on the first getInstance call and returned from then on.
	 */
	private static HttpDiscoveryProccess sInstance;

	public static HttpDiscoveryProccess getInstance() {
		if (sInstance == null) {
			sInstance = new HttpDiscoveryProccess();
		}
		return sInstance;
	}
	
	/**
	 * 更多发现百分比
	 * @param roleType 角色
	 */
	public _Discovery getDiscoverPercent(int roleType) {
		RequestData req = new RequestData();
		req.actionName = "更多发现百分比";
		req.requestMethod = "GET";
		// roleType is an index into RoleType.ROLE, not the code itself. An index outside the array
		// throws ArrayIndexOutOfBoundsException before any request is built.
		req.action = "/discover/getDiscoverPercent.action?roleCode="+RoleType.ROLE[roleType];
		return parse(req,_Discovery.class);
	}
	
	/**
	 * 更多发现评论列表
	 * @param roleType 角色
	 * @param emotionId 题目
	 * @param number 查询多少条
	 */
	public _DiscoverComment getDiscoverCommentInfomationByEomtionId(int roleType,int emotionId,int number) {
		RequestData req = new RequestData();
		req.actionName = "更多发现评论列表";
		req.requestMethod = "GET";
		// Parameters are joined in a fixed order. For example number 10, emotionId 3 and roleType
		// 0 give ?num=10&emotionId=3&userId=, then the user id, then &roleCode= with ROLE[0].
		req.action = "/discover/getDiscoverCommentInfomationByEomtionId.action?num="+number+
				"&emotionId="+emotionId+
				"&userId="+getUserId()+
				"&roleCode="+RoleType.ROLE[roleType];
		return parse(req,_DiscoverComment.class);
	}
	
	
	/**
	 * 页面向上滑动，获取更多发现的评论列表
	 * @param discoverCommentId 获取评论列表分页条件参数
	 * @param roleType 角色
	 * @param emotionId 题目
	 * @param number 查询多少条
	 */
	public _DiscoverComment getDiscoverCommentInfomationUpSlide(String discoverCommentId,int roleType,int emotionId,int number) {
		RequestData req = new RequestData();
		req.actionName = "屏幕向上滑动，获取更多发现评论列表";
		req.requestMethod = "GET";
		// Same query as the first load, with discoverCommentId appended last as the paging point.
		req.action = "/discover/getDiscoverCommentInfomationUpSlide.action?num="+number+
				"&emotionId="+emotionId+
				"&userId="+getUserId()+
				"&roleCode="+RoleType.ROLE[roleType]+
				"&discoverCommentId="+discoverCommentId;
		return parse(req,_DiscoverComment.class);
	}
	
	/**
	 * 对某个更多发现题目，发表评论
	 * @param emotionId 题目
	 * @param roleType 角色
	 * @param content 评论内容
	 */
	public BaseHttpResponse submitConsulting(int emotionId,int roleType,String content) {
		RequestData req = new RequestData();
		req.actionName = "对某个更多发现题目，发表评论";
		req.requestMethod = "POST";
		// Whatever the method name suggests, this posts a discover comment. The emotion id is
		// turned into text before it is attached.
		req.action = "/discover/submitDiscoverComment.action";
		req.addParams("userId", getUserId());
		req.addParams("roleCode", RoleType.ROLE[roleType]);
		req.addParams("emotionId", emotionId+"");
		req.addParams("content", paramEncode(content));
		return parse(req,BaseHttpResponse.class);
	}
	/**
	 * 更多发现评论回复
	 * @param commentId 评论id
	 * @param roleType 角色
	 * @param content 回复内容
	 */
	public BaseHttpResponse replyDiscoverComment(String commentId,int roleType,String content) {
		RequestData req = new RequestData();
		req.actionName = "更多发现评论回复";
		req.requestMethod = "POST";
		req.action = "/discover/replyDiscoverComment.action";
		req.addParams("userId", getUserId());
		req.addParams("roleCode", RoleType.ROLE[roleType]);
		// A reply is tied to commentId and also carries the role code looked up from roleType.
		req.addParams("commentId", commentId+"");
		req.addParams("content", paramEncode(content));
		return parse(req,BaseHttpResponse.class);
	}
	
	/**
	 * 赞或者踩
	 * @param discoverCommentId 评论id
	 * @param roleType 角色
	 * @param num 操作类型
	 */
	public BaseHttpResponse valuator(String discoverCommentId,int roleType,int num) {
		RequestData req = new RequestData();
		req.actionName = "赞或者踩";
		req.requestMethod = "GET";
		// num carries the operation type unchanged, alongside the comment id and role code.
		req.action = "/discover/valuator.action?discoverCommentId="+discoverCommentId+"&num="+num+
				"&userId="+getUserId()+"&roleCode="+RoleType.ROLE[roleType];
		return parse(req,BaseHttpResponse.class);
	}
	
	
	/**
	 * 更多发现评论 进行 举报
	 * 
	 * @param discoverCommentId 评论id
	 */
	public BaseHttpResponse discoverCommentReport(String discoverCommentId) {
		RequestData req = new RequestData();
		req.actionName = "更多发现评论举报";
		req.requestMethod = "GET";
		// As in the consult report, the type is fixed at 5, and no role code is sent.
		req.action = "/discover/discoverCommentReport.action?discoverCommentId="
				+ discoverCommentId + "&type=" + 5 + "&userId="
				+ getUserId();
		return parse(req, BaseHttpResponse.class);
	}
	
	/**
	 * 排行榜
	 */
	// 艳遇邂逅
	public _RankMeet affairToEncounter() {
		RequestData req = new RequestData();
		req.actionName = "艳遇邂逅";
		req.requestMethod = "GET";
		// The ranking calls take no arguments. They send only the current user as userLoginId
		// under /ranking and read back _RankMeet.
		req.action = "/ranking/affairToEncounter.action?userLoginId="+getUserId();
		return parse(req, _RankMeet.class);
	}
	// 魅力邂逅
	public _RankMeet charmToEncounter() {
		RequestData req = new RequestData();
		req.actionName = "魅力邂逅";
		req.requestMethod = "GET";
		// Same request as affairToEncounter apart from the endpoint path and label.
		req.action = "/ranking/charmToEncounter.action?userLoginId="+getUserId();
		return parse(req, _RankMeet.class);
	}
}
