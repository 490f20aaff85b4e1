package com.renrerix.marriagescoring.ui.activity;

import android.content.Context;
import android.view.View;

import com.renrerix.marriagescoring.ui.model.BaseContent;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;

/**
 * Fills the name row of a user's card (avatar, nickname, time, age, role, level) from a
 * BaseContent.
 */
public class ContentViewBinder extends NameViewHolder {
	public ContentViewBinder(Context context) {
		super(context);
	}

	public void bindView(View root) {
		initView(root);
	}

	public void setContent(BaseContent content) {
		fillView(content);
	}

	public void bindContent(BaseContent content) {
		fillView(content);
	}
}
