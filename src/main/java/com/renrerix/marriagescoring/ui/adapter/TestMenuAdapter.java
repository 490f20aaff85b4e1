/*
 * Four fixed menu titles, each drawn by ArrayAdapter into item_tv_name of item_grid_title; a row's
 * position is its index in that array.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.renrerix.marriagescoring.R;

/**
 * The emotion tests' menu: the evaluation, the index tests, the daily fresh check and the
 * rankings.
 */
public class TestMenuAdapter extends ArrayAdapter<String> {
	public TestMenuAdapter(Context context) {
		super(context, R.layout.item_grid_title, R.id.item_tv_name, new String[] { "情感初评", "指数测试", "保鲜", "排名" });
	}
}
