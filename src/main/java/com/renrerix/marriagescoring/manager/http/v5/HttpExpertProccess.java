package com.renrerix.marriagescoring.manager.http.v5;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._ExpertItem;
import com.renrerix.marriagescoring.manager.http.response5._ExpertUser;

import java.io.File;

/**
 * Requests for expert registration, profile updates and the expert list, each parsed into a
 * response object by HttpProccess.parse.
 */
public class HttpExpertProccess extends HttpProccess {
	private static HttpExpertProccess sInstance;

	/**
	 * Lazily creates the shared instance on first call; the unsynchronized null check can build
	 * two instances if first called from two threads at once.
	 */
	public static HttpExpertProccess getInstance() {
		if (null == sInstance)
			sInstance = new HttpExpertProccess();
		return sInstance;
	}

	/**
	 * 保存专家信息
	 * @param headImage 专家头像
	 * @param realName 专家名称
	 * @param idCardNum 身份证
	 * @param officeUnit 所属单位
	 * @param selfIntroduce	自我介绍
	 * @param telPhone 电话
	 * @param mail 邮件
	 * @return
	 */
	public BaseHttpResponse saveExpertUser(String headImage, String realName,
			String idCardNum, String officeUnit, String selfIntroduce,
			String telPhone, String mail) {
		//http://localhost/expert/saveExpertUser.action
		RequestData data = new RequestData();
		data.actionName = "专家申请";
		data.requestMethod = "POST";
		data.action = "/expert/saveExpertUser.action";
		//如果图片不为空上传图片
		if(!TextUtils.isEmpty(headImage)){
			// Sending a File parameter needs upload mode; without an image the request stays a
			// plain form POST.
			data.isUpLoadFile = true;
			//专家 头像
			data.addParams("headImage", new File(headImage));
		}
		//必填 userid	
		data.addParams("userId", getUserId());
		//expertUserView.realName		真实姓名
		data.addParams("expertUserView.realName", realName);
		//expertUserView.idCardNum		身份证
		data.addParams("expertUserView.idCardNum", idCardNum);
		//expertUserView.officeUnit	所属单位
		data.addParams("expertUserView.officeUnit", officeUnit);
		//expertUserView.selfIntroduce	自我介绍
		data.addParams("expertUserView.selfIntroduce", selfIntroduce);
		//expertUserView.telPhone	电话
		data.addParams("expertUserView.telPhone", telPhone);
		//expertUserView.mail		邮箱
		data.addParams("expertUserView.mail", mail);
		return parse(data, BaseHttpResponse.class);
	}
	
	
	/**
	 * 更新专家信息(专家登录时更改用)
	 * @param headImage 专家头像
	 * @param officeUnit所属单位
	 * @param selfIntroduce自我介绍
	 */
	public BaseHttpResponse updateExpertUser(String headImage, String officeUnit,
			String selfIntroduce) {
		//http://localhost/expert/saveExpertUser.action
		RequestData data = new RequestData();
		data.actionName = "专家资料更新";
		data.requestMethod = "POST";
		// Uses the same endpoint as saveExpertUser; only the avatar, unit and introduction fields
		// are sent, so it acts as a partial update.
		data.action = "/expert/saveExpertUser.action";
		
		//如果图片不为空上传图片
		if(!TextUtils.isEmpty(headImage)){
			data.isUpLoadFile = true;
			data.addParams("headImage", new File(headImage));
		}
		//必填 userid	
		data.addParams("userId", getUserId());
		//expertUserView.officeUnit	所属单位
		data.addParams("expertUserView.officeUnit", officeUnit);
		//expertUserView.selfIntroduce	自我介绍
		data.addParams("expertUserView.selfIntroduce", selfIntroduce);
		return parse(data, BaseHttpResponse.class);
	}
	
	/**
	 * 专家列表
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public _ExpertItem expertUserList(int page,int pageSize){
		RequestData data = new RequestData();
		data.actionName = "专家列表";
		data.requestMethod = "GET";
		// Page values are concatenated as given and sent with the current user id.
		data.action = "/expert/expertUserList.action?page="+page+"&pageSize="+pageSize+"&userId="+getUserId();
		return parse(data, _ExpertItem.class);
	}
	
	/**
	 *登录获取专家信息用
	 * @return
	 */
	public _ExpertUser getExpertUser(){
		RequestData data = new RequestData();
		data.actionName = "获取专家信息";
		data.requestMethod = "GET";
		data.action = "/expert/getExpertUser.action?userId="+getUserId();
		return parse(data, _ExpertUser.class);
	}
	

	
}
