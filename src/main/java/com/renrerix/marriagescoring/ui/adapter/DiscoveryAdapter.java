/*
 * Shows evaluation questions as item_discovery rows. The holder from getViewHolder keeps the three
 * views it looks up in initView, and fillView writes one Discovery into them: the question as the
 * title, the whole model to DiscoveryView, and the comment count with its label.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.model.Discovery;
import com.renrerix.marriagescoring.ui.view.DiscoveryView;

import java.util.List;

/**
 * The emotion data: each evaluation question with how its answers are shared among the users and
 * the number of comments on it.
 */
public class DiscoveryAdapter extends BaseListAdapter<Discovery> {

	public DiscoveryAdapter(Context context, List<Discovery> list) {
		super(context, list);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_discovery;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder() {
			private TextView mTitleView;
			private DiscoveryView mDiscoveryView;
			private TextView mCommentView;

			@Override
			public void initView(View convertView) {
				mTitleView = (TextView) convertView.findViewById(R.id.item_tv_title);
				mDiscoveryView = (DiscoveryView) convertView.findViewById(R.id.discovery_view);
				mCommentView = (TextView) convertView.findViewById(R.id.item_tv_comment);
			}

			@Override
			public void fillView(Discovery model) {
				mTitleView.setText(model.question);
				// DiscoveryView is given the whole model and draws the answer shares from it, so
				// this adapter does no counting of its own.
				mDiscoveryView.fillData(model);
				mCommentView.setText(model.commentCount + "条评论");
			}
		};
	}
}
