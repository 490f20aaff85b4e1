/*
 * Refresh callback taking a previous state, plus five constants 0–4.
 */
package com.renrerix.marriagescoring.manager.interfaces;

public interface IRefreshListener {
	int ALL = 0;
	int CHOICE = 1;
	int HAPPY = 2;
	int LONE = 3;
	int CONSULT = 4;

	void onRefresh(int previousState);
}
