/*
 * Shows timeline rows for test results: each row's type and time, plus one of three detail blocks
 * chosen by the kind of result. Taps on a row's right-hand area are passed to an optional
 * callback. fillView picks the block for the row and stores the row's position in the tapped
 * view's tag, and onClick reads that tag back and passes the position to the callback set through
 * setCallback.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.model.TimelineTest;

import java.util.List;

public class TimelineTestAdapter extends BaseListAdapter<TimelineTest> {

	public TimelineTestAdapter(Context context, List<TimelineTest> models) {
		super(context, models);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_timeline_test;
	}

	@Override
	protected com.renrerix.marriagescoring.ui.adapter.BaseListAdapter<TimelineTest>.ViewHolder getViewHolder() {
		return new AppHolder();
	}

	/**
	 * Receives the tapped row's position; while it is null, taps on the right-hand area do
	 * nothing.
	 */
	private ICallBack mCallback;

	public void setCallback(ICallBack callback) {
		mCallback = callback;
	}

	/**
	 * Holder for one row: initView binds the views once, and fillView rebinds them for each item
	 * shown.
	 */
	public class AppHolder extends NameViewHolder implements View.OnClickListener {

		@Override
		public void initView(View convertView) {
			mTypeView = (TextView) convertView.findViewById(R.id.item_tv_type);
			mTimeView = (TextView) convertView.findViewById(R.id.item_tv_time);
			mHappyView = (TextView) convertView.findViewById(R.id.item_tv_happy);
			mHappyIndexView = (TextView) convertView.findViewById(R.id.item_tv_index_happy);
			mDangerView = (TextView) convertView.findViewById(R.id.item_tv_danger);
			mDagerIndexView = (TextView) convertView.findViewById(R.id.item_tv_index_danger);
			mInterScoreView = (TextView) convertView.findViewById(R.id.item_tv_index_interest);
			mInterTypeView = (TextView) convertView.findViewById(R.id.item_tv_interest);
			mChoiceNameView = (TextView) convertView.findViewById(R.id.item_tv_choice);
			mContainerET = (View) convertView.findViewById(R.id.item_ll_c1);
			mContainerInter = (View) convertView.findViewById(R.id.item_ll_c2);
			mContainerChoice = (View) convertView.findViewById(R.id.item_ll_c3);
			mRightContainerView = (TextView) convertView.findViewById(R.id.item_right_txt);
		}

		private TextView mChoiceNameView;
		private TextView mInterTypeView;
		private TextView mInterScoreView;
		private TextView mDagerIndexView;
		private TextView mDangerView;
		private TextView mHappyIndexView;
		private TextView mHappyView;
		private TextView mTimeView;
		private TextView mTypeView;

		private View mContainerET;
		private View mContainerInter;
		private View mContainerChoice;

		private View mContainerView;
		private View mRightContainerView;

		@Override
		public void fillView(TimelineTest model) {
			if (isGirlStyle()) {
				mTypeView.setTextColor(getContext().getResources().getColor(R.color.red));
			}
			mTypeView.setText(model.getType());
			mTimeView.setText(model.time);
			// The checks run in this order and the first match wins. Each branch sets all three
			// containers' visibility because a recycled row may still show the block of another
			// kind.
			if (model.isEvaluation()) {
				mContainerET.setVisibility(View.VISIBLE);
				mContainerInter.setVisibility(View.GONE);
				mContainerChoice.setVisibility(View.GONE);
				// Numbers are joined to an empty string so setText gets text, since
				// TextView.setText(int) would read the number as a resource id.
				mHappyIndexView.setText("" + model.happyIndex);
				mDagerIndexView.setText("" + model.dangerIndex);
				mHappyView.setText("幸福指数");
				mDangerView.setText("危机指数");
			} else if (model.isInterestTest()) {
				mContainerET.setVisibility(View.GONE);
				mContainerInter.setVisibility(View.VISIBLE);
				mContainerChoice.setVisibility(View.GONE);
				// For example, a score of 85 shows as "85%".
				mInterScoreView.setText(model.getScore() + "%");
				mInterTypeView.setText(model.getInterType());
			} else if (model.isChoice()) {
				mContainerET.setVisibility(View.GONE);
				mContainerInter.setVisibility(View.GONE);
				mContainerChoice.setVisibility(View.VISIBLE);
				mChoiceNameView.setText(model.content);
			} else if (model.isTest3()) {
				mContainerET.setVisibility(View.GONE);
				mContainerInter.setVisibility(View.GONE);
				mContainerChoice.setVisibility(View.VISIBLE);
				mChoiceNameView.setText("得分： " + model.score);
			} else {
				mContainerET.setVisibility(View.VISIBLE);
				mContainerInter.setVisibility(View.GONE);
				mContainerChoice.setVisibility(View.GONE);
				mHappyIndexView.setText("" + model.score1);
				mDagerIndexView.setText("" + model.score2);
				mHappyView.setText("复测得分");
				mDangerView.setText("总幸福指数");
			}

			// The position goes in the tag because holders and their views are reused across rows;
			// onClick reads it back when the tap happens.
			mRightContainerView.setTag(position);
			mRightContainerView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (mCallback != null) {
				mCallback.onCallBack(position);
			}
		}

	}

}
