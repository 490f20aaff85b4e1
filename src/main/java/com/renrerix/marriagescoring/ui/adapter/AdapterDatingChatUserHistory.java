/*
 * Backs a swipeable list of chat partners. Each row shows the last message, an unread count badge,
 * job text and shared profile fields. Data arrives through update, refresh or append, and
 * getCount, getItem and fillValues all read that same list. fillValues stores each row's position
 * as the tag of its body and of its delete button. onClick reads that tag back and reports code 0
 * (row tapped) or 1 (delete tapped) to the registered callback, and the theme value set before
 * binding decides the colors.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.swipelayout.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天历史_用户ListView适配器
 */
public class AdapterDatingChatUserHistory extends BaseSwipeAdapter implements View.OnClickListener {
	/**
	 * Row data in display order; refresh and append create it on demand if it is null.
	 */
	private ArrayList<_ChatListItem> UserChatData;
	private BaseActivity mContext;
	private ICallBack mCallback;// 回调接口
	private int themeType;

	public AdapterDatingChatUserHistory(BaseActivity context) {
		mContext = context;
		this.UserChatData = new ArrayList<_ChatListItem>();
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later refresh, append and remove calls change
	 * that same list.
	 */
	public AdapterDatingChatUserHistory(BaseActivity mContext, ArrayList<_ChatListItem> UserChatData) {
		super();
		this.mContext = mContext;
		this.UserChatData = UserChatData;
	}
	
	public void setTheme(int themeType) {
		this.themeType = themeType;
	}

	public void setCallback(ICallBack callback) {
		this.mCallback = callback;
	}

	/**
	 * Redraws only when the new data differs. With equal sizes each pair is compared by isEquals,
	 * and the first mismatch triggers one refresh and one notify; with different sizes the data is
	 * always replaced. E.g. 3 old rows and 3 new rows differing at index 1 cause one
	 * notifyDataSetChanged, and identical rows cause none.
	 */
	public void update(ArrayList<_ChatListItem> lists) {
		if (lists.size() == getCount()) {
			for (int i = 0; i < getCount(); i++) {
				if (!getItem(i).isEquals(lists.get(i))) {
					refresh(lists);
					notifyDataSetChanged();
					break;
				}
			}
		} else {
			refresh(lists);
			notifyDataSetChanged();
		}
	}

	public void refresh(ArrayList<_ChatListItem> lists) {
		if (UserChatData == null) {
			UserChatData = new ArrayList<_ChatListItem>();
		} else {
			UserChatData.clear();
		}
		UserChatData.addAll(lists);
	}

	/**
	 * Does not notify the list, so the caller must call notifyDataSetChanged for the row to
	 * disappear; a position outside the list throws.
	 */
	public void remove(int position) {
		UserChatData.remove(position);
	}

	/**
	 * Adds to the end without clearing and without notifying the list view.
	 */
	public void append(List<_ChatListItem> lists) {
		if (UserChatData == null) {
			UserChatData = new ArrayList<_ChatListItem>();
		}
		UserChatData.addAll(lists);
	}

	public void append(_ChatListItem item) {
		if (UserChatData == null) {
			UserChatData = new ArrayList<_ChatListItem>();
		}
		UserChatData.add(item);
	}

	@Override
	public int getCount() {
		return UserChatData == null ? 0 : UserChatData.size();
	}

	@Override
	public _ChatListItem getItem(int position) {
		return UserChatData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		if (mCallback == null) {
			return;
		}
		// The tag was set to the row index in fillValues, so this is the position the row had when
		// it was last bound.
		int position = (Integer) v.getTag();
		if (v.getId() == R.id.item_layout) {
			mCallback.onCallBack(0, position);
		}else if (v.getId() == R.id.chat_btn_delete) {
			// Swiped-open rows are closed before a delete is reported; a row tap leaves them as
			// they are.
			closeAllItems();
			mCallback.onCallBack(1, position);
		}
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.listview_met_dating_chat, null);
	}

	@Override
	public void fillValues(int position, View convertView) {
		final _ChatListItem model = UserChatData.get(position);

		TextView mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
		TextView mjobView = (TextView) convertView.findViewById(R.id.item_tv_job);
		TextView mName = (TextView) convertView.findViewById(R.id.item_tv_name);
		TextView mTime = (TextView) convertView.findViewById(R.id.item_tv_time);
		TextView mTipView = (TextView) convertView.findViewById(R.id.item_tv_tip);

		View item_layout = convertView.findViewById(R.id.item_layout);
		Button btnDelete = (Button) convertView.findViewById(R.id.chat_btn_delete);
		
		// Themes 1 and 2 each set a fixed background and fixed ARGB text colors. Any other value,
		// including the default 0, leaves whatever colors the view already has.
		if(themeType == 1){
			item_layout.setBackgroundResource(R.drawable.bg_met_listview);
			mContentView.setTextColor(0xff545454);
			mName.setTextColor(0xff010101);
			mTime.setTextColor(0xff545454);
			mjobView.setTextColor(0xff545454);
		}else if(themeType == 2){
			item_layout.setBackgroundResource(R.drawable.list_selector_common);
			mContentView.setTextColor(0xFFF2F2F2);
			mName.setTextColor(0xFFffffff);
			mTime.setTextColor(0xFFF2F2F2);
			mjobView.setTextColor(0xFFFAFAFA);
		}
		
		// A null or "0" count hides the badge. Otherwise the badge shows the count, but any count
		// of three or more characters shows "99", so "7" shows "7" and "120" shows "99". The
		// content line always carries the full count, e.g. "[120条] " before the message.
		if (model.recentContactsNum == null || model.recentContactsNum.equals("0")) {
			mTipView.setVisibility(View.GONE);
			mContentView.setText(model.getContent());
		} else {
			mTipView.setVisibility(View.VISIBLE);
			mTipView.setText(model.recentContactsNum.length() >= 3 ? "99" : model.recentContactsNum);
			mContentView.setText("[" + model.recentContactsNum + "条] " + model.getContent());
		}
		mjobView.setText(model.work);

		/** 初始化用户资料 */
		NameViewHolder userHolder = new NameViewHolder(mContext);
		userHolder.initView(convertView);
		userHolder.fillView(model.getBaseContent());
		// Position tags are rewritten on every bind because row views are reused for other rows.
		btnDelete.setTag(position);
		btnDelete.setOnClickListener(this);
		item_layout.setTag(position);
		item_layout.setOnClickListener(this);
	}

}
