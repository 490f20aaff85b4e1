/*
 * Callback reporting a count for an id, with text.
 */
package com.renrerix.marriagescoring.manager.interfaces;

/**
 * 计数变化
 */
public interface ICountChangeListener {
	void onCountAdded(int id, String conntent, int count);
}
