/*
 * Saves drafts of text typed into edit screens, covering an expert application, a consultation
 * post, a comment dialog, a consult reply and a consult comment, in a preferences file named after
 * the current user id. Dating-profile data and its image list go through ACache instead, under
 * fixed keys that do not include the user id. The draft getters fall back to "" or to the caller's
 * default when nothing has been saved.
 */
package com.renrerix.marriagescoring.manager.storage;

import android.text.TextUtils;
import android.util.Log;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.database.BasePreferences;
import com.renrerix.marriagescoring.lib.tool.ACache;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.http.response5._DatingProfileDataSource;

import java.util.ArrayList;

/**
 * 编辑页面信息,退出的时候，如果保存再清除；放弃，则直接清除
 */
public class EditInputPrefrences extends BasePreferences {
	static EditInputPrefrences pref = new EditInputPrefrences();

	protected EditInputPrefrences() {
		super(MarryApplication.sApplicationContext);
	}

	@Override
	protected String getFileName() {
		return "edittext_" + UserPrefrences.getUserId();
	}

	/**
	 * 专家申请临时保存
	 */
	public static void expertNewSave(String name, String idcard, String unit,
			String introduce, String phone, String email) {
		// Writes all six fields on every call, replacing any earlier draft of each one.
		pref.setStringValue("expert_new_name", name);
		pref.setStringValue("expert_new_idcard", idcard);
		pref.setStringValue("expert_new_unit", unit);
		pref.setStringValue("expert_new_introduce", introduce);
		pref.setStringValue("expert_new_phone", phone);
		pref.setStringValue("expert_new_email", email);
	}

	/**
	 * Replaces only unit and introduce, leaving name, ID number, phone and email as the last
	 * expertNewSave left them.
	 */
	public static void expertNewUpdate(String unit, String introduce) {
		pref.setStringValue("expert_new_unit", unit);
		pref.setStringValue("expert_new_introduce", introduce);
	}

	/**
	 * 获得专家申请姓名
	 */
	public static String getExpertNewName(String defStr) {
		// The caller's default goes through StringUtil.doNullStr before use; every expert getter
		// below follows the same pattern.
		return pref.getStringValue("expert_new_name", StringUtil.doNullStr(defStr));
	}

	/**
	 * 获得专家申请身份证号
	 */
	public static String getExpertNewIdcard(String defStr) {
		return pref.getStringValue("expert_new_idcard", StringUtil.doNullStr(defStr));
	}

	/**
	 * 获得专家申请单位
	 */
	public static String getExpertNewUnit(String defStr) {
		return pref.getStringValue("expert_new_unit", StringUtil.doNullStr(defStr));
	}

	/**
	 * 获得专家申请简介
	 */
	public static String getExpertNewIntroduce(String defStr) {
		return pref.getStringValue("expert_new_introduce", StringUtil.doNullStr(defStr));
	}

	/**
	 * 获得专家申请电话
	 */
	public static String getExpertNewPhone(String defStr) {
		return pref.getStringValue("expert_new_phone", StringUtil.doNullStr(defStr));
	}

	/**
	 * 获得专家申请邮箱
	 */
	public static String getExpertNewEmail(String defStr) {
		return pref.getStringValue("expert_new_email", StringUtil.doNullStr(defStr));
	}

	/**
	 * 咨询提交临时保存
	 */
	public static void consultNewSave(String post_content) {
		pref.setStringValue("consult_new_content", post_content);
	}

	/**
	 * 获得咨询提交保存内容
	 */
	public static String getConsultNewContent() {
		return pref.getStringValue("consult_new_content", "");
	}

	/**
	 * 评论对话框内容保存
	 */
	public static void setCommentDialog(String content) {
		pref.setStringValue("CommentDialog", content);
	}

	public static String getCommentDialog() {
		return pref.getStringValue("CommentDialog", "");
	}

	/**
	 * 咨询回复保存
	 */
	public static void consultReplySave(String comment) {
		pref.setStringValue("consult_reply_content", comment);
	}

	/**
	 * 获得咨询回复保存内容
	 */
	public static String getConsultReplyContent() {
		return pref.getStringValue("consult_reply_content", "");
	}

	/**
	 * 咨询评论保存
	 */
	public static void consultComment(String comment) {
		pref.setStringValue("consult_comment", comment);
	}

	/**
	 * 获得咨询评论内容
	 */
	public static String getConsultComment() {
		return pref.getStringValue("consult_comment", "");
	}

	/**
	 * 成员信息管理缓存
	 * 
	 * @param info
	 */
	public static void setDatingProfile(_DatingProfileDataSource info) {
		// Stored through ACache rather than this preferences file, so the "DatingProfile" key is
		// shared regardless of which user is logged in.
		ACache.get(MarryApplication.sApplicationContext).put("DatingProfile", info);
	}

	/**
	 * 成员信息管理缓存
	 * 
	 * @return info
	 */
	public static _DatingProfileDataSource getDatingProfile() {
		// Casts to the type that setDatingProfile stores under the same key.
		return (_DatingProfileDataSource) ACache.get(MarryApplication.sApplicationContext).getAsObject(
				"DatingProfile");
	}

	/**
	 * 成员信息管理图片缓存，逗号分隔
	 * 
	 * @param urls
	 */
	public static void setDatingProfileImages(String urls) {
		// Null or empty input is ignored, so any previously cached list stays in place instead of
		// being cleared.
		if(!TextUtils.isEmpty(urls)){
			ACache.get(MarryApplication.sApplicationContext).put("DatingProfileImages", urls);
		}
	}

	/**
	 * 成员信息管理图片缓存，无缓存时返回null
	 */
	public static ArrayList<String> getDatingProfileImages() {
		String urls = ACache.get(MarryApplication.sApplicationContext).getAsString("DatingProfileImages");
		ArrayList<String> urlList = null;
		// An absent or empty string yields null rather than an empty list, so callers must check
		// for null.
		if(!TextUtils.isEmpty(urls)){
			urlList = new ArrayList<String>();
			// Splits on commas, so "a.jpg,b.jpg" yields two entries; String.split drops trailing
			// empty pieces, so "a,b," also yields two.
			String[] buf = urls.split("\\,");
			for(String url:buf){
				urlList.add(url);
				Log.i("info", "缓存的图片路径："+url);
			}
		}
		return urlList;
	}

}
