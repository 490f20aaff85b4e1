/*
 * Shows Channel records as payment-history rows with name, amount and formatted time, and stripes
 * even rows with a tint that depends on the user's role.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.ui.model.Channel;

import java.util.List;

public class CashReportAdapter extends BaseListAdapter<Channel> {
	public CashReportAdapter(Context context, List<Channel> lists) {
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_coinpayrecord;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder() {
			private View mContainerView;
			private TextView mNameView;
			private TextView mTimeView;
			private TextView mNumberView;

			@Override
			public void initView(View convertView) {
				mContainerView = (View) convertView
						.findViewById(R.id.item_rl_container);
				mNameView = (TextView) convertView
						.findViewById(R.id.item_tv_type);
				mTimeView = (TextView) convertView
						.findViewById(R.id.item_tv_time);
				mNumberView = (TextView) convertView
						.findViewById(R.id.item_tv_count);
			}

			@Override
			public void fillView(Channel model) {
				// An empty name leaves the view's text untouched instead of clearing it.
				if (!TextUtils.isEmpty(model.name)) {
					mNameView.setText(model.name.trim());
				}
				// The amount is followed by a fixed currency label and two trailing spaces.
				mNumberView.setText(model.number + "美币" + "  ");
				// Even positions (0, 2, 4, …) get a red or blue tint depending on the current
				// user's role, and odd positions are white.
				if (position % 2 == 0) {
					mContainerView
							.setBackgroundResource(isGirlStyle() ? R.color.redslow
									: R.color.blueslow);
				} else {
					mContainerView.setBackgroundResource(R.color.white);
				}
				mTimeView.setText(DateUtil.getShowYearMonthDayTimeHourMinute(model.time));
			}
		};
	}
}
