/*
 * Builds the requests for the dating (miai) endpoints: profiles, visibility, photos, lists, chat,
 * gifts, reports and unread counts. Each method fills a new RequestData and returns the inherited
 * parse result, typed to the response class it is given. Requests use two ids from different
 * sources. getUserId supplies the login user, while UserPrefrences.getUserLoneId supplies the
 * dating profile for hiding, showing and updating it. Image paths are replaced by the result of
 * encodeBase64File before they are sent. Three methods return null without sending anything when
 * there is no user id.
 */
package com.renrerix.marriagescoring.manager.http.v5;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response2._FileUploadItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatList;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatMsg;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatSend;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatSendVirtual;
import com.renrerix.marriagescoring.manager.http.response5._DatingNew;
import com.renrerix.marriagescoring.manager.http.response5._DatingOnline;
import com.renrerix.marriagescoring.manager.http.response5._DatingProfile;
import com.renrerix.marriagescoring.manager.http.response5._DatingProfileDataSource;
import com.renrerix.marriagescoring.manager.http.response5._DatingTimeItem;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * 相亲
 */
public class HttpDatingProccess extends HttpProccess {
	/**
	 * Holds the single shared instance; it stays null until getInstance first runs.
	 */
	private static HttpDatingProccess sInstance;

	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static HttpDatingProccess getInstance() {
		if (null == sInstance)
			sInstance = new HttpDatingProccess();
		return sInstance;
	}

	/**展示相亲用户的个人资料
	 * @param miaiUserId 相亲用户id
	 * @return currentUserView 当前登录用户的信息 friendView相亲用户信息
	 */
	public _DatingProfile showMiaiUserInof(String miaiUserId) {
		RequestData data = new RequestData();
		data.actionName = "显示相亲的个人资料";
		data.requestMethod = "GET";
		// For miaiUserId 42 the path becomes /miai/showMiaiUserInof.action?miaiUserId=42.
		data.action = "/miai/showMiaiUserInof.action?miaiUserId=" + miaiUserId;
		return parse(data, _DatingProfile.class);
	}

	/**隐藏相亲
	 * @return
	 */
	public BaseHttpResponse hiddenMiai( ) {
		RequestData data = new RequestData();
		data.actionName = "隐藏相亲";
		data.requestMethod = "GET";
		// Takes the profile id from getUserLoneId, not getUserId. showMiai uses the same id, so
		// these two calls switch the visibility of one profile.
		data.action = "/miai/hiddenMiai.action?miaiUserId=" +UserPrefrences.getUserLoneId();
		return parse(data, BaseHttpResponse.class);
	}

	/**显示相亲
	 * @return
	 */
	public BaseHttpResponse showMiai( ) {
		RequestData data = new RequestData();
		data.actionName = "显示相亲";
		data.requestMethod = "GET";
		data.action = "/miai/showMiai.action?miaiUserId="+UserPrefrences.getUserLoneId();
		return parse(data, BaseHttpResponse.class);
	}

	
	/**图片上传
	 * @param filepath 图片路径
	 * @return
	 */
	public _FileUploadItem fileUpload(String filepath) {
		RequestData data = new RequestData();
		data.actionName = "添加用户图片";
		data.requestMethod = "POST";
		data.action = "/miai/fileUpload.action";
		// Replaces the path with whatever encodeBase64File returns, so headImage carries that
		// encoded value rather than the file path.
		filepath=encodeBase64File(filepath);
		data.addParams("headImage",filepath);
		
		return parse(data, _FileUploadItem.class);
	}

	/**保存相亲用户
	 * @param baseInfoVo 基础信息
	 * @param photoUrlList  上传的图片数组
	 * @return miaiUserInfo 相亲用户信息   selectedList 用户选择的项目
	 */
	public _DatingNew saveMiai(_DatingProfileDataSource baseInfoVo, String photoUrlList) {
		RequestData data = new RequestData();
		data.actionName = "添加相亲用户";
		data.requestMethod = "POST";
		data.action = "/miai/saveMiai.action";
		
		// saveMiai identifies the owner by the login user id, while updateMiai sends miaiUserId
		// from getUserLoneId. Apart from that, both send the same fields from baseInfoVo.
		data.addParams("userId", getUserId());
		data.addParams("heartWord", baseInfoVo.heartWord);
		data.addParams("birthday", baseInfoVo.birthday);
		data.addParams("domicile", baseInfoVo.domicile);
		data.addParams("work", baseInfoVo.work);
		data.addParams("income", baseInfoVo.income);
		data.addParams("height", baseInfoVo.height);
		data.addParams("isLongDistanceLove", baseInfoVo.isLongDistanceLove);
		data.addParams("isSingleChild", baseInfoVo.isSingleChild);
		data.addParams("minimumRequirements", baseInfoVo.minimumRequirements);
		data.addParams("parentalCondition", baseInfoVo.parentalCondition);
		data.addParams("severalChild", baseInfoVo.severalChild);
		data.addParams("specialRequirements", baseInfoVo.specialRequirements);
		data.addParams("weddingPlans", baseInfoVo.weddingPlans);
		data.addParams("hobbies", baseInfoVo.hobbies);
		// photoUrlList is passed on as one string.
		data.addParams("headImageList", photoUrlList);
		return parse(data, _DatingNew.class);
	}

	
	
	/**修改相亲资料
	 * @param updateTag  更新头像标志boolean 更新是true，不更新false
	 * @return
	 */
	public _DatingNew updateMiai(_DatingProfileDataSource baseInfoVo,String photoUrlList,boolean updateTag) {
		RequestData data = new RequestData();
		data.actionName = "修改相亲资料";
		data.requestMethod = "POST";
		data.action = "/miai/updateMiai.action";
		// Updates target the stored dating profile id, so they depend on saveMiai having created a
		// profile whose id is stored there.
		data.addParams("miaiUserId", UserPrefrences.getUserLoneId());
		data.addParams("heartWord", baseInfoVo.heartWord);
		data.addParams("birthday", baseInfoVo.birthday);
		data.addParams("domicile", baseInfoVo.domicile);
		data.addParams("work", baseInfoVo.work);
		data.addParams("income", baseInfoVo.income);
		data.addParams("height", baseInfoVo.height);
		data.addParams("isLongDistanceLove", baseInfoVo.isLongDistanceLove);
		data.addParams("isSingleChild", baseInfoVo.isSingleChild);
		data.addParams("minimumRequirements", baseInfoVo.minimumRequirements);
		data.addParams("parentalCondition", baseInfoVo.parentalCondition);
		data.addParams("severalChild", baseInfoVo.severalChild);
		data.addParams("specialRequirements", baseInfoVo.specialRequirements);
		data.addParams("weddingPlans", baseInfoVo.weddingPlans);
		data.addParams("hobbies", baseInfoVo.hobbies);
		data.addParams("headImageList",  photoUrlList);
		// updateTag true sends "1", meaning the head image is updated, and false sends "0".
		data.addParams("updateTag", updateTag?"1":"0");
		return parse(data, _DatingNew.class);
	}

	
	
	/**获取有聊天记录的相亲用户
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public _DatingChatList showMiaiChat(int page,int pageSize) {
		RequestData data = new RequestData();
		data.actionName = "显示已聊的用户列表";
		data.requestMethod = "GET";
		// For page 1, pageSize 20 and user u1 the path is
		// /miai/showMiaiChat.action?page=1&pageSize=20&userId=u1.
		data.action = "/miai/showMiaiChat.action?page="+page+"&pageSize="+pageSize+"&userId="+getUserId();
		return parse(data, _DatingChatList.class);
	}

	
	/**获取相亲用户列表按时间先后
	 * @param page
	 * @param pageSize
	 * @param sexType  1 男 sex_male 2 女 sex_female
	 * @return 
	 */
	public _DatingOnline showMiaiList(int page,int pageSize,int sexType) {
		RequestData data = new RequestData();
		data.actionName = "显示相亲的用户列表";
		data.requestMethod = "GET";
		data.action = "/miai/showMiaiList.action?page="+page+"&pageSize="+pageSize+"&userId="+getUserId();
		// sexType 1 adds sex=sex_male and 2 adds sex=sex_female. Any other value, such as 0, adds
		// no sex parameter.
		if(sexType==1){
			data.action += "&sex=sex_male";
		}else if(sexType==2){
			data.action += "&sex=sex_female";
		}
		return parse(data, _DatingOnline.class);
	}

	/**相亲 更新与相亲用户的关系
	 * @param fromUserId 交互的用户id
	 * @return
	 */
	public BaseHttpResponse updateUserRelationInMiaiUser(String fromUserId) {
		RequestData data = new RequestData();
		data.actionName = "显示已聊的用户列表";
		data.requestMethod = "GET";
		// The relation is keyed by the login user as userLoginId and the other party as friendId.
		data.action = "/miai/updateUserRelationInMiaiUser.action?userLoginId="+getUserId()+"&friendId="+fromUserId;
		return parse(data, BaseHttpResponse.class);
	}

	/**被举报的相亲用户
	* @param friendId 举报的相亲用户id
	* @return
	*/
	public BaseHttpResponse lonelyUserReport(String friendId) {
		RequestData data = new RequestData();
		data.actionName = "显示已聊的用户列表";
		data.requestMethod = "GET";
		// type=5 and theme=miaiUser are fixed here; only the two user ids vary.
		data.action = "/lonely/lonelyUserReport.action?userId="+getUserId()+"&userToId="+friendId+"&type=5&theme=miaiUser";
		return parse(data, BaseHttpResponse.class);
	}
	
	
	/**相亲用户发消息
	 * @param friendId 聊天好友id
	 * @param content 聊天内容
	 * @param headImage 聊天图片路径
	 * @return
	 */
	public _DatingChatSend chatwithOthers(String friendId,String content,String headImage) {
		RequestData data = new RequestData();
		data.actionName = "发消息";
		data.requestMethod = "POST";
		data.action = "/miai/chatwithMiai.action";
		
		//必填
		data.addParams("userLoginId", getUserId());
		
		//必填
		data.addParams("friendId", friendId);
		//不一定要加 聊天图片
		if (!TextUtils.isEmpty(headImage)) {
			headImage=encodeBase64File(headImage);
			data.addParams("headImage", headImage);
		}
		//不一定要 没有可不加，或加空
		if(!TextUtils.isEmpty(content)){
			data.addParams("content", content);
		}else{
			data.addParams("content", "");
		}
		return parse(data, _DatingChatSend.class);
	}

	
	
	/**相亲 聊天中送礼物
	 * @param friendId 接收礼物用户id
	 * @param virtualId 礼物列表 逗号隔开 例如：1A_1,1B_2,1C_1
	 * @return
	 */
	public _DatingChatSendVirtual sendVirtual(String friendId,String virtualId) {
		RequestData data = new RequestData();
		data.actionName = "聊天中送礼物";
		data.requestMethod = "GET";
		// virtualId goes into virtualList unchanged, for example 1A_1,1B_2 for two entries.
		data.action = "/miai/sendVirtual.action?userLoginId="+getUserId()+"&friendId="+friendId+"&virtualList="+virtualId;
		
		return parse(data, _DatingChatSendVirtual.class);
	}

	
	
	/**聊天记录
	 * @param userToId  聊天用户的id
	 * @return
	 */
	public _DatingChatMsg showChatMessage(String userToId,int page,int pageSize) {
		// With no login user id, no request is made and null is returned, so callers must handle
		// null as well as a parsed response.
		if(TextUtils.isEmpty(getUserId())){//userId为空
			return null;
		}
		RequestData data = new RequestData();
		data.actionName = "查看聊天记录";
		data.requestMethod = "GET";
		data.action = "/miai/showChatMessage.action?page="+page+"&pageSize="+pageSize+"&userId="+getUserId()+"&userToId="+userToId;
		return parse(data, _DatingChatMsg.class);
	}

	
	/**实时查询该条消息
	 * @param friendId
	 * @param chatDate
	 * @return
	 */
	public _DatingChatMsg showOneChatMessage(String friendId,String chatDate) {
		RequestData data = new RequestData();
		data.actionName = "实时查询消息";
		data.requestMethod = "POST";
		data.action = "/miai/showOneChatMessage.action";
		data.addParams("friendId", friendId);
		data.addParams("userId", getUserId());
		data.addParams("chatDate", chatDate);
		return parse(data, _DatingChatMsg.class);
	}

	
	/**删除聊天列表
	 * @param recentContactsId 最近联系人的聊天记录id
	 * @return
	 */
	public BaseHttpResponse deleteMiaiChat(String recentContactsId) {
		// Uses the same null guard as showChatMessage, although this request sends only
		// recentContactsId.
		if(TextUtils.isEmpty(getUserId())){//userId为空
			return null;
		}
		RequestData data = new RequestData();
		data.actionName = "删除聊天列表";
		data.requestMethod = "GET";
		data.action = "/miai/deleteMiaiChat.action?recentContactsId="+recentContactsId;
		return parse(data, BaseHttpResponse.class);
	}
	
	/**刷新用户登录时间
	 * @return
	 */
	public _DatingTimeItem loginModifyTime() {
		// Returns null without a request when there is no user id, the same as the other guarded
		// calls.
		if(TextUtils.isEmpty(getUserId())){//userId为空
			return null;
		}
		RequestData data = new RequestData();
		data.actionName = "刷新用户登录时间";
		data.requestMethod = "GET";
		data.action = "/miai/loginModifyTime.action?userId="+getUserId();
		return parse(data, _DatingTimeItem.class);
	}
	
	/**删除图片 
	 * @param miaiUserId 相亲用户id
	 * @param delImageUrl 要删除的图片URL
	 * @param photoUrlList 图片URL列表
	 * @return
	 */
	public BaseHttpResponse delImage(String miaiUserId,String delImageUrl, String photoUrlList) {
		RequestData data = new RequestData();
		data.actionName = "删除图片";
		data.requestMethod = "GET";
		// All three values go into the query string: the single URL to delete as delFile, and the
		// full list as headImageList.
		data.action = "/miai/delImage.action?miaiUserId="+miaiUserId+"&delFile="+delImageUrl+"&headImageList="+photoUrlList;
		return parse(data, BaseHttpResponse.class);
	}

	/**删除聊天的消息
	 * @param messageId
	 * @return
	 */
	public BaseHttpResponse delChatMessage(String messageId) {
		RequestData data = new RequestData();
		data.actionName = "删除聊天记录";
		data.requestMethod = "GET";
		data.action = "/miai/delChatMessage.action?userId="+getUserId()+"&messageId="+messageId;
		return parse(data, BaseHttpResponse.class);
	}
	
	/**相亲未读数量
	 * @return
	 */
	public _DatingNew newMiaiUserCount() {
		RequestData data = new RequestData();
		data.actionName = "相亲未读数量";
		data.requestMethod = "GET";
		// Parses into _DatingNew, the same response type that saveMiai and updateMiai return.
		data.action = "/miai/newMiaiUserCount.action?userId="+getUserId();
		return parse(data, _DatingNew.class);
	}
	
}
