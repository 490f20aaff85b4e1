/*
 * Stores one chat background choice per conversation id in a preferences file whose name includes
 * the current user id, so each user keeps separate settings. A stored value is empty, a file path,
 * or "def_" followed by an index into CHAT_BG_DEFAULT; getDefaultPic turns such a "def_" string
 * back into an array entry.
 */
package com.renrerix.marriagescoring.manager.storage;

import android.graphics.Color;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.database.BasePreferences;

public class ChatBgPrefrences extends BasePreferences {

	@Override
	protected String getFileName() {
		return "chatbg_" + UserPrefrences.getUserId();
	}

	/**
	 * Mixed contents: index 0 holds a color value, while indexes 1 to 3 hold drawable resource
	 * ids.
	 */
	public static int[] CHAT_BG_DEFAULT = new int[] { Color.WHITE,
			R.drawable.chat_bg_1, R.drawable.chat_bg_2, R.drawable.chat_bg_3 };

	static ChatBgPrefrences pref = new ChatBgPrefrences();

	protected ChatBgPrefrences() {
		super(MarryApplication.sApplicationContext);
	}

	public static void clean(String conversationId) {
		pref.setStringValue(conversationId, "");
	}

	/**
	 * 设置背景
	 * 
	 * */
	public static void setFilePath(String conversationId, String filePath) {
		pref.setStringValue(conversationId, filePath);
	}

	/**
	 * 设置背景
	 * 
	 * */
	public static void setDefaultPicItem(String conversationId, int item) {
		pref.setStringValue(conversationId, "def_" + item);
	}

	/**
	 * key 的值是会话id,value为空，或者值为图片地址，或者图片在 chatbg_values里面的位置
	 * */
	public static String getBg(String conversationId) {
		return pref.getStringValue(conversationId, "");
	}

	/**
	 * 获取资源图片
	 * */
	public static int getDefaultPic(String bgName) {
		// substring(4) strips the four-character "def_" prefix that setDefaultPicItem writes, so
		// "def_2" gives "2" and then CHAT_BG_DEFAULT[2]. A non-numeric, zero or out-of-range index
		// falls back to entry 1, and bgName must have at least four characters because this line
		// runs outside the try.
		String bg = bgName.substring(4);
		int result = CHAT_BG_DEFAULT[1];
		try {
			int item = Integer.valueOf(bg);
			if (item > 0 && item < CHAT_BG_DEFAULT.length) {
				result = CHAT_BG_DEFAULT[item];
			}
		} catch (Exception e) {
		}
		return result;
	}
}
