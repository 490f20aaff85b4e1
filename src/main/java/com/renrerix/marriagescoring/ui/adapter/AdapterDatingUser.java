/*
 * Backs a swipeable list of online users, showing each user's job, a short personal line and
 * shared profile fields, with chat, shield and report controls. The list is filled through
 * setDatas, refresh or append and read by getCount, getItem and fillValues. fillValues tags every
 * control with the row position and routes its clicks to onClick. onClick closes swiped-open rows,
 * then reports code 0 for a chat or row tap, 1 for shield and 2 for report. Theme 1 or 2, set
 * before binding, picks the backgrounds and colors.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response5._DatingOnlineDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.swipelayout.BaseSwipeAdapter;

import java.util.ArrayList;

/**
 * 见面向导_在线男（女）_ListView适配器
 */
public class AdapterDatingUser extends BaseSwipeAdapter implements View.OnClickListener {
	/**
	 * Row data in display order; getDatas hands out this same list, so changes the caller makes
	 * show up after the next notifyDataSetChanged.
	 */
	private ArrayList<_DatingOnlineDataSource> mAnalysisLists;
	private BaseActivity mContext;
	private ICallBack mCallback;// 回调接口
	private int themeType;

	public AdapterDatingUser(BaseActivity context) {
		mContext = context;
		mAnalysisLists = new ArrayList<_DatingOnlineDataSource>();
	}

	public void setCallback(ICallBack callback) {
		this.mCallback = callback;
	}

	public ArrayList<_DatingOnlineDataSource> getDatas() {
		return mAnalysisLists;
	}

	/**
	 * Same as refresh; neither one notifies the list view, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setDatas(ArrayList<_DatingOnlineDataSource> lists) {
		refresh(lists);
	}

	public void refresh(ArrayList<_DatingOnlineDataSource> lists) {
		if (mAnalysisLists == null) {
			mAnalysisLists = new ArrayList<_DatingOnlineDataSource>();
		} else {
			mAnalysisLists.clear();
		}
		mAnalysisLists.addAll(lists);
	}

	/**
	 * Adds to the end without clearing and without notifying the list view.
	 */
	public void append(ArrayList<_DatingOnlineDataSource> lists) {
		if (mAnalysisLists == null) {
			mAnalysisLists = new ArrayList<_DatingOnlineDataSource>();
		}
		mAnalysisLists.addAll(lists);
	}

	public void append(_DatingOnlineDataSource item) {
		if (mAnalysisLists == null) {
			mAnalysisLists = new ArrayList<_DatingOnlineDataSource>();
		}
		mAnalysisLists.add(item);
	}

	public void setTheme(int themeType) {
		this.themeType = themeType;
	}

	@Override
	public int getCount() {
		return mAnalysisLists == null ? 0 : mAnalysisLists.size();
	}

	@Override
	public _DatingOnlineDataSource getItem(int position) {
		return mAnalysisLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.listview_met_dating_online, null);
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// Position must lie within 0 to getCount() - 1; the same index is stored in the tags
		// below.
		final _DatingOnlineDataSource model = mAnalysisLists.get(position);

		TextView mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
		TextView mjobView = (TextView) convertView.findViewById(R.id.item_tv_job);
		TextView mName = (TextView) convertView.findViewById(R.id.item_tv_name);
		TextView mTime = (TextView) convertView.findViewById(R.id.item_tv_time);

		Button btnShield = (Button) convertView.findViewById(R.id.chat_btn_shield);
		Button btnReport = (Button) convertView.findViewById(R.id.chat_btn_report);
		Button mChatButton = (Button) convertView.findViewById(R.id.item_btn_chat);
		View item_layout = convertView.findViewById(R.id.item_layout);

		// Themes 1 and 2 also restyle the chat button with a drawable and a color resource. Any
		// other theme value leaves the view's existing styling.
		if(themeType == 1){
			item_layout.setBackgroundResource(R.drawable.bg_met_listview);
			mChatButton.setBackgroundResource(R.drawable.btn_met_dating_selector);
			mChatButton.setTextColor(mContext.getResources().getColor(R.color.met_btn_dating));
			
			mContentView.setTextColor(0xff545454);
			mName.setTextColor(0xff010101);
			mTime.setTextColor(0xff545454);
			mjobView.setTextColor(0xff545454);
		}else if(themeType == 2){
			item_layout.setBackgroundResource(R.drawable.list_selector_common);
			mChatButton.setBackgroundResource(R.drawable.btn_expert_consult_selector);
			mChatButton.setTextColor(mContext.getResources().getColor(R.color.consult));
			
			mContentView.setTextColor(0xFFF2F2F2);
			mName.setTextColor(0xFFffffff);
			mTime.setTextColor(0xFFF2F2F2);
			mjobView.setTextColor(0xFFFAFAFA);
		}
		
		// All four clickable views share this adapter as listener and carry the row index as tag,
		// which onClick casts back to Integer.
		mChatButton.setTag(position);
		mChatButton.setOnClickListener(this);
		
		btnShield.setTag(position);
		btnShield.setOnClickListener(this);
		btnReport.setTag(position);
		btnReport.setOnClickListener(this);
		item_layout.setTag(position);
		item_layout.setOnClickListener(this);

		mjobView.setText(model.work);
		mContentView.setText(model.heartWord);

		/** 初始化用户资料 */
		NameViewHolder userHolder = new NameViewHolder(mContext);
		userHolder.initView(convertView);
		userHolder.fillView(model.getBaseContent());
	}

	@Override
	public void onClick(View v) {
		if (mCallback == null) {
			return;
		}
		// Open swipe rows are closed on every click before any code is reported, unlike the chat
		// history adapter, which does so only for delete.
		closeAllItems();
		// The chat button and the row body both map to code 0, so the callback cannot tell them
		// apart.
		if (v.getId() == R.id.item_btn_chat || v.getId() == R.id.item_layout) {
			mCallback.onCallBack(0, (Integer) v.getTag());
		} else if (v.getId() == R.id.chat_btn_shield) {
			mCallback.onCallBack(1, (Integer) v.getTag());
		} else if (v.getId() == R.id.chat_btn_report) {
			mCallback.onCallBack(2, (Integer) v.getTag());
		}
	}

}
