/*
 * Shows each string of options in the platform's one-line list row; the array goes straight to
 * ArrayAdapter.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.widget.ArrayAdapter;

/**
 * The list of one level of the area picker: a province, then a city, one a row.
 */
class SingleChoiceAdapter extends ArrayAdapter<String> {
	SingleChoiceAdapter(EditEreaActivity context, EditEreaActivity activity, String[] options) {
		super(context, android.R.layout.simple_list_item_1, options);
	}
}
