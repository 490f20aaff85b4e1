/*
 * Holds one quiz's content and display settings, and maps a numeric score to one of its result
 * texts. resetId copies server counts from a _TestItemDataSource when the ids match. getPosition
 * places a score into a bucket using the score thresholds, and getResult uses that bucket as an
 * index into results.
 */
package com.renrerix.marriagescoring.ui.model.local;

import android.text.TextUtils;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response5._TestItemDataSource;

import java.io.Serializable;

public class Test implements Serializable {

	/**
	 * A fixed serialVersionUID lets instances serialized earlier still deserialize after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = -221398450146769740L;
	public String id;
	public int icon;
	public String name;
	public String dec;
	public int bg;
	public int color;
	public String http;
	public String testCount;
	public String title;
	public String resultTitle;
	public int[][] indexs;
	public String[] questions;
	public String[][] answers;
	public String[] results;
	public String type;
	public String[] types;
	public String[] typedes;
	public String []tags;
	public boolean isCommented;

	/**
	 * These are ascending thresholds: bucket i means the score is below score[i] and not below
	 * score[i-1], and a score of 100 or more falls into bucket 5.
	 */
	public int[] score = { 30, 50, 70, 85, 100, };

	/**
	 * COLOR_DEFAULT and BG_DEFAULT each have 16 entries in the same groups of 4, 2, 2, 4, 2, 2, so
	 * one index picks a matching text color and background drawable.
	 */
	public int[] COLOR_DEFAULT = {
	0xff78cb61, 0xff78cb61, 0xff78cb61, 0xff78cb61,
			0xff45bcd4, 0xff45bcd4,//lan
			0xffecbf4c, 0xffecbf4c,//huang
			0xffed5070, 0xffed5070, 0xffed5070, 0xffed5070,
			0xffab77ca, 0xffab77ca,//zi
			0xffee745f, 0xffee745f,//cheng
	};

	public int[] BG_DEFAULT = { 
			R.drawable.main_item_lv,
			R.drawable.main_item_lv,
			R.drawable.main_item_lv,
			R.drawable.main_item_lv,
			R.drawable.main_item_lan,
			R.drawable.main_item_lan, 
			R.drawable.main_item_huang,
			R.drawable.main_item_huang,
			R.drawable.main_item_hong, 
			R.drawable.main_item_hong,
			R.drawable.main_item_hong, 
			R.drawable.main_item_hong,
			R.drawable.main_item_zi, 
			R.drawable.main_item_zi,
			R.drawable.main_item_cheng, 
			R.drawable.main_item_cheng,
	};

	public Test() {

	}

	/**
	 * Counts are copied and true is returned only when both ids are non-null and equal; otherwise
	 * nothing changes. isCommented becomes false only for the exact string "0", so a null or empty
	 * comment count marks the test as commented.
	 */
	public boolean resetId(_TestItemDataSource dt) {
		boolean matched = false;
		if (this.id != null && dt.testId != null && this.id.equals(dt.testId)) {
			this.testCount = dt.countTest;
			if( !TextUtils.isEmpty(dt.countTestComment) && dt.countTestComment.equals("0"))
				this.isCommented = false;
			else
				this.isCommented = true;
			matched = true;
		}
		return matched;
	}
	
	/**
	 * Any positive integer sets the flag and zero or a negative value clears it. A null or
	 * non-numeric string throws inside the try, so the flag keeps its old value.
	 */
	public void resetComment(String dt) {
		try{
			isCommented = Integer.parseInt(dt) > 0;
		}catch(Exception eee){
			
		}
	}

	/**
	 * Returns an empty string when results is null or the bucket is past its end. For example, a
	 * score of 100 gives bucket 5, which needs six results.
	 */
	public String getResult(float sco) {
		String res = "";
		int pos = getPosition(sco);
		if (this.results != null && pos<this.results.length)
			res = this.results[pos];
		return res;
	}

	/**
	 * Traced for 60: it is not below 30 or 50 but is below 70, so the result is 2. A score of 29.9
	 * gives 0, and 100 reaches the last index without being below it, so it gives 5. A null or
	 * empty score array gives 0.
	 */
	public int getPosition(float sco) {
		int pos = 0;
		if (this.score != null) {
			for (int i = 0; i < this.score.length; i++) {
				int cur = this.score[i];
				if (sco < cur) {
					pos = i;
					break;
				} else if (i == this.score.length - 1) {
					pos = this.score.length;
				}
			}
		}
		return pos;
	}
}
