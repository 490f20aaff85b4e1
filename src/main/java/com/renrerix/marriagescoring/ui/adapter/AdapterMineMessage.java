/*
 * Backs the swipeable message center list, showing each message's sender name, title or body,
 * display time and a read marker. setData replaces the list and remove drops one entry, and
 * neither notifies the view. fillValues tags the row body and its delete button with the position.
 * onClick reports code 0 for a row tap, or closes swiped rows and then reports 1 for delete, to
 * the callback.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.http.response._MyMessageItem;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.view.swipelayout.BaseSwipeAdapter;

import java.util.ArrayList;

/**
 * 消息中心_ListView适配器
 */
public class AdapterMineMessage extends BaseSwipeAdapter implements View.OnClickListener {
	private ArrayList<_MyMessageItem> msgData;
	private Context mContext;
	private ICallBack mCallback;// 回调接口

	public AdapterMineMessage(Context context) {
		mContext = context;
		msgData = new ArrayList<_MyMessageItem>();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so setData and remove change that list.
	 */
	public AdapterMineMessage(Context context, ArrayList<_MyMessageItem> msgData) {
		mContext = context;
		this.msgData = msgData;
	}

	public void setCallback(ICallBack callback) {
		this.mCallback = callback;
	}

	/**
	 * Clears and refills the existing list; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setData(ArrayList<_MyMessageItem> lists) {
		if (msgData == null) {
			msgData = new ArrayList<_MyMessageItem>();
		} else {
			msgData.clear();
		}
		msgData.addAll(lists);
	}

	/**
	 * Throws if position is outside the list, and does not notify the list view.
	 */
	public void remove(int position) {
		msgData.remove(position);
	}

	@Override
	public int getCount() {
		return msgData == null ? 0 : msgData.size();
	}

	@Override
	public _MyMessageItem getItem(int position) {
		return msgData.get(position);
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
		// The tag holds the row index set in fillValues, so it is the position at the last bind.
		int position = (Integer) v.getTag();
		if (v.getId() == R.id.item_layout) {
			mCallback.onCallBack(0, position);
		} else if (v.getId() == R.id.btn_item_delete) {
			closeAllItems();
			mCallback.onCallBack(1, position);
		}
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.mine_message_swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflates against the parent without attaching, so the row keeps the layout parameters
		// from its XML while the list view adds it itself.
		return LayoutInflater.from(mContext).inflate(R.layout.listview_mine_message, parent, false);
	}

	@Override
	public void fillValues(int position, View convertView) {
		TextView mNameView = (TextView) convertView.findViewById(R.id.item_tv_title);
		TextView mDescView = (TextView) convertView.findViewById(R.id.item_tv_content);
		TextView mTimeView = (TextView) convertView.findViewById(R.id.item_tv_time);
		ImageView mUnreadView = (ImageView) convertView.findViewById(R.id.item_iv_unread);
		Button btnDelete = (Button) convertView.findViewById(R.id.btn_item_delete);
		View item_layout = convertView.findViewById(R.id.item_layout);

		_MyMessageItem model = msgData.get(position);

		mNameView.setText(model.nickName);
		// An empty or null title falls back to the message body for the description line.
		if (TextUtils.isEmpty(model.title)) {
			mDescView.setText(model.context);
		} else {
			mDescView.setText(model.title);
		}

		mTimeView.setText(DateUtil.getShowTime(model.createTime));

		// The read mark is keyed by the hash codes of title and context, so messages with the same
		// text share one state. A null title or context counts as hash code 0.
		if (VotePrefrences.isVoted("message_" + (model.title == null ? 0 : model.title.hashCode()) + "_"
				+ (model.context == null ? 0 : model.context.hashCode()))) {
			// INVISIBLE rather than GONE keeps the marker's space, so the text does not shift when
			// a message becomes read.
			mUnreadView.setVisibility(View.INVISIBLE);
		} else {
			mUnreadView.setVisibility(View.VISIBLE);
		}

		// Tags are rewritten on every bind because row views are reused for other positions.
		btnDelete.setTag(position);
		btnDelete.setOnClickListener(this);
		item_layout.setTag(position);
		item_layout.setOnClickListener(this);
	}
}
