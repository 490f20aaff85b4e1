/*
 * Draws two kinds of TopicItem as item_timeline_user_topic rows. A topic (hasDetail true) shows
 * its author, its text with its channel, the time and the comments. A channel (hasDetail false)
 * shows only its name, the time and the comments. Two flags, set once by the owning screen and
 * never cleared, change how rows look and how the list is treated.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.ui.model.TopicItem;

import java.util.List;

/**
 * Topics and channels, one a row: who posted a topic (not on the user's own list) and its text
 * with its channel, or a channel's name; then the time and the comments.
 */
public class TopicAdapter extends BaseListAdapter<TopicItem> {
	private boolean fromCache, ownTopics;

	public TopicAdapter(Context context, List<TopicItem> items) {
		super(context, items);
	}

	/** The rows came from the last load kept on the device; the next load replaces them. */
	public void markFromCache() {
		fromCache = true;
	}

	public boolean isFromCache() {
		return fromCache;
	}

	/** The rows are the user's own, shown without their author. */
	public void showOwnTopics() {
		ownTopics = true;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_timeline_user_topic;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder() {
			private ImageView icon;
			private TextView name, content, time;

			@Override
			public void initView(View convertView) {
				icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
				name = (TextView) convertView.findViewById(R.id.item_tv_name);
				content = (TextView) convertView.findViewById(R.id.item_tv_content);
				time = (TextView) convertView.findViewById(R.id.item_tv_time);
			}

			@Override
			public void fillView(TopicItem item) {
				// Only a topic row on the user's own list hides the head and the name: hasDetail
				// true with ownTopics true hides both, and a channel row always shows them.
				boolean author = item.hasDetail && !ownTopics;
				icon.setVisibility(author || !item.hasDetail ? View.VISIBLE : View.GONE);
				name.setVisibility(author || !item.hasDetail ? View.VISIBLE : View.GONE);
				ImageLoader.setImageViewBitmap(item.icon, icon, R.drawable.icon_default_head, true);
				// A channel row reads its name with the 频道 suffix, so "Love" becomes "Love 频道".
				name.setText(item.hasDetail ? item.name : item.name + " 频道");
				content.setVisibility(item.hasDetail ? View.VISIBLE : View.GONE);
				// The channel is appended in full-width brackets only when channelName is not
				// empty. Content is hidden for channel rows, but its text is still set.
				content.setText(item.question + (TextUtils.isEmpty(item.channelName) ? "" : "（" + item.channelName + " 频道）"));
				// A null contentTimes shows as 0 comments.
				time.setText(DateUtil.getShowTime(item.time) + "  评论 " + (item.contentTimes == null ? "0" : item.contentTimes));
			}
		};
	}
}
