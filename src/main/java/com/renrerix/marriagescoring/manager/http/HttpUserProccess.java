/*
 * Builds the user-account requests for one server and hands each to the inherited parse method,
 * which returns the reply as a response object of the requested type. Every public method fills a
 * fresh RequestData with a label, an HTTP method and an action path, then calls parse with
 * BaseHttpResponse, _UserMessage or _AppInfo as the result type. GET calls put their arguments in
 * the query string, and only the values passed through queryValue are URL-encoded. POST calls add
 * their fields through addParams instead. Most calls that act on the current account read its id
 * through getUserId.
 */
package com.renrerix.marriagescoring.manager.http;

import android.text.TextUtils;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.lib.tool.UniqueIdUtils;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._AppInfo;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUserProccess extends HttpProccess {
	/**
	 * Lazily created shared instance that getInstance hands out.
	 */
	private static HttpUserProccess sInstance;

	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static HttpUserProccess getInstance() {
		if (sInstance == null) {
			sInstance = new HttpUserProccess();
		}
		return sInstance;
	}

	/**
	 * URL-encodes one query value as UTF-8, so "a b&c" becomes "a+b%26c". A null value becomes the
	 * four-letter text "null" rather than an empty value. If the encoding were unsupported, the
	 * raw value would be returned unencoded.
	 */
	private static String queryValue(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 游客
	 * @param imei
	 * @param verType 角色类型，RoleType.ROLE 的下标
	 */
	public BaseHttpResponse newUser(String imei, int verType) {
		RequestData req = new RequestData();
		req.actionName = "新用户";
		req.requestMethod = "GET";
		// verType is used directly as an index into RoleType.ROLE, so a value outside that array
		// throws ArrayIndexOutOfBoundsException. Neither imei nor the channel name is encoded.
		req.action = "/user/newUser.action?view.id=" + imei
			+ "&view.roleCode=" + RoleType.ROLE[verType]
			+ "&view.channelName=" + MarryApplication.getChannel(mContext);
		return parse(req, BaseHttpResponse.class);
	}

	/**
	 * 登陆
	 * @param mobile
	 * @param password
	 */
	public _UserMessage login(String mobile, String password) {
		RequestData req = new RequestData();
		req.actionName = "登陆";
		req.requestMethod = "GET";
		req.action = "/user/login.action?view.username=" + queryValue(mobile)
			+ "&view.password=" + queryValue(password);
		return parse(req, _UserMessage.class);
	}

	/**
	 * 获取验证码
	 * @param mobile
	 */
	public _UserMessage registerVerificationCode_(String mobile) {
		RequestData req = new RequestData();
		req.actionName = "注册获取验证码";
		req.requestMethod = "GET";
		// The mobile number goes into the query string as it is, without queryValue.
		req.action = "/user/registerVerificationCode.action?view.username=" + mobile;
		return parse(req, _UserMessage.class);
	}

	/**
	 * 注册
	 * @param mobile
	 * @param password
	 * @param verificationCode
	 */
	public _UserMessage register(String mobile, String password, String verificationCode) {
		RequestData req = new RequestData();
		req.actionName = "注册";
		req.requestMethod = "GET";
		// With no stored user id, a new id is made by joining the device id and the current time
		// in milliseconds, so device "abc" at time 123 gives "abcabc123"… rather, "abc123".
		String id = getUserId();
		if (TextUtils.isEmpty(id)) {
			id = UniqueIdUtils.getDeviceId(mContext) + System.currentTimeMillis();
		}
		req.action = "/user/register.action?view.id=" + id
			+ "&view.username=" + queryValue(mobile)
			+ "&view.password=" + queryValue(password)
			+ "&view.verificationCode=" + queryValue(verificationCode);
		// 不需要验证
		req.action += "&flg=noVerify";
		return parse(req, _UserMessage.class);
	}

	/**
	 * 手机注册
	 * @param mobile
	 * @param password
	 * @param verificationCode
	 */
	public _UserMessage registerByPhone(String mobile, String password, String verificationCode) {
		RequestData req = new RequestData();
		req.actionName = "注册";
		req.requestMethod = "GET";
		// Same id fallback as register: the device id followed by the current millisecond time.
		String id = getUserId();
		if (TextUtils.isEmpty(id)) {
			id = UniqueIdUtils.getDeviceId(mContext) + System.currentTimeMillis();
		}
		req.action = "/user/registerByPhone.action?view.id=" + id
			+ "&view.username=" + queryValue(mobile)
			+ "&view.password=" + queryValue(password)
			+ "&view.verificationCode=" + queryValue(verificationCode);
		// 不需要验证
		req.action += "&flg=noVerify";
		return parse(req, _UserMessage.class);
	}

	/**
	 * 邀请码注册
	 * @param mobile
	 * @param password
	 * @param invitationCode
	 */
	public _UserMessage registerInvitation(String mobile, String password, String invitationCode) {
		RequestData req = new RequestData();
		req.actionName = "注册";
		req.requestMethod = "GET";
		String id = getUserId();
		if (TextUtils.isEmpty(id)) {
			id = UniqueIdUtils.getDeviceId(mContext) + System.currentTimeMillis();
		}
		req.action = "/user/registerTwoPointFour.action?view.id=" + id
			+ "&view.username=" + queryValue(mobile)
			+ "&view.password=" + queryValue(password)
			+ "&invitationCode=" + queryValue(invitationCode);
		return parse(req, _UserMessage.class);
	}

	/**
	 * 获取用户信息，未登录时返回null
	 */
	public _UserMessage userInfo() {
		// Stays null, and no request is sent, when getUserId gives null or an empty string.
		_UserMessage response = null;
		String userId = getUserId();
		if (!TextUtils.isEmpty(userId)) {
			RequestData req = new RequestData();
			req.actionName = "获取用户信息";
			req.requestMethod = "GET";
			req.action = "/user/userInformation.action?view.userId=" + userId;
			response = parse(req, _UserMessage.class);
		}
		return response;
	}

	/**
	 * 上传图片到服务器
	 * @param filePath
	 */
	public BaseHttpResponse fileUpload(String filePath) {
		RequestData req = new RequestData();
		req.actionName = "添加用户图片";
		req.requestMethod = "POST";
		req.action = "/lonelyUser/fileUpload.action";
		// Marks the request as a file upload and sends the File under the key "filePath". The path
		// is not checked here, so a missing file only shows up when the request is sent.
		req.isUpLoadFile = true;
		req.addParams("filePath", new File(filePath));
		return parse(req, BaseHttpResponse.class);
	}

	/**
	 * 通过手机号找回密码
	 * @param verificationCode
	 * @param telphoneNum
	 * @param newPassword
	 * @param ConfirmNewPassword
	 */
	public BaseHttpResponse modifyPasswordByTelphone(String verificationCode, String telphoneNum, String newPassword, String ConfirmNewPassword) {
		RequestData req = new RequestData();
		req.actionName = "手机找回密码";
		req.requestMethod = "POST";
		// The trailing "?" leaves an empty query string, because every field is sent through
		// addParams.
		req.action = "/user/modifyPasswordByTelphone.action?";
		req.addParams("view.verificationCode", verificationCode);
		req.addParams("view.telphoneNum", telphoneNum);
		req.addParams("view.newPassword", newPassword);
		req.addParams("view.ConfirmNewPassword", ConfirmNewPassword);
		req.addParams("flg", "noVerify");//不需要验证
		return parse(req, BaseHttpResponse.class);
	}
	
	/**
	 * 绑定手机号
	 */
	public _UserMessage updateTelphoneNum(String telphoneNum, String verificationCode) {
		RequestData req = new RequestData();
		req.actionName = "更新用户信息";
		req.requestMethod = "POST";
		req.action = "/user/updateTelphoneNum.action";
		// The target account is the current user from getUserId, not a value passed in by the
		// caller.
		req.addParams("view.userId", getUserId());
		req.addParams("view.telphoneNum", telphoneNum);
		req.addParams("view.verificationCode", verificationCode);
		req.addParams("flg", "noVerify");//不需要验证
		return parse(req, _UserMessage.class);
	}	

	/**
	 * 更新用户信息
	 * @param action
	 * @param key
	 * @param value
	 */
	private _UserMessage updateUserInfo(String action, String key, String value) {
		// Shared body for the single-field updates: it posts view.userId and one field named
		// "view." + key to /user/<action>.action. For example, updateNickname posts view.nickname
		// to /user/updateNickname.action.
		RequestData req = new RequestData();
		req.actionName = "更新用户信息";
		req.requestMethod = "POST";
		req.action = "/user/" + action + ".action";
		req.addParams("view.userId", getUserId());
		req.addParams("view." + key, value);
		return parse(req, _UserMessage.class);
	}

	/**
	 * 更新头像
	 * @param picture 图片文件路径
	 */
	public _UserMessage updatePhoto(String picture) {
		// The picture path is turned into Base64 text by encodeBase64File, and that text is sent
		// in place of the path.
		return updateUserInfo("updateHeadImage", "pictures", encodeBase64File(picture));
	}

	/**
	 * 更新昵称
	 * @param nickname
	 */
	public _UserMessage updateNickname(String nickname) {
		return updateUserInfo("updateNickname", "nickname", paramEncode(nickname));
	}

	/**
	 * 更新年龄
	 * @param age
	 */
	public _UserMessage updateAge(String age) {
		// The age value is posted under the field name "birthday".
		return updateUserInfo("updateAge", "birthday", age);
	}

	/**
	 * 更新地区
	 * @param region
	 */
	public _UserMessage updateRegion(String region) {
		return updateUserInfo("updateRegion", "region", paramEncode(region));
	}

	/**
	 * 更新恋爱时间
	 * @param loveDate
	 */
	public _UserMessage updateLoveDate(String loveDate) {
		// The action path is updateLoveTime while the field stays loveDate.
		return updateUserInfo("updateLoveTime", "loveDate", loveDate);
	}

	/**
	 * 更新邮箱
	 * @param mailAddr
	 */
	public _UserMessage updateMailAddr(String mailAddr) {
		return updateUserInfo("updateMailAddr", "mailAddr", mailAddr);
	}

	/**
	 * 通过原密码重新设置密码
	 * @param password
	 */
	public BaseHttpResponse updatePassword(String old, String password) {
		RequestData req = new RequestData();
		req.actionName = "更新密码";
		req.requestMethod = "GET";
		// The new password is sent twice, as newPassword and as ConfirmNewPassword, so those two
		// fields always match.
		req.action = "/user/changePassword.action?view.userId=" + getUserId()
			+ "&view.newPassword=" + queryValue(password)
			+ "&view.oldPassword=" + queryValue(old)
			+ "&view.ConfirmNewPassword=" + queryValue(password);
		return parse(req, BaseHttpResponse.class);
	}

	/**
	 * 通过邮箱找回密码
	 * @param userName
	 */
	public BaseHttpResponse getPasswordByMail(String userName) {
		RequestData req = new RequestData();
		req.actionName = "通过邮箱找回密码";
		req.requestMethod = "GET";
		// Uses the same changePassword action as updatePassword but sends only view.username.
		req.action = "/user/changePassword.action?view.username=" + queryValue(userName);
		return parse(req, BaseHttpResponse.class);
	}

	/**
	 * 通过QQ账号登陆
	 * @param id
	 */
	public _UserMessage loginByQQ(String id) {
		RequestData req = new RequestData();
		req.actionName = "通过QQ账号登陆";
		req.requestMethod = "GET";
		// The third-party uid goes into the query string without encoding.
		req.action = "/user/checkByQQCode.action?view.uid=" + id;
		return parse(req, _UserMessage.class);
	}

	/**
	 * 通过新浪微博账号登陆
	 * @param id
	 */
	public _UserMessage loginBySina(String id) {
		RequestData req = new RequestData();
		req.actionName = "通过新浪围脖账号登陆";
		req.requestMethod = "GET";
		req.action = "/user/checkByWeibo.action?view.uid=" + id;
		return parse(req, _UserMessage.class);
	}

	/**
	 * 绑定QQ账号
	 * @param id
	 * @param userId
	 * @param userPassword
	 */
	public _UserMessage bindQQ(String id, String userId, String userPassword) {
		RequestData req = new RequestData();
		req.actionName = " 通过QQ账号登陆";
		req.requestMethod = "GET";
		// The uid is sent as it is, while the existing account's username and password go through
		// queryValue under the loginView prefix.
		req.action = "/user/relateByQQCode.action?view.uid=" + id + "&loginView.username=" + queryValue(userId) + "&loginView.password=" + queryValue(userPassword);
		return parse(req, _UserMessage.class);
	}

	/**
	 * 绑定新浪微博账号
	 * @param id
	 * @param userId
	 * @param userPassword
	 */
	public _UserMessage bindSina(String id, String userId, String userPassword) {
		RequestData req = new RequestData();
		req.actionName = "通过新浪围脖账号登陆";
		req.requestMethod = "GET";
		// Same parameters as bindQQ, sent to the Weibo relate action.
		req.action = "/user/relateByWeibo.action?view.uid=" + id + "&loginView.username=" + queryValue(userId) + "&loginView.password=" + queryValue(userPassword);
		return parse(req, _UserMessage.class);
	}

	/**
	 * 获取精彩应用列表
	 * @param startPosition
	 */
	public _AppInfo getApplicationInfomation(int startPosition) {
		RequestData req = new RequestData();
		req.actionName = "精彩应用";
		req.requestMethod = "GET";
		// num carries the start position for paging, and clientType is fixed at 1.
		req.action = "/setting/getApplicationInfomation.action?num=" + startPosition + "&clientType=1";
		return parse(req, _AppInfo.class);
	}

	/**
	 * 获取更多精彩应用列表
	 * @param lastAppId 精彩应用Id
	 * @param startPosition
	 */
	public _AppInfo getApplicationInfomation(String lastAppId, int startPosition) {
		RequestData req = new RequestData();
		req.actionName = "面向上滑动，加载更多精彩应用";
		req.requestMethod = "GET";
		// Loads the next page with the upward-slide action, sending both the start position and
		// the id of the last app already shown.
		req.action = "/setting/getApplicationInfomationUpSlide.action?num=" + startPosition + "&applicationId=" + lastAppId + "&clientType=1";
		return parse(req, _AppInfo.class);
	}

	/**
	 * 修改角色
	 * @param role
	 */
	public BaseHttpResponse updateRoleCode(String role) {
		RequestData req = new RequestData();
		req.actionName = "修改角色";
		req.requestMethod = "GET";
		// Both parameters have no "view." prefix. The current user id is sent as userLoginId, and
		// role is not encoded.
		req.action = "/user/updateRoleCode.action?roleCode=" + role + "&userLoginId=" + getUserId();
		return parse(req, BaseHttpResponse.class);
	}
}
