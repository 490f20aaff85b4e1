/*
 * Lists test wishes as item_vote rows with their text, time and like and dislike counts. Both
 * count views carry their row position and share this adapter as their click listener. onClick
 * turns away an item that cannot take a vote and sends the vote for any other; on success it
 * updates the item's counts and redraws the list.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpVoteProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._VoteItem;

import java.util.List;

/**
 * The tests users want: each with its time and its likes and dislikes; a user likes or dislikes
 * one once.
 */
public class TopicListAdapter2 extends BaseListAdapter<_VoteItem> implements View.OnClickListener {

	public TopicListAdapter2(Context context, List<_VoteItem> list) {
		super(context, list);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_vote;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder() {
			private TextView mContentView, mTimeView, mPraiseView, mStepView;

			@Override
			public void initView(View convertView) {
				mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
				mTimeView = (TextView) convertView.findViewById(R.id.item_tv_time);
				mPraiseView = (TextView) convertView.findViewById(R.id.item_tv_up);
				mStepView = (TextView) convertView.findViewById(R.id.item_tv_down);
			}

			@Override
			public void fillView(_VoteItem model) {
				mContentView.setText(model.context);
				mTimeView.setText(model.time);
				mPraiseView.setText("赞 " + model.praiseTimes);
				mStepView.setText("踩 " + model.stepTimes);
				// Tags and listeners are set on each fill so that recycled views point at the
				// current row.
				mPraiseView.setTag(position);
				mPraiseView.setOnClickListener(TopicListAdapter2.this);
				mStepView.setTag(position);
				mStepView.setOnClickListener(TopicListAdapter2.this);
			}
		};
	}

	@Override
	public void onClick(View v) {
		final _VoteItem item = getItem((Integer) v.getTag());
		// When canPraise is false, no request is sent and the already-voted message is shown.
		if (!item.canPraise()) {
			Toast("你已经投过票了");
			return;
		}
		// Type 1 is a like from item_tv_up; any other view, here only item_tv_down, sends 0 as a
		// dislike.
		final int type = v.getId() == R.id.item_tv_up ? 1 : 0;
		new Work<BaseHttpResponse>() {
			@Override
			protected BaseHttpResponse loadInThread() {
				return HttpVoteProccess.getInstance().valuator(item.testVoteId, type);
			}

			@Override
			protected void postInUiThread(BaseHttpResponse res) {
				super.postInUiThread(res);
				if (res != null && res.isSuccess()) {
					// The counts change only after the server accepts, through changeTimes with
					// the same type that was sent; notifyDataSetChanged then redraws the numbers.
					item.changeTimes(type);
					notifyDataSetChanged();
				} else {
					Toast(res == null ? "操作失败，请稍后重试！" : res.message);
				}
			}
		}.run();
	}
}
