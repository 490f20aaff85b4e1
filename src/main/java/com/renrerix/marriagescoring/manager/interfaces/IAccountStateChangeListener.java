/*
 * Callback contract for account login, exit and registration events.
 */
package com.renrerix.marriagescoring.manager.interfaces;

/**
 * 用户登入 登出
 */
public interface IAccountStateChangeListener {
	void onAccountLogin();

	void onAccountExit();

	void onAccountRegister();
}
