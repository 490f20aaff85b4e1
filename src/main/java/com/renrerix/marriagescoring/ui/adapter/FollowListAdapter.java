/*
 * Lists contacts as item_timeline_user rows with avatar and nickname. prepare reorders the list
 * that getDatas returns in place, using a collator for Chinese. It should therefore run before the
 * rows are drawn, or the adapter must be told that its data changed afterwards, since the holders
 * draw whatever order the list holds.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.ui.model.ChatContact;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The users the user follows, or the user's friends: avatar and nickname, one a row.
 */
public class FollowListAdapter extends BaseListAdapter<ChatContact> {
	public FollowListAdapter(Context context, List<ChatContact> contacts) {
		super(context, contacts);
	}

	/** Puts the users in the order of their nicknames (Chinese ones by their reading). */
	public void prepare() {
		// One Locale.CHINA collator is made per call and shared by every comparison of the sort.
		final Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(getDatas(), new Comparator<ChatContact>() {
			@Override
			public int compare(ChatContact a, ChatContact b) {
				// String.valueOf turns a null nickname into the text "null", so such a contact
				// sorts as that word instead of throwing.
				return collator.compare(String.valueOf(a.nickName), String.valueOf(b.nickName));
			}
		});
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_timeline_user;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder() {
			private ImageView icon;
			private TextView name;

			@Override
			public void initView(View convertView) {
				icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
				name = (TextView) convertView.findViewById(R.id.item_tv_name);
			}

			@Override
			public void fillView(ChatContact contact) {
				ImageLoader.setImageViewBitmap(contact.headImage, icon, R.drawable.icon_default_head, true);
				name.setText(contact.nickName);
			}
		};
	}
}
