/*
 * Adapts a list of ChatMessage into two row types chosen by messageType: 1 takes the left,
 * received layout and any other value the right, sent one. getView fills the sender's head, either
 * the text or the picture box, and the time; it shows a notice when systemShown is set and hides
 * any gift, progress or repost views the layout has. prepend and append change the list that was
 * passed in and redraw at once.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.ui.model.ChatMessage;

import java.util.List;

/**
 * The bubbles of a private chat, oldest first: the other user's on the left, the user's own on
 * the right, each with its sender's head image and its text or picture.
 */
public class ChatListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, so prepend and append change the caller's list too.
	 */
	private final List<ChatMessage> messages;
	/** The lonely companion of a lonely chat, as the chat screen gives it; null in other chats. */
	private _LoneListItemDataSource loneUser;

	public ChatListAdapter(Context context, List<ChatMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	public void setLoneUser(_LoneListItemDataSource loneUser) {
		this.loneUser = loneUser;
		notifyDataSetChanged();
	}

	/** Older messages, put above the ones shown. */
	public void prepend(List<ChatMessage> older) {
		// Index 0 puts the whole older batch above the first shown message, keeping the batch's
		// own order.
		messages.addAll(0, older);
		notifyDataSetChanged();
	}

	public void append(List<ChatMessage> newer) {
		messages.addAll(newer);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Android needs getItemViewType to return 0 or 1 here; a messageType outside that range
		// breaks view recycling.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).messageType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = messages.get(position);
		boolean received = message.messageType == 1;
		// A reused view already has the right side's layout, because the view type keeps received
		// and sent rows apart.
		if (convertView == null) {
			convertView = View.inflate(context, received ? R.layout.listview_userchat_left : R.layout.listview_userchat_right, null);
		}
		ImageLoader.setImageViewBitmap(message.headImage, (ImageView) convertView.findViewById(received
				? R.id.item_iv_icon_from : R.id.item_iv_icon_to), R.drawable.icon_default_head, true);
		if (received) {
			// The other side's head names them to a screen reader: a lonely companion by their nickname.
			convertView.findViewById(R.id.item_iv_icon_from).setContentDescription(loneUser != null ? loneUser.nickName : null);
		}
		TextView text = (TextView) convertView.findViewById(received ? R.id.item_tv_content_from : R.id.item_tv_content_to);
		ImageView picture = (ImageView) convertView.findViewById(received ? R.id.item_iv_content_from : R.id.item_iv_content_to);
		View pictureLayout = convertView.findViewById(received ? R.id.item_ivlayout_content_from : R.id.item_ivlayout_content_to);
		// A null or empty image means a text bubble; otherwise the picture box shows and the text
		// view is hidden.
		boolean isPicture = !TextUtils.isEmpty(message.image);
		text.setVisibility(isPicture ? View.GONE : View.VISIBLE);
		// The text is set even when hidden, since a notice below shows the same content.
		text.setText(message.content);
		pictureLayout.setVisibility(isPicture ? View.VISIBLE : View.GONE);
		if (isPicture) {
			ImageLoader.setImageViewBitmap(message.image, picture, R.drawable.icon_default);
		}
		((TextView) convertView.findViewById(R.id.item_tv_time)).setText(message.time);
		TextView notice = (TextView) convertView.findViewById(R.id.item_tv_gift);
		// Only layouts that contain item_tv_gift can show the notice; it then replaces the text
		// bubble with the same content.
		if (notice != null && message.systemShown) {
			text.setVisibility(View.GONE);
			notice.setVisibility(View.VISIBLE);
			notice.setText(message.content);
		}
		// Runs on every bind so a recycled row drops views that a previous message turned on; the
		// gift view is left alone while it carries the notice.
		for (int id : new int[] { R.id.item_tv_gift, R.id.item_pb, R.id.item_iv_repost }) {
			if (id == R.id.item_tv_gift && message.systemShown) {
				continue;
			}
			// A view that this side's layout lacks is skipped.
			if (convertView.findViewById(id) != null) {
				convertView.findViewById(id).setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
