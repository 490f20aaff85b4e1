/*
 * Callback telling a listener which topic string was deleted.
 */
package com.renrerix.marriagescoring.manager.interfaces;

public interface ITopicListener {
	void onTopicDelete(String topic);
}
