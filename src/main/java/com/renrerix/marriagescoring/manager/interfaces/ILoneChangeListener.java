/*
 * Callback that receives the changed lone time as a string.
 */
package com.renrerix.marriagescoring.manager.interfaces;

/**
 * #Function:单身日期变化
 * 
 */
public interface ILoneChangeListener {
	void onLoneTimeChange(String times);
}
