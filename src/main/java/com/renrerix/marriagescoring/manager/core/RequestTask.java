/*
 * Turns BaseActivity's inner Work class into a task bound to one given activity, which can be
 * started and kept by its host.
 */
package com.renrerix.marriagescoring.manager.core;

import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * A background request of an older screen: its host's Work (network check, delayed loading view),
 * started with start(), which returns the task so the host can keep it and ask isRunning().
 */
public abstract class RequestTask<T> extends BaseActivity.Work<T> {
	/** The screen the task runs for, which shows its loading view and toasts. */
	protected final BaseActivity context;

	protected RequestTask(BaseActivity context) {
		// Work is an inner class of BaseActivity, so its constructor needs an enclosing instance.
		// The qualified super call supplies the given activity.
		context.super();
		this.context = context;
	}

	public RequestTask<T> start() {
		// Only runs the Work. Returning this lets the host keep the task in one expression.
		run();
		return this;
	}
}
