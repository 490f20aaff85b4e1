/*
 * Wraps NameViewHolder. A header view is handed to initView, and then fillView draws into it.
 * fillView only takes BaseContent, so a user profile is copied into one first.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Context;
import android.view.View;

import com.renrerix.marriagescoring.ui.model.BaseContent;
import com.renrerix.marriagescoring.ui.model.UserProfile;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;

/**
 * Fills the author row at the top of a detail page or of a user's page (avatar, nickname, time,
 * age, role, level) from the item or the user it shows.
 */
public class HeaderBinder extends NameViewHolder {
	public HeaderBinder(Context context) {
		super(context);
	}

	/**
	 * Does the same as bindView: both only hand the header to initView.
	 */
	public void attach(View header) {
		initView(header);
	}

	public void bindView(View header) {
		initView(header);
	}

	public void bind(BaseContent item) {
		fillView(item);
	}

	public void bindTopic(BaseContent item) {
		fillView(item);
	}

	public void bind(UserProfile user) {
		// Only id, nickname, avatar, age and sex are copied; every other field keeps what new
		// BaseContent() gives it.
		BaseContent content = new BaseContent();
		content.userId = user.userId;
		content.name = user.nickName;
		content.icon = user.headImage;
		content.age = user.age;
		content.sex = user.sex;
		fillView(content);
	}
}
