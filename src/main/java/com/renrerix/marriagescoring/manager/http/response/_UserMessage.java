/*
 * Holds a user's profile and account fields as strings, each filled from the JSON key named in its
 * @Json tag, and extends BaseHttpResponse. The only logic is isRegister, which reads
 * registerStatus.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _UserMessage extends BaseHttpResponse{
	@Json(name="loveTime")public String loveTime;
	@Json(name="age")public String age;
	@Json(name="sex")public String sex;
	@Json(name="nick")public String nick;
	@Json(name="mailAddr")public String mailAddr;
	@Json(name="region")public String region;
	@Json(name="star")public String star;
	@Json(name="id")public String id;
	@Json(name="registerStatus")public String registerStatus;
	@Json(name="headImage")public String headImage;
	@Json(name="role")public String role;
	@Json(name="nickname")public String nickname;
	@Json(name="userId")public String userId;
	@Json(name="verficationCode")public String verficationCode;
	@Json(name="loginType")public String loginType;
	@Json(name="username")public String username;
	@Json(name="userTypeCode")public String userTypeCode;
	@Json(name="consultingCount")public String consultingCount;
	@Json(name="testCount")public String testCount;
	/**
	 * Returns true only when registerStatus is exactly "1". The isEmpty check runs first, so a
	 * null value returns false instead of reaching equals.
	 */
	public boolean isRegister(){
		return !TextUtils.isEmpty(registerStatus)  && registerStatus.equals("1");
	}
}
