/*
 * Builds the requests for the couple-consultation endpoints. Each method fills a new RequestData
 * with a label, an HTTP method and a path, and hands it to the inherited parse together with the
 * response class it should come back as. GET calls put their values in the query string, and POST
 * calls add them with addParams. The only shared state is the lazily created singleton, and most
 * calls also use the current user id from getUserId. The three voice calls use one path and differ
 * only in the parameters they send.
 */
package com.renrerix.marriagescoring.manager.http.v5;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._ConsultVoice;
import com.renrerix.marriagescoring.manager.http.response5._CoupItem;
import com.renrerix.marriagescoring.manager.http.response5._CoupLabel;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * 咨询夫妻档相关接口
 */
public class HttpCoupProccess extends HttpProccess {
	/**
	 * Holds the single shared instance; it stays null until getInstance first runs.
	 */
	private static HttpCoupProccess sInstance;

	
	/**
	 * Creates the instance on the first call, and every later call returns that same object, so
	 * all callers share one HttpCoupProccess.
	 */
	public static HttpCoupProccess getInstance() {
		if (null == sInstance)
			sInstance = new HttpCoupProccess();
		return sInstance;
	}

	/**
	 * 广场的夫妻档列表
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public _CoupItem consultings(int page,int pageSize){
		RequestData data = new RequestData();
		data.actionName = "咨询列表";
		data.requestMethod = "GET";
		// For page 2, pageSize 10 and user id u1 the path becomes
		// /coup/consultings.action?page=2&pageSize=10&userId=u1.
		data.action = "/coup/consultings.action?page=" + page + "&pageSize=" + pageSize +"&userId=" + getUserId();
		return parse(data, _CoupItem.class);
	}
	
	
	/**
	 * 请求语音咨询
	 * @param expertUserId 咨询id 为专家的用户id
	 * @param virtualSum	虚拟币数量
	 * @param buyTime 	要购买的时间 如"0:03"
	 * @return
	 */
	public _ConsultVoice voiceConsulting(String expertUserId,int virtualSum,String buyTime){
		RequestData data = new RequestData();
		data.actionName = "语音咨询付款";
		data.requestMethod = "POST";
		data.action = "/coup/voiceConsulting.action";
		//必填
		data.addParams("expertUserId", expertUserId);
		//必填
		data.addParams("userId", getUserId());
		//必填
		data.addParams("virtualSum", virtualSum+"");
		//必填
		data.addParams("buyTime", buyTime);
		
		return parse(data, _ConsultVoice.class);
	}
	
	/**
	 * 语音咨询已接通
	 * @param consultId
	 * @return
	 */
	public BaseHttpResponse voiceConsultingStart(String consultId){
		RequestData data = new RequestData();
		data.actionName = "语音咨询接通";
		data.requestMethod = "POST";
		// Uses the same path as voiceConsulting, but this request carries only consultId instead
		// of the payment fields.
		data.action = "/coup/voiceConsulting.action";
		//必填
		data.addParams("consultId", consultId);
		return parse(data, BaseHttpResponse.class);
	}
	/**
	 * 语音咨询完成
	 * @param consultId 
	 * @param finalTime 最后完成时间
	 * @return
	 */
	public BaseHttpResponse voiceConsultingFinish(String consultId,String finalTime){
		RequestData data = new RequestData();
		data.actionName = "语音咨询完成";
		data.requestMethod = "POST";
		// Uses the same path again, this time sending consultId together with finalTime.
		data.action = "/coup/voiceConsulting.action";
		//必填
		data.addParams("consultId", consultId);
		data.addParams("finalTime", finalTime);
		return parse(data, BaseHttpResponse.class);
	}
	
	/**
	 * 创建者获取问题列表
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public _CoupItem viewConsultings(int page,int pageSize){
		RequestData data = new RequestData();
		data.actionName = "我的咨询";
		data.requestMethod = "GET";
		data.action = "/coup/viewConsultings.action";
		//如果为专家类型加上专家限制
		if(UserPrefrences.isUserTypeExpert()){
			data.action += "?expertUserId="+getUserId();
		}else{
			data.action += "?userId="+getUserId();
		}
		// For example, expert u1 with page 1 and pageSize 20 gives
		// /coup/viewConsultings.action?expertUserId=u1&page=1&pageSize=20.
		data.action += "&page="+page+"&pageSize="+pageSize;
		return parse(data, _CoupItem.class);
	}
	
	
	/**
	 * 删除我的回复 或 我的咨询
	 * @param consultId
	 * @return
	 */
	public BaseHttpResponse delConsulting(String consultId){
		//http://localhost/coup/delConsulting.action
		RequestData data = new RequestData();
		data.actionName = "删除我的咨询";
		data.requestMethod = "POST";
		data.action = "/coup/delConsulting.action";
		//必填
		data.addParams("consultId", consultId);
		//必填
		data.addParams("userId", getUserId());
		return parse(data, BaseHttpResponse.class);
	}
	
	/**
	 * 专家回复
	 * @param consultId 问题id
	 * @param content	内容
	 * @param isRecommend 是否推荐
	 * @param labels		选择的标签
	 * @return
	 */
	public BaseHttpResponse replyConsulting(String consultId,String content,boolean isRecommend,String labels){
		//http://localhost/coup/reply.action
		RequestData data = new RequestData();
		data.actionName = "专家回复咨询";
		data.requestMethod = "POST";
		data.action = "/coup/reply.action";
		//必填
		data.addParams("view.ConsultingId", consultId);
		//必填
		data.addParams("view.answer", content);
		//是否推荐 0不是 1 是
		data.addParams("isRecommend", isRecommend ? "1" : "0");
		//如果有标签避免多个可以加,
		data.addParams("labels", labels);
		return parse(data, BaseHttpResponse.class);
	}
	/**
	 * 标签
	 * @return
	 */
	public _CoupLabel findLabel(){
		//http://localhost/label/findLabel.action
		RequestData data = new RequestData();
		data.actionName = "标签";
		data.requestMethod = "GET";
		data.action = "/label/findLabel.action";
		// Sends no parameters and no user id, so every caller requests the same label list.
		return parse(data, _CoupLabel.class);
	}
	
}
