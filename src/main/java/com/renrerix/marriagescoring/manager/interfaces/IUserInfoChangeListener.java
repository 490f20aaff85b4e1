package com.renrerix.marriagescoring.manager.interfaces;

/**
 * 个人信息变化
 */
public interface IUserInfoChangeListener {
	// 个人信息数据变化
	void onUserInfoChanged(int type, Object... params);
}
