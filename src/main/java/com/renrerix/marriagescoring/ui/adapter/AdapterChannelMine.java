/*
 * Supplies a row layout id and a row holder to BaseListAdapter, so each list row shows one
 * Channel. The holder's initView looks up the row's views and stores them in fields, and fillView
 * then writes a Channel's update time, name, content count, icon and creation date into them, so
 * initView must run before fillView.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.ui.model.Channel;

public class AdapterChannelMine extends BaseListAdapter<Channel> {

	public AdapterChannelMine(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.listview_met_topic_mine;
	}

	@Override
	public ViewHolder getViewHolder() {
		return new NameViewHolder() {
			private TextView mNameViewChannel;
			private TextView mNumberViewChannel;
			private TextView mTimeViewChannel;
			private ImageView mIconViewChannel;
			private TextView mChannelCreaterView;

			@Override
			public void initView(View convertView) {
				// Called first so the NameViewHolder base can set up its own views before this
				// subclass adds its fields.
				super.initView(convertView);
				mTimeViewChannel = (TextView) convertView.findViewById(R.id.item_tv_time_channel);
				mIconViewChannel = (ImageView) convertView.findViewById(R.id.item_iv_icon_channel);
				mNumberViewChannel = (TextView) convertView.findViewById(R.id.item_tv_number_channel);
				mNameViewChannel = (TextView) convertView.findViewById(R.id.item_tv_name_channel);
				mChannelCreaterView = (TextView) convertView.findViewById(R.id.item_tv_creater);
			}

			@Override
			public void fillView(Channel model) {
				// Each Channel field is read without a null check, so a Channel with a null time,
				// name or createTime reaches the helpers unguarded.
				mTimeViewChannel.setText(DateUtil.getShowTime(model.time)+"更新");
				mNameViewChannel.setText(model.name);
				mNumberViewChannel.setText("已产生" + model.number + "条内容");
				ImageLoader.setImageViewBitmap(model.icon, mIconViewChannel, R.drawable.ic_channel_left_default, 0);
				// Keeps only the first ten characters of createTime; a shorter string throws
				// StringIndexOutOfBoundsException.
				mChannelCreaterView.setText(model.createTime.substring(0, 10) + " 创建");
			}
		};
	}
}
