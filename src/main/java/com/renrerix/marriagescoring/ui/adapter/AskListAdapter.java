/*
 * Adapts a list of any Timeline subtype to AskAdapter through a raw cast, and lets callers replace
 * one row's AskItem by its position.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.app.Activity;

import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.model.Timeline;

import java.util.List;

/**
 * The older screens' list of questions: AskAdapter's rows over AskItems.
 */
public class AskListAdapter extends AskAdapter {
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AskListAdapter(Activity context, List<? extends Timeline> data) {
		super(context, (List) data);
	}

	/**
	 * A public name for AskAdapter's resetItem, taking the same position and item.
	 */
	public void setItem(int position, AskItem item) {
		resetItem(position, item);
	}
}
