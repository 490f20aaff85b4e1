/*
 * Swaps one view's background between the night and the day button drawable through
 * StyleActivity.setBackgroundKeepPadding, each time applyTheme is called.
 */
package com.renrerix.marriagescoring.helper;

import android.view.View;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.StyleActivity;

/**
 * Gives one view the button look of the day or the night style.
 */
public class ThemeViewHelper {
	private final View view;

	public ThemeViewHelper(View view) {
		this.view = view;
	}

	public void applyTheme(boolean dark) {
		StyleActivity.setBackgroundKeepPadding(view, dark ? R.drawable.button_style_level1_alt : R.drawable.button_style_level1);
	}
}
