/*
 * Sends the app's integral, mall, virtual-goods, sign-in and order requests, with one method per
 * server action. Each method fills a new RequestData with an actionName label, an HTTP method and
 * an action path. It then hands that request and the expected response class to the inherited
 * parse, and returns whatever parse gives back. Every request but exchangeAward is a GET with its
 * parameters concatenated into the path. The user id comes from getUserId on each call, and only
 * userInphoneAdd and intilizationIntegral return null early without sending anything when it is
 * empty.
 */
package com.renrerix.marriagescoring.manager.http.v2;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.lib.tool.PkgManagerUtil;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._CardInfo;
import com.renrerix.marriagescoring.manager.http.response._CashTransfer;
import com.renrerix.marriagescoring.manager.http.response._CoinExchangeRecord;
import com.renrerix.marriagescoring.manager.http.response._CoinMall;
import com.renrerix.marriagescoring.manager.http.response._CoinRecord;
import com.renrerix.marriagescoring.manager.http.response._CoinSign;
import com.renrerix.marriagescoring.manager.http.response._CoinTotal;
import com.renrerix.marriagescoring.manager.http.response._CoinTotalVirtual;
import com.renrerix.marriagescoring.manager.http.response._CoinVerify;
import com.renrerix.marriagescoring.manager.http.response._OrderBuyVirtual;
import com.renrerix.marriagescoring.manager.http.response._UserGood;
import com.renrerix.marriagescoring.manager.http.response2._MessageItem;
import com.renrerix.marriagescoring.manager.http.response5._UserInphone;

public class HttpCoinProccess extends HttpProccess {
	/**
	 * Shared instance, null until the first getInstance call creates it; later calls reuse the
	 * same object.
	 */
	private static HttpCoinProccess sInstance;

	public static HttpCoinProccess getInstance() {
		if (sInstance == null) {
			sInstance = new HttpCoinProccess();
		}
		return sInstance;
	}
	
	/**
	 * 消息推送里面的registrationId
	 */
	public _UserInphone userInphoneAdd() {
		_UserInphone result = null;

		// With no user id, null is returned and no request is sent, so callers must handle a null
		// result.
		String userId = getUserId();
		if (TextUtils.isEmpty(userId)) {
			return result;
		}
		RequestData requestParam = new RequestData();
		requestParam.actionName = "添加版本号(打开运用时调用)";
		requestParam.requestMethod = "GET";
		// Version name, channel and push registration id are read fresh on each call from the
		// package helper, the application class and JPushInterface.
		requestParam.action = "/userInphone/userInphoneAdd.action?userId=" + getUserId() 
				+ "&phoneOs=Android" 
				+ "&versionNo=" + PkgManagerUtil.getApkVersionName(mContext) 
				+ "&channel=" + MarryApplication.getChannel(mContext) 
				+ "&registrationId=" + JPushInterface.getRegistrationID(mContext);
		result = parse(requestParam, _UserInphone.class);
		return result;
	}
	
	/**
	 * 初始化积分
	 */
	public BaseHttpResponse intilizationIntegral() {
		BaseHttpResponse result = null;
		
		// Same early return as userInphoneAdd: an empty user id means null and no request.
		String userId = getUserId();
		if (TextUtils.isEmpty(userId)) {
			return result;
		}
		RequestData requestParam = new RequestData();
		requestParam.actionName = "积分初始化";
		requestParam.requestMethod = "GET";
		// This endpoint takes the user as userLoginId while others take userId, so each method
		// must keep the parameter name its path expects.
		requestParam.action = "/user/intilizationIntegral.action?userLoginId=" + getUserId();
		result = parse(requestParam, BaseHttpResponse.class);
		return result;
	}
	
	/**
	 * 商城数据
	 */
	public _CoinMall getIntegralMallInfomation(int recommondCount) {
		_CoinMall result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "积分商城（商品列表和最新兑奖用户）";
		requestParam.requestMethod = "GET";
		// recommondCount goes out under the key num. The user id is appended even when empty,
		// because this method does not check it.
		requestParam.action = "/integralmall/getIntegralMallInfomation.action?"
				+ "num=" + recommondCount + "&userLoginId=" + getUserId();
		result = parse(requestParam, _CoinMall.class);
		return result;
	}
	
	/**
	 * 虚拟商品
	 */
	public _CoinMall getVirtualAwardInfomation(int recommondCount) {
		_CoinMall result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "虚拟商品";
		requestParam.requestMethod = "GET";
		// The result is parsed into _CoinMall, the same type as the mall list, but it comes from a
		// different path.
		requestParam.action = "/virtualaward/getVirtualAwardInfomation.action?userId=" + getUserId();
		result = parse(requestParam, _CoinMall.class);
		return result;
	}

	/**
	 * 我的兑换记录
	 */
	public _CoinExchangeRecord getExchangeAwardInfomationByUserId() {
		_CoinExchangeRecord result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "我的兑换记录";
		requestParam.requestMethod = "GET";
		// Exchange records are fetched in one call with no paging parameters, unlike showCashGold.
		requestParam.action = "/integralmall/getExchangeAwardInfomationByUserId.action?userLoginId=" + getUserId();
		result = parse(requestParam, _CoinExchangeRecord.class);
		return result;
	}
	
	/**
	 * 显示用户美币
	 */
	public _CoinTotalVirtual showVirtual() {
		_CoinTotalVirtual result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "显示用户美币和可购买的商品";
		requestParam.requestMethod = "GET";
		// The user id goes out as userId here, while the integral endpoints use userLoginId.
		requestParam.action = "/order/showVirtual.action?userId=" + getUserId();
		result = parse(requestParam, _CoinTotalVirtual.class);
		return result;
	}

	/**
	 * 美币兑换记录
	 */
	public _CashTransfer showCashGold(int page, int pageSize) {
		_CashTransfer result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "显示用户积分兑换记录";
		requestParam.requestMethod = "GET";
		// page and pageSize are passed through unchecked, so their bounds and the first page
		// number are whatever the server accepts.
		requestParam.action = "/order/showcashGold.action?page=" + page + "&pageSize=" + pageSize + "&userId=" + getUserId();
		result = parse(requestParam, _CashTransfer.class);
		return result;
	}

	/**
	 * 显示用户的虚拟商品
	 */
	public _UserGood showUserVritual() {
		_UserGood result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "显示用户的虚拟商品";
		requestParam.requestMethod = "GET";
		requestParam.action = "/userVirtual/showUserVritual.action?userId=" + getUserId();
		result = parse(requestParam, _UserGood.class);
		return result;
	}
	
	/**
	 * 总积分和今日积分
	 */
	public _CoinTotal getIntegral() {
		_CoinTotal result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "只有总积分和今日积分";
		requestParam.requestMethod = "GET";
		// The total and today's figures come from a single GET, parsed as _CoinTotal.
		requestParam.action = "/integralmall/getIntegral.action?userLoginId=" + getUserId();
		result = parse(requestParam, _CoinTotal.class);
		return result;
	}

	/**
	 * 积分记录
	 */
	public _CoinRecord getIntegralRecord() {
		_CoinRecord result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "积分记录";
		requestParam.requestMethod = "GET";
		// The record list is fetched whole, with no page arguments.
		requestParam.action = "/integralmall/getIntegralRecord.action?userLoginId=" + getUserId();
		result = parse(requestParam, _CoinRecord.class);
		return result;
	}

	/**
	 * 签到
	 */
	public _CoinSign getSignIn() {
		_CoinSign result = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "签到";
		requestParam.requestMethod = "GET";
		// Each call sends the sign-in request again, since this class keeps no state to skip
		// repeats.
		requestParam.action = "/signin/getUserSignIn.action?userLoginId=" + getUserId();
		result = parse(requestParam, _CoinSign.class);
		return result;
	}
	
	/**
	 * 发送手机验证码
	 * 
	 * @param telNum
	 *            手机号
	 */
	public _CoinVerify sendVerificationCode(String telNum) {
		_CoinVerify info = null;

		// 请求
		RequestData requestParam = new RequestData();
		requestParam.actionName = "发送手机验证码";
		requestParam.requestMethod = "GET";
		// telNum is appended to the query string as given, with no format check here.
		requestParam.action = "/integralmall/sendVerificationCode.action?userLoginId=" + getUserId()
				+ "&telNum=" + telNum;
		info = parse(requestParam, _CoinVerify.class);
		return info;
	}

	/**
	 * 兑换 奖品
	 * 
	 * @param telNum
	 *            手机号
	 * @param receiveName
	 *            收件人姓名
	 * @param address
	 *            地址
	 * @param awardId
	 *            奖品id
	 * @param count
	 *            数量
	 */
	public BaseHttpResponse exchangeAward(String telNum, String receiveName, String address, String awardId, int count) {
		BaseHttpResponse result = null;

		// 请求
		RequestData requestParam = new RequestData();
		requestParam.actionName = "奖品兑换";
		// The only POST in this class: values go through addParams instead of the path, and count
		// is turned into text under the key quantity.
		requestParam.requestMethod = "POST";
		requestParam.addParams("userLoginId", getUserId());
		requestParam.addParams("telNum", telNum);
		requestParam.addParams("receiveName", receiveName);
		requestParam.addParams("address", address);
		requestParam.addParams("quantity", count + "");
		requestParam.addParams("awardId", awardId);
		requestParam.action = "/integralmall/exchangeAward.action";
		result = parse(requestParam, BaseHttpResponse.class);
		return result;
	}
	
	/**
	 * 美币兑换虚拟商品
	 * userId
	 * buyVirtualCount
	 * virtualId
	 */
	public _OrderBuyVirtual orderBuyVitual(int buyVirtualCount, String virtualId) {
		_OrderBuyVirtual info = null;
		
		// 请求
		RequestData requestParam = new RequestData();
		requestParam.actionName = "现金美币购买虚拟商品";
		requestParam.requestMethod = "GET";
		// Count and virtual item id travel in the query string of a GET, and the reply is parsed
		// as _OrderBuyVirtual.
		requestParam.action = "/order/orderBuyVitual.action?userId=" + getUserId()
				+ "&buyVirtualCount=" + buyVirtualCount
				+ "&virtualId=" + virtualId;
		info = parse(requestParam, _OrderBuyVirtual.class);
		return info;
	}
	
	/**
	 * 提供是否有咨询权限卡
	 */
	public _CardInfo isCard() {
		_CardInfo info = null;
		
		RequestData requestParam = new RequestData();
		requestParam.actionName = "提供是否有咨询权限卡";
		requestParam.requestMethod = "GET";
		// Parsed into _CardInfo; the caller reads the answer from that object.
		requestParam.action = "/userVirtual/isCard.action?userId=" + getUserId();
		info = parse(requestParam, _CardInfo.class);
		return info;
	}
	
	/**
	 * 帐单明细是否有未读
	 */
	public _MessageItem getIsOrderNotReader() {
		_MessageItem message = null;

		RequestData requestParam = new RequestData();
		requestParam.actionName = "帐单明细是否有未读";
		requestParam.requestMethod = "GET";
		// The reply is parsed as _MessageItem from the response2 package, which is reused for this
		// check.
		requestParam.action = "/order/getIsOrderNotReader.action?userId=" + getUserId();
		message = parse(requestParam, _MessageItem.class);
		return message;
	}
}
