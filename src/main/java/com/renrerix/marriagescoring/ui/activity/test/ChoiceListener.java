/*
 * Turns a pick in the role filter into a reload of the discovery data.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * A role picked in the emotion data's filter (0 for all): its data loads.
 */
class ChoiceListener implements ICallBack {
	private final DiscoveryActivity activity;

	ChoiceListener(DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		// params[0] must be an Integer. It is stored before loadData because DiscoveryLoader
		// copies activity.roleIndex when it is built.
		activity.roleIndex = (Integer) params[0];
		activity.loadData();
	}
}
