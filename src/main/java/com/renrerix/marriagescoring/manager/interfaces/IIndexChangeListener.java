package com.renrerix.marriagescoring.manager.interfaces;

/**
 * #对板块进行排序
 */
public interface IIndexChangeListener {
	/**
	 * 改变板块顺序
	 * */
	void onIndexChanged();
}
