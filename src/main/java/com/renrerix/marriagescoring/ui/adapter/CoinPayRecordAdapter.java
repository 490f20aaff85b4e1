/*
 * Binds cash transfer records into list rows, showing the amount with a currency suffix, the pay
 * type and a formatted creation time, with alternating row backgrounds.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.http.response.CashTransfer;

import java.util.List;

public class CoinPayRecordAdapter extends BaseListAdapter<CashTransfer> {

	public CoinPayRecordAdapter(Context context, List<CashTransfer> lists) {
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_coinpayrecord;
	}

	public void onDestroy() {

	}

	@Override
	protected ViewHolder getViewHolder() {
		return new AppHolder();
	}

	public class AppHolder extends ViewHolder implements View.OnClickListener {

		private TextView mNameView;
		private TextView mCountView;
		private TextView mTimeView;
		private View mContainerView;

		@Override
		public void initView(View convertView) {
			mContainerView = convertView.findViewById(R.id.item_rl_container);
			mNameView = (TextView) convertView.findViewById(R.id.item_tv_type);
			mTimeView = (TextView) convertView.findViewById(R.id.item_tv_time);
			mCountView = (TextView) convertView.findViewById(R.id.item_tv_count);

		}

		@Override
		public void fillView(CashTransfer model) {

			// Even positions get a tinted background whose colour depends on isGirlStyle(), and
			// odd positions get white. For example, rows 0, 2 and 4 are tinted and rows 1 and 3
			// are white. Both branches must set the background because a reused row view would
			// otherwise keep its previous colour.
			if (position % 2 == 0) {
				mContainerView.setBackgroundResource(isGirlStyle() ? R.color.redslow : R.color.blueslow);
			} else {
				mContainerView.setBackgroundResource(R.color.white);
			}

			// The amount is shown unformatted, with the unit text appended.
			mCountView.setText(model.amount + "美币");
			mNameView.setText(model.payType);
			mTimeView.setText(DateUtil.getShowYearMonthDayTimeHourMinute(model.createDate));

		}

		@Override
		public void onClick(View v) {

		}
	}
}
