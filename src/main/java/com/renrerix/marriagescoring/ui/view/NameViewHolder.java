/*
 * Caches the subviews of one list row and binds a content model to them. initView must run once
 * per row view before fillView is called for each bound model. Icon, name and time are optional
 * and checked for null. The sex, age, topic count and level views are used without checks, so the
 * row layout has to contain them. Icon taps are passed with the bound model to onIconItemClick,
 * which subclasses can override.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.model.BaseContent;

public class NameViewHolder {

	private TextView mNameView;
	private TextView mTimeView;
	private TextView mAgeView;
	private ImageView mIconView;
	private ImageView mSexView;
	private View mAgeContainerView;
	private TextView mTopicCountView;

	private int[] levelIds = new int[] {R.drawable.level_1_white, R.drawable.level_2_white, R.drawable.level_3_white};
	private int[] levelBgIds = new int[] {R.drawable.circle_purple, R.drawable.circle_red, R.drawable.circle_yellow};
	private ImageView mLevelImageView;
	private View mLevelContainerView;
	private TextView mLevelTextView;

	private Context ctx;
	
	public NameViewHolder(Context ctx) {
		this.ctx = ctx;
	}
	
	public void initView(View convertView){
		// Any exception from these optional lookups is ignored, and the lookups below still run.
		try {
		if(convertView.findViewById(R.id.item_iv_icon)!= null){
			mIconView = (ImageView)convertView.findViewById(R.id.item_iv_icon);
		}
		if(convertView.findViewById(R.id.item_tv_name)!= null){
		mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
		}
		if(convertView.findViewById(R.id.item_tv_time)!= null){
		mTimeView = (TextView) convertView.findViewById(R.id.item_tv_time);
		}
		}catch(Exception e) {}
		
		mAgeContainerView = convertView.findViewById(R.id.item_ll_age);
		mSexView = (ImageView) convertView.findViewById(R.id.item_iv_sex);
		mAgeView = (TextView) convertView.findViewById(R.id.item_tv_age);
		mTopicCountView = (TextView) convertView.findViewById(R.id.item_tv_topiccount);
		
		mLevelImageView = (ImageView) convertView.findViewById(R.id.item_iv_level);
		mLevelContainerView = convertView.findViewById(R.id.item_ll_level);
		mLevelTextView = (TextView) convertView.findViewById(R.id.item_tv_level);
	}
	
	/**
	 * Sets the name, time and icon only when the row has those views. It then applies the sex
	 * styling before the age, because both style the age badge.
	 */
	public void fillView(BaseContent model) {
		if (mNameView != null) {
			mNameView.setText(model.name);
		}

		if (mTimeView != null) {
			mTimeView.setText(getShowTime(model.time));
		}
		
		mTopicCountView.setBackgroundResource(R.drawable.circle_agebg);
		if (mIconView != null) {
			// A new listener is attached on every bind, so a recycled row reports the model it
			// currently shows.
			mIconView.setOnClickListener(new IconOnClick(model));
			ImageLoader.setImageViewBitmap(model.icon, mIconView,
					R.drawable.icon_default_head, true);
		}

		fillSexView(model.sex);
		fillTopicCount(model.topicCount);
		fillAge(model.age);
		fillLevel(model.level);
	}


	/**
	 * Overridable hook for formatting the time text; by default it delegates to DateUtil.
	 */
	protected String getShowTime(String time) {
		return DateUtil.getShowTime(time);
	}

	/**
	 * Empty by default; subclasses override it to react to avatar taps.
	 */
	public void onIconItemClick(BaseContent model) {
		
	}
	
	private void fillLevel(String level) {
		// levels[0] is the displayed level number, and 0 hides the badge. levels[1] indexes the
		// three-entry icon and background arrays, so it must be between 0 and 2.
		int[] levels = UserPrefrences.getLevel(level);
		if(levels[0] == 0) {
			mLevelContainerView.setVisibility(View.GONE);
		} else {
			mLevelContainerView.setVisibility(View.VISIBLE);
			
			// Changing the background resource can replace the view's padding with the drawable's
			// padding. The padding is read first and reapplied afterwards.
			int bottom = mLevelContainerView.getPaddingBottom();
			int top = mLevelContainerView.getPaddingTop();
			int right = mLevelContainerView.getPaddingRight();
			int left = mLevelContainerView.getPaddingLeft();

			
			mLevelContainerView.setBackgroundResource(levelBgIds[levels[1]]);
			mLevelContainerView.setPadding(left, top, right, bottom);
			
			mLevelImageView.setImageResource(levelIds[levels[1]]);
			mLevelTextView.setText("" + levels[0]);
		}
	}
	
	private void fillAge(String age) {
		// An empty or "0" age is shown as "18". A single digit is zero-padded, so "5" becomes
		// "05".
		if (TextUtils.isEmpty(age) || age.equals("0")) {
			mAgeView.setText("18");
		} else {
			if (age.length() == 1) {
				mAgeView.setText("0" + age);
			} else {
				mAgeView.setText(age);
			}
		}
	}
	
	private void fillTopicCount(String topicCount) {
		// A zero or empty count hides the badge; otherwise single digits are zero-padded like the
		// age.
		if (TextUtils.isEmpty(topicCount) || topicCount.equals("0")) {
			mTopicCountView.setVisibility(View.GONE);
		} else {
			mTopicCountView.setVisibility(View.VISIBLE);
			if (topicCount.length() == 1) {
				mTopicCountView.setText("0" + topicCount);
			} else {
				mTopicCountView.setText(topicCount);
			}
		}
	}
	
	private void fillSexView(String role) {
		int roleType = RoleType.getRoleType(role);
		// Any role that is not a girl gets the boy styling.
		if (RoleType.isGirl(roleType)) {
			
			mSexView.setImageResource(R.drawable.role_girl_white);
			mAgeContainerView.setBackgroundResource(R.drawable.circle_red);
			mAgeView.setTextColor(ctx.getResources().getColor(R.color.red));
			
		} else {

			mSexView.setImageResource(R.drawable.role_boy_white);
			mAgeContainerView.setBackgroundResource(R.drawable.circle_blue);
			mAgeView.setTextColor(ctx.getResources().getColor(R.color.blue));
		}
	}

	/**
	 * Holds the model captured at bind time and forwards taps on the avatar to onIconItemClick.
	 */
	class IconOnClick implements View.OnClickListener {
		BaseContent model;

		public IconOnClick(BaseContent model) {
			this.model = model;
		}

		@Override
		public void onClick(View v) {
			onIconItemClick(model);
		}

	}
}
