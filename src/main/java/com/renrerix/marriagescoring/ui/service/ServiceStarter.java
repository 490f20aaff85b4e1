/*
 * Hands the work to the TipViewModel singleton's startHeartThread. The context argument is not
 * passed on, and the guarantee of a single start depends on that method.
 */
package com.renrerix.marriagescoring.ui.service;

import android.content.Context;

import com.renrerix.marriagescoring.manager.controller.TipViewModel;

/**
 * Starts the app's background work once: the heartbeat that polls the unread counts. Starting it
 * again while it runs does nothing.
 */
public class ServiceStarter {
	public static void start(Context context) {
		TipViewModel.getInstance().startHeartThread();
	}
}
