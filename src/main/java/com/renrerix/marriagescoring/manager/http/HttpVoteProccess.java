/*
 * Sends the vote-feature requests: fetching the user's charm level, listing newest or hottest test
 * votes, loading more of either list, rating a vote and posting a new one. Each method builds a
 * RequestData, attaches the current user id from getUserId where needed, and returns what the
 * inherited parse produces for the given response class. One shared instance is reached through
 * getInstance.
 */
package com.renrerix.marriagescoring.manager.http;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._Vote;
import com.renrerix.marriagescoring.manager.http.response2._LevelItem;

public class HttpVoteProccess extends HttpProccess {
	private static HttpVoteProccess sInstance;

	/**
	 * Lazily creates the single shared instance on first use and returns it on every later call,
	 * without locking.
	 */
	public static HttpVoteProccess getInstance() {
		if (sInstance == null) {
			sInstance = new HttpVoteProccess();
		}
		return sInstance;
	}

	/**
	 * 获取等级，未登录时返回null
	 */
	public _LevelItem getCharmLevel() {
		_LevelItem response = null;
		// Only a null id skips the request; an empty id still sends one with an empty userId
		// value.
		if (getUserId() != null) {
			RequestData req = new RequestData();
			req.actionName = "获取等级";
			req.requestMethod = "GET";
			req.action = "/lonely/getCharmLevel.action?userId=" + getUserId();
			response = parse(req, _LevelItem.class);
		}
		return response;
	}

	/**
	 * 最新的投票
	 * @param startPosition
	 */
	public _Vote getTestVoetInfomationByCreateTime(int startPosition) {
		RequestData req = new RequestData();
		req.actionName = "最新投票列表";
		req.requestMethod = "GET";
		// num is the caller's start position, and the user id is read at call time and appended
		// raw.
		req.action = "/testvote/getTestVoetInfomationByCreateTime.action?num=" + startPosition + "&userId=" + getUserId();
		return parse(req, _Vote.class);
	}

	/**
	 * 最热的投票
	 * @param startPosition
	 */
	public _Vote getTestVoetInfomationByTemp(int startPosition) {
		RequestData req = new RequestData();
		req.actionName = "最热投票列表";
		req.requestMethod = "GET";
		req.action = "/testvote/getTestVoetInfomationByTemp.action?num=" + startPosition + "&userId=" + getUserId();
		return parse(req, _Vote.class);
	}

	/**
	 * 最新的投票加载更多
	 * @param testVoteId 最后一个投票的id
	 * @param startPosition
	 */
	public _Vote getTestVoteUpSlideByCreateTime(String testVoteId, int startPosition) {
		RequestData req = new RequestData();
		req.actionName = "屏幕向上滑动，获取最新投票列表";
		req.requestMethod = "GET";
		// Load-more variant: testVoteId names the last vote already shown, and the hottest list
		// below uses the same parameters.
		req.action = "/testvote/getTestVoteUpSlideByCreateTime.action?num=" + startPosition + "&testVoteId=" + testVoteId + "&userId=" + getUserId();
		return parse(req, _Vote.class);
	}

	/**
	 * 最热的投票加载更多
	 * @param testVoteId 最后一个投票的id
	 * @param startPosition
	 */
	public _Vote getTestVoteUpSlideByTemp(String testVoteId, int startPosition) {
		RequestData req = new RequestData();
		req.actionName = "屏幕向上滑动，获取最新投票列表";
		req.requestMethod = "GET";
		req.action = "/testvote/getTestVoteUpSlideByTemp.action?num=" + startPosition + "&testVoteId=" + testVoteId + "&userId=" + getUserId();
		return parse(req, _Vote.class);
	}

	/**
	 * 点赞或者踩
	 * @param testVoteId 需要操作的投票id
	 * @param type 点赞或者踩
	 */
	public BaseHttpResponse valuator(String testVoteId, int type) {
		RequestData req = new RequestData();
		req.actionName = "对测试投票点赞或者踩";
		req.requestMethod = "GET";
		// The like-or-dislike choice travels in the "num" parameter as its integer value.
		req.action = "/testvote/valuator.action?num=" + type + "&testVoteId=" + testVoteId + "&userId=" + getUserId();
		return parse(req, BaseHttpResponse.class);
	}

	/**
	 * 新增投票测试
	 * @param context
	 */
	public BaseHttpResponse submitTestVote(String context) {
		RequestData req = new RequestData();
		req.actionName = "新增投票测试";
		req.requestMethod = "POST";
		req.action = "/testvote/submitTestVote.action";
		// Sent as POST fields; the vote text goes through paramEncode, while the user id is passed
		// as is.
		req.addParams("userId", getUserId());
		req.addParams("context", paramEncode(context));
		return parse(req, BaseHttpResponse.class);
	}
}
