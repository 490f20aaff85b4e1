/*
 * Single-method callback that EventBus.post calls with the posted values.
 */
package com.renrerix.marriagescoring.manager.listener;

/**
 * A screen told of the events posted on the EventBus.
 */
public interface EventListener {
	void onEvent(Object... values);
}
