/*
 * Makes one fixed pool of three threads on first use and returns it on every call; further tasks
 * wait in the pool's queue.
 */
package com.renrerix.marriagescoring.lib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared thread pools.
 */
public class ThreadPoolFactory {
	private static ExecutorService sBackgroundPool;

	/**
	 * The pool for long background work such as downloads, made on first use.
	 */
	public static synchronized ExecutorService getBackgroundThreadPool() {
		if (sBackgroundPool == null) {
			sBackgroundPool = Executors.newFixedThreadPool(3);
		}
		return sBackgroundPool;
	}
}
