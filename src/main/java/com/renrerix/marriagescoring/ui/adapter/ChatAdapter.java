/*
 * Fills chat list rows from _ChatListItem entries through BaseListAdapter's holder pattern.
 * getLayoutResourceId names the row layout, and getViewHolder makes a holder whose initView finds
 * the views once and whose fillView binds one item. Every row's delete button is tagged with its
 * position and shares the adapter as its click listener, so a single onClick turns a tap back into
 * a position for the OnActionListener.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;

import java.util.List;

/**
 * The user's recent chats: avatar, nickname, last message, its time and the unread count. A row
 * swiped open shows a delete button, whose tap goes to the action listener.
 */
public class ChatAdapter extends BaseListAdapter<_ChatListItem> implements View.OnClickListener {
	/** Told of the delete button of the row at position. */
	public interface OnActionListener {
		void onDelete(int position);
	}

	/**
	 * May be null; delete taps are then ignored.
	 */
	private OnActionListener listener;

	public ChatAdapter(Context context, List<_ChatListItem> chats) {
		super(context, chats);
	}

	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The tag is the position set in fillView. It is rewritten on every bind, so a
			// recycled row reports its current position.
			listener.onDelete((Integer) v.getTag());
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_timeline_chat;
	}

	@Override
	protected ViewHolder getViewHolder() {
		// Each call makes a new anonymous holder, so every row keeps its views in its own fields.
		return new ViewHolder() {
			private ImageView icon;
			private TextView name, content, time, unread;
			private View delete;

			@Override
			public void initView(View convertView) {
				icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
				name = (TextView) convertView.findViewById(R.id.item_tv_name);
				content = (TextView) convertView.findViewById(R.id.item_tv_content);
				time = (TextView) convertView.findViewById(R.id.item_tv_time);
				unread = (TextView) convertView.findViewById(R.id.item_tv_unread);
				delete = convertView.findViewById(R.id.btn_item_delete);
			}

			@Override
			public void fillView(_ChatListItem chat) {
				ImageLoader.setImageViewBitmap(chat.userHead, icon, R.drawable.icon_default_head, true);
				name.setText(chat.nickName);
				content.setText(chat.getContent());
				time.setText(DateUtil.getShowTime(chat.createTime));
				// Hidden when the count is zero or less; the number is still written so the view
				// is current whenever it shows.
				unread.setVisibility(chat.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
				unread.setText(String.valueOf(chat.getUnreadCount()));
				// position comes from the base ViewHolder when the row is bound; the cast in
				// onClick expects it to be an Integer.
				delete.setTag(position);
				delete.setOnClickListener(ChatAdapter.this);
			}
		};
	}
}
