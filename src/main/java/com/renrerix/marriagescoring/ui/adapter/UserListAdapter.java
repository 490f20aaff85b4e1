/*
 * Fills HongBao requests into listview_item_topic, the same row a request's own page uses.
 * NameViewHolder handles the sender's part and this holder handles the rest. The layout's grab
 * button is hidden once when the row view is set up, and each fill picks the title and the icon by
 * whether the request is random or designated.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.model.HongBao;

import java.util.List;

/**
 * The red-envelope requests of "哄我开心", in the row the request's own page heads with: the sender,
 * the kind of envelope, what the sender wrote and the coins, or that it is grabbed out.
 */
public class UserListAdapter extends BaseListAdapter<HongBao> {

	public UserListAdapter(Context context, List<HongBao> lists) {
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.listview_item_topic;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new NameViewHolder() {
			private TextView mTitleView, mContentView, mStatusView;
			private View mTypeIcon;

			@Override
			public void initView(View convertView) {
				super.initView(convertView);
				mTitleView = (TextView) convertView.findViewById(R.id.title);
				mContentView = (TextView) convertView.findViewById(R.id.topic_content);
				mStatusView = (TextView) convertView.findViewById(R.id.status_view);
				mTypeIcon = convertView.findViewById(R.id.topic_icon);
				// Grabbing is done on the request's own page.
				convertView.findViewById(R.id.submit_grad_btn).setVisibility(View.GONE);
			}

			@Override
			public void fillView(HongBao model) {
				super.fillView(model);
				mTitleView.setText(model.isRandom() ? "随机哄包" : "指定哄包");
				mTypeIcon.setBackgroundResource(model.isRandom() ? R.drawable.icon_topic_random : R.drawable.icon_topic_designate);
				mContentView.setText(model.content);
				// A finished request shows 已抢完 in place of its amount; otherwise the amount is
				// followed by 美币, as in "20 美币".
				mStatusView.setText(model.isFinished() ? "已抢完" : model.amount + " 美币");
			}
		};
	}
}
