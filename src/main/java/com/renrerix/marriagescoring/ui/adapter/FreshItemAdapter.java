/*
 * Draws FreshAnalysis moods as item_fresh rows. The same holder serves two views: the mood picker,
 * where only the icon, the name and the checked state matter, and the weekly analysis, where
 * indexThis is filled and a third line gives this week's and last week's counts.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.model.FreshAnalysis;

import java.util.List;

/**
 * Fresh moods: the icon and name, the picked ones marked; in the week's analysis also how often
 * each was picked this week and the week before.
 */
public class FreshItemAdapter extends BaseListAdapter<FreshAnalysis> {

	public FreshItemAdapter(Context context, List<FreshAnalysis> list) {
		super(context, list);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_fresh;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder() {
			private ImageView mIconView;
			private TextView mNameView;
			private TextView mIndexView;

			@Override
			public void initView(View convertView) {
				mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
				mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
				mIndexView = (TextView) convertView.findViewById(R.id.item_tv_index);
			}

			@Override
			public void fillView(FreshAnalysis model) {
				mIconView.setImageResource(model.icon);
				// The selected state is set on every fill, so a recycled row never keeps the
				// previous mood's mark.
				mIconView.setSelected(model.isChecked);
				mNameView.setText(model.name);
				// A null indexThis means there are no weekly numbers, so the count line is hidden.
				mIndexView.setVisibility(model.indexThis == null ? View.GONE : View.VISIBLE);
				mIndexView.setText("本周" + model.indexThis + "次  上周" + model.indexLast + "次");
			}
		};
	}
}
