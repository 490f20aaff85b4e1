/*
 * Maps the row picked in the role dialog to a role through getPickRoleType, using the same
 * isAltStyle gender test as RoleOptionDialog, and hands the result to changeRole.
 */
package com.renrerix.marriagescoring.ui.activity;

import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * A role picked in the Test tab's role dialog: the tab switches to it.
 */
class RoleSelectListener implements ICallBack {
	private final Main_TestActivity activity;

	RoleSelectListener(Main_TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		// params[0] is the picked row as an Integer; unboxing it throws if it is null.
		Main_TestActivity.changeRole(activity,
				RoleType.getPickRoleType(activity.isAltStyle() ? RoleType.GIRL : RoleType.BOY, (Integer) params[0]));
	}
}
