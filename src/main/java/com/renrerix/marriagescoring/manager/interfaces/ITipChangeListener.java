package com.renrerix.marriagescoring.manager.interfaces;

/**
 * 消息未读状态
 */
public interface ITipChangeListener {
	/**
	 * 未读状态改变，隐藏or出现
	 * */
	void onUnreadChange(Object... params);
}
