package com.renrerix.marriagescoring.manager.controller;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot background job: run() checks the network, calls preInUiThread on the calling (UI)
 * thread, loadDataInThread on a worker thread and then postInUiThread with its result on the main
 * thread. An exception in the load is delivered as a null result; after cancel() nothing is
 * delivered. The work no longer counts as running once its result is delivered, so the delivery
 * may start it again.
 */
public abstract class ThreadWork<T> {
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	protected boolean isFinish;
	private volatile boolean mRunning;
	private volatile boolean mCancelled;
	private volatile int mGeneration;

	protected abstract void preInUiThread();

	protected abstract T loadDataInThread();

	protected abstract void postInUiThread(T result);

	protected boolean isNetConnectioned() {
		return true;
	}

	protected void onNetDisConnected() {
	}

	public ThreadWork<T> run() {
		if (!isNetConnectioned()) {
			onNetDisConnected();
			return this;
		}
		mRunning = true;
		mCancelled = false;
		final int generation = ++mGeneration;
		preInUiThread();
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				try {
					result = loadDataInThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final T res = result;
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mCancelled && generation == mGeneration) {
							mRunning = false;
							postInUiThread(res);
						}
					}
				});
			}
		});
		return this;
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void cancel() {
		mCancelled = true;
		mRunning = false;
	}
}
