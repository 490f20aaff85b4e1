/*
 * Binds article items to item_motion_story rows. The holder looks up five views, and fillView
 * loads the picture through ImageLoader with img_loading as the default, formats the time with
 * DateUtil.getShowTime, and labels the praise and comment counts with 赞 and 评论.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.response._ArticleItem;

import java.util.List;

/** The emotion stories of one tab: picture, title, time and the praise and comment counts. */
public class MotionStoryAdapter extends BaseListAdapter<_ArticleItem> {

	public MotionStoryAdapter(Context context, List<_ArticleItem> lists) {
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_motion_story;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder() {
			private ImageView mImageView;
			private TextView mTitleView, mTimeView, mPraiseView, mCommentView;

			@Override
			public void initView(View convertView) {
				mImageView = (ImageView) convertView.findViewById(R.id.item_iv_photo);
				mTitleView = (TextView) convertView.findViewById(R.id.item_tv_title);
				mTimeView = (TextView) convertView.findViewById(R.id.item_tv_time);
				mPraiseView = (TextView) convertView.findViewById(R.id.item_tv_praise);
				mCommentView = (TextView) convertView.findViewById(R.id.item_tv_comment);
			}

			@Override
			public void fillView(_ArticleItem model) {
				ImageLoader.setImageViewBitmap(model.head, mImageView, R.drawable.img_loading);
				mTitleView.setText(model.title);
				mTimeView.setText(DateUtil.getShowTime(model.time));
				// Each count is joined to its label as it comes, with a space between: 12 praises
				// show as "赞 12", and contentTimes supplies the comment figure the same way.
				mPraiseView.setText("赞 " + model.praiseTimes);
				mCommentView.setText("评论 " + model.contentTimes);
			}
		};
	}
}
