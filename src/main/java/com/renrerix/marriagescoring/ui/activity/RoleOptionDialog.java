/*
 * Builds the role chooser: the rows come from RoleType.getPicRoleName for the gender that matches
 * isAltStyle, and selected marks the current row. RoleSelectListener maps a picked row back using
 * the same gender test.
 */
package com.renrerix.marriagescoring.ui.activity;

import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.ui.dialog.DialogChoose;

/**
 * The roles the Test tab can switch to: single, in love and married, of the gender its style
 * shows (the night style the girls'), the given one marked.
 */
class RoleOptionDialog extends DialogChoose {
	RoleOptionDialog(Main_TestActivity context, Main_TestActivity activity, int selected) {
		super(context);
		setTheme(1);
		setChooseItems(RoleType.getPicRoleName(activity.isAltStyle() ? RoleType.GIRL : RoleType.BOY), selected);
	}
}
