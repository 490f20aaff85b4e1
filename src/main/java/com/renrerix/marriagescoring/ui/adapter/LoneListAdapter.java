/*
 * Shows lonely companions as item_lone rows. NameViewHolder fills the shared head and name part,
 * and this holder adds the signature and the job. Each head view gets its row position as a tag
 * and this adapter as its click listener, so onClick can pass the position to whichever ICallBack
 * was set.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

import java.util.ArrayList;

/**
 * The companions of the lonely list (寂寞陪伴): head, name, age, level and when last on, their
 * signature and job. A tap on a head is told to the listener with the row's position.
 */
public class LoneListAdapter extends BaseListAdapter<_LoneListItemDataSource> implements View.OnClickListener {
	private ICallBack mListener;

	public LoneListAdapter(Activity context, ArrayList<_LoneListItemDataSource> lists) {
		super(context, lists);
	}

	public void setListener(ICallBack listener) {
		mListener = listener;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_lone;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new NameViewHolder() {
			private TextView mSignView, mWorkView;

			@Override
			public void initView(View convertView) {
				super.initView(convertView);
				mSignView = (TextView) convertView.findViewById(R.id.item_tv_content);
				mWorkView = (TextView) convertView.findViewById(R.id.item_tv_job);
			}

			@Override
			public void fillView(_LoneListItemDataSource model) {
				super.fillView(model);
				mSignView.setText(model.individ);
				mWorkView.setText(model.work);
				// The tag and the listener are set on every fill because recycled rows change
				// position.
				mIconView.setTag(position);
				mIconView.setOnClickListener(LoneListAdapter.this);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a tap on a head does nothing; the callback receives the position
		// as a boxed Integer.
		if (mListener != null) {
			mListener.onCallBack(v.getTag());
		}
	}
}
