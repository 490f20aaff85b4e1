/*
 * Builds the requests for the channel and topic endpoints and hands each to the inherited parse
 * call along with the response class to read back. Each method fills a fresh RequestData with a
 * label, an HTTP method and a path. GET calls put their arguments into the query string, while
 * POST calls attach them through addParams. List calls come in pairs: a first-load method takes
 * only a count, and an up-slide method also takes the id used as the paging condition. The only
 * state is the shared instance returned by getInstance.
 */
package com.renrerix.marriagescoring.manager.http;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.response._Channel;
import com.renrerix.marriagescoring.manager.http.response._ChannelCreate;
import com.renrerix.marriagescoring.manager.http.response._ChannelSearch;
import com.renrerix.marriagescoring.manager.http.response._ChannelTopic;

/**
 * @title : HttpChannelProccess
 * @description : 频道功能
 */
public class HttpChannelProccess extends HttpProccess {

	/**
	 * Single shared instance, created on the first getInstance call and returned unchanged by
	 * every later call.
	 */
	private static HttpChannelProccess sInstance;

	public static HttpChannelProccess getInstance() {
		// An instance is built only while none exists, so all callers reach the same object.
		if (sInstance == null) {
			sInstance = new HttpChannelProccess();
		}
		return sInstance;
	}

	/**
	 * 热点频道推荐列表
	 */
	public _Channel getRandomChannel() {
		RequestData req = new RequestData();
		// actionName is a readable label kept apart from the path; the path, method and parameters
		// define the call itself.
		req.actionName = "热点频道推荐列表";
		req.requestMethod = "GET";
		req.action = "/channel/getRandomChannel.action";
		return parse(req, _Channel.class);
	}

	/**
	 * 热点列表获取
	 * @param number 需要加载多少条数据
	 */
	public _Channel getChannelInfomation(int number) {
		RequestData req = new RequestData();
		req.actionName = "热点频道推荐列表";
		req.requestMethod = "GET";
		// The count is appended as num; for example number 20 gives the path
		// /channel/getChannelInfomation.action?num=20.
		req.action = "/channel/getChannelInfomation.action?num="+number;
		return parse(req, _Channel.class);
	}
	
	/**
	 * 页面向上滑动获取热点频道
	 * @param channelId 分页条件参数
	 * @param number 需要加载多少条数据
	 */
	public _Channel getChannelsUpSlide(String channelId,int number) {
		RequestData req = new RequestData();
		req.actionName = "页面向上滑动获取热点频道";
		req.requestMethod = "GET";
		// channelId is appended as given, after num. For example channelId "88" with number 10
		// ends the path in ?num=10&channelId=88.
		req.action = "/channel/getChannelsUpSlide.action?num="+number+"&channelId="+channelId;
		return parse(req, _Channel.class);
	}
	/**
	 * 创建频道
	 * @param content 发表的内容
	 * @param path 图片文件路径
	 */
	public _ChannelCreate submitConsulting(String content, String path) {
		RequestData req = new RequestData();
		req.actionName = "创建频道";
		req.requestMethod = "POST";
		req.action = "/channel/submitChannel.action";
		// POST calls carry their values as parameters rather than in the path; the user id comes
		// from the inherited getUserId.
		req.addParams("userId", getUserId());
		// User-entered text goes through paramEncode before it is attached, as content, themes and
		// the search key all do in this class.
		req.addParams("content", paramEncode(content));
		// The picture travels inline as the headImage parameter, built from the file path by
		// encodeBase64File.
		req.addParams("headImage",encodeBase64File(path));
		return parse(req,_ChannelCreate.class);
	}
	
	/**
	 * 创建频道（带话题）
	 * @param content 发表的内容
	 * @param path 图片文件路径
	 * @param themes 话题
	 */
	public _ChannelCreate submitChannelTwoPointFour(String content, String path,String themes ) {
		RequestData req = new RequestData();
		req.actionName = "创建频道";
		req.requestMethod = "POST";
		// Same parameters as submitConsulting plus themes, sent to a separate endpoint; both
		// return _ChannelCreate.
		req.action = "/channel/submitChannelTwoPointFour.action";
		req.addParams("userId", getUserId());
		req.addParams("content", paramEncode(content));
		req.addParams("headImage",encodeBase64File(path));
		req.addParams("themes",paramEncode(themes));
		return parse(req,_ChannelCreate.class);
	}
	/**
	 * 最新频道列表
	 * @param number 需要加载多少条数据
	 */
	public _Channel getChannelInfomationByCreateTime(int number) {
		RequestData req = new RequestData();
		req.actionName = "最新频道列表";
		req.requestMethod = "GET";
		req.action = "/channel/getChannelInfomationByCreateTime.action?num="+number;
		return parse(req, _Channel.class);
	}
	/**
	 * 页面向上滑动 获取最新频道列表
	 * @param channelId 分页条件参数
	 * @param number 需要加载多少条数据
	 */
	public _Channel getChannelsUpSlideByCreateTime(String channelId,int number) {
		RequestData req = new RequestData();
		req.actionName = "页面向上滑动获取最新频道列表";
		req.requestMethod = "GET";
		// Same paging shape as getChannelsUpSlide, but under the by-create-time endpoint that
		// backs the newest list.
		req.action = "/channel/getChannelsUpSlideByCreateTime.action?num="+number+"&channelId="+channelId;
		return parse(req, _Channel.class);
	}
	
	/**
	 * 搜索频道
	 * @param key 搜索关键词
	 * @param number 需要加载多少条数据
	 */
	public _Channel getChannelInfomationByNames(String key,int number) {
		RequestData req = new RequestData();
		req.actionName = "搜索频道";
		// Search is the only list call here sent as POST, so the count is turned into text and
		// attached as a parameter instead of going into the path.
		req.requestMethod = "POST";
		req.action = "/channel/getChannelInfomationByNames.action";
		req.addParams("num",number+"");
		req.addParams("names",paramEncode(key));
		return parse(req, _Channel.class);
	}
	
	/**
	 * 搜索频道关键词
	 */
	public _ChannelSearch getSearchChannelLabel() {
		RequestData req = new RequestData();
		req.actionName = "搜索频道的关键词";
		req.requestMethod = "GET";
		req.action = "/channel/getSearchChannelLabel.action";
		return parse(req, _ChannelSearch.class);
	}
	/**
	 * 我的频道
	 * @param mNum 需要加载多少条数据
	 */
	public _Channel getMyTopics(int mNum) {
		RequestData req = new RequestData();
		req.actionName = "我的频道";
		req.requestMethod = "GET";
		// My-channel calls live under /setting, name the user userLoginId and send the count as
		// channelNum rather than num.
		req.action = "/setting/getMyTopics.action?userLoginId="+
				getUserId()+"&channelNum="+mNum;
		return parse(req, _Channel.class);
	}
	/**
	 * 页面向上滑动获取我的频道
	 * @param channelId 分页条件参数
	 * @param mNum 需要加载多少条数据
	 */
	public _Channel getMyTopicsUpSlide(String channelId,int mNum) {
		RequestData req = new RequestData();
		req.actionName = "页面向上滑动获取我的频道";
		req.requestMethod = "GET";
		// channelId follows channelNum as the paging condition; for example id "7" and count 10
		// add &channelNum=10&channelId=7.
		req.action = "/setting/getMyTopicsUpSlide.action?userLoginId="+
				getUserId()+"&channelNum="+mNum+"&channelId="+channelId;
		return parse(req, _Channel.class);
	}
	/**
	 * 我参与的话题列表
	 * @param mNum 需要加载多少条数据
	 */
	public _ChannelTopic getMyPartTopics(int mNum) {
		RequestData req = new RequestData();
		req.actionName = "我参与的话题列表";
		req.requestMethod = "GET";
		// The first load of joined topics sends the count as topicsNum and returns _ChannelTopic.
		req.action = "/setting/getMyPartTopics.action?userLoginId="+
				getUserId()+"&topicsNum="+mNum;
		return parse(req, _ChannelTopic.class);
	}
	/**
	 * 页面向上滑动获取我参与的话题列表
	 * @param topicsId 分页条件参数
	 * @param mNum 需要加载多少条数据
	 */
	public _ChannelTopic getMyPartTopicsUpSlide(String topicsId,int mNum) {
		RequestData req = new RequestData();
		req.actionName = "页面向上滑动获取我参与的话题列表";
		req.requestMethod = "GET";
		// The up-slide variant sends the count as channelNum, not topicsNum, with topicsId as the
		// paging condition.
		req.action = "/setting/getMyPartTopicsUpSlide.action?userLoginId="+
				getUserId()+"&channelNum="+mNum+"&topicsId="+topicsId;
		return parse(req, _ChannelTopic.class);
	}
	
	
	
}
