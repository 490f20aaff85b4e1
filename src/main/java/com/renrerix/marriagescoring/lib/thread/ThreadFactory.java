/*
 * Wraps a runnable in a Thread whose start() only submits it to the pool, so each call of start
 * submits it again and the Thread itself never runs.
 */
package com.renrerix.marriagescoring.lib.thread;

import java.util.concurrent.ExecutorService;

/**
 * Threads that run in a pool.
 */
public class ThreadFactory {
	/**
	 * A thread whose start() hands runnable to pool instead of starting a thread of its own.
	 */
	public static Thread createTerminableThreadInPool(final Runnable runnable, final ExecutorService pool) {
		return new Thread(runnable) {
			@Override
			public synchronized void start() {
				pool.submit(runnable);
			}
		};
	}
}
