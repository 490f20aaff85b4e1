/*
 * Lists the current user's help-choice entries in a pull-to-refresh list that also loads more
 * automatically at its end. A pull from the top reloads the first pageSize entries, while any
 * other pull requests the entries after the id of the last item shown. Each non-empty result is
 * saved to the file store under one key, which loadCache reads back when no adapter holds items.
 * After each load, postInUiThread shows the empty view in place of the list whenever no adapter
 * holds items.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceInfo;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceItem;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.HelpChoiceAdapter;
import com.renrerix.marriagescoring.ui.model.HelpChoice;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的选择列表
 */
public class ActivityChoiceMine extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, IAccountStateChangeListener {

	public static final String TAG = ActivityChoiceMine.class.getSimpleName();
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private HelpChoiceAdapter mChoiceAdapter;
	private View emptyView;

	/** 获取我的选择，并显示列表 **/
	public static void showDetail(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ActivityChoiceMine.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_mine);

		super.initActionbar();

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListview);
		mPullToRefreshListView.setFooterView();
		mPullToRefreshListView.isAutoLoadingMore = true;
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		emptyView = findViewById(R.id.empty);

		setContainerBg();
		loadMineData(true, false);
		// Sets the title and hides the empty view; loadMineData runs in the background, so its
		// result can arrive afterwards and show the empty view again.
		onAccountLogin();
	}
	
	/**
	 * Returns true only when an existing adapter already has items; building an adapter from the
	 * file store still returns false.
	 */
	protected boolean loadCache() {
		boolean loaded = false;
		if (mChoiceAdapter != null && !mChoiceAdapter.isEmpty()) {
			mListView.setAdapter(mChoiceAdapter);
			loaded = true;
		} else {
			// Reads the same key loadInThread writes, so the cached list is the most recent
			// non-empty reply.
			ArrayList<HelpChoice> lists = (ArrayList<HelpChoice>) FilePrefrences.getObject("getHelpMeChooseInfomation_me");
			if (lists != null && lists.size() > 0) {
				mChoiceAdapter = new HelpChoiceAdapter(ActivityChoiceMine.this, lists);
				mListView.setAdapter(mChoiceAdapter);
			} else {
				mListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		return loaded;
	}

	private void loadMineData(final boolean refresh, final boolean add) {
		// Load-more needs the last item's id as its cursor, so with no items it only ends the
		// spinner.
		if (add && (mChoiceAdapter == null || mChoiceAdapter.isEmpty())) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		new BaseActivity.Work<ArrayList<HelpChoice>>() {
			@Override
			protected boolean isNetConnectioned() {
				return true;
			}

			@Override
			protected void preInUiThread() {

			}

			@Override
			protected void onNetDisConnected() {
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected ArrayList<HelpChoice> loadInThread() {
				_HelpChoiceInfo info = null;
				if (add) {
					// The last shown item's id is the cursor; e.g. with 20 items shown, item 19's
					// id is sent.
					String applicationId = ((HelpChoice) mChoiceAdapter.getItem(mChoiceAdapter.getCount() - 1)).id;
					info = HttpProccess.getHelpChoiceHttpProccess().getHelpMeChooseInfomationUpSlide(applicationId, pageSize, true);
				} else {
					info = HttpProccess.getHelpChoiceHttpProccess().getHelpMeChooseInfomation(pageSize, true);
				}
				ArrayList<HelpChoice> lists = new ArrayList<HelpChoice>();
				if (info != null && info.helpMeChooseInfo != null) {
					for (_HelpChoiceItem item : info.helpMeChooseInfo.helpMeChoose) {
						lists.add(new HelpChoice(item));
					}
				}
				// Only non-empty results overwrite the cache, so an empty reply keeps the last
				// saved list.
				if (lists.size() > 0)
					FilePrefrences.saveObject("getHelpMeChooseInfomation_me", lists);
				return lists;
			}

			@Override
			protected void postInUiThread(ArrayList<HelpChoice> lists) {
				super.postInUiThread(lists);
				if (!add && emptyView.getVisibility() == View.VISIBLE) {
					mListView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				mPullToRefreshListView.onRefreshComplete();
				// hasMore is true only when a full page came back; fewer than pageSize entries
				// marks the end of the list.
				mPullToRefreshListView.hasMore(lists.size() == pageSize);
				if (lists != null) {
					if (add) {
						if (lists.size() == 0) {
							Toast("已全部加载完毕！");
							return;
						}
						mChoiceAdapter.append(lists);
						mChoiceAdapter.notifyDataSetChanged();
					} else {
						// An empty first-page reply keeps the current adapter instead of clearing
						// entries already shown.
						if (mChoiceAdapter != null && lists.size() == 0) {
							return;
						}
						if (lists.size() > 0)
							TestPrefrences.setHelpChoiceTime(lists.get(0).time);
						mChoiceAdapter = new HelpChoiceAdapter(ActivityChoiceMine.this, lists);
						mListView.setAdapter(mChoiceAdapter);
						emptyView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
				}
				// Covers a first load that returned nothing and no earlier adapter, swapping the
				// list for the empty view.
				if (mChoiceAdapter == null || mChoiceAdapter.isEmpty()) {
					mListView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}.run();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefresh() {
		// A pull from the top reloads the first page; any other refresh, including the automatic
		// one at the list end, appends.
		loadMineData(true, !mPullToRefreshListView.hasPullFromTop());
	}

	@Override
	public void onAccountLogin() {
		mActionbar.setTitle("我的选择");
		if (mChoiceAdapter != null)
			mChoiceAdapter.notifyDataSetChanged();
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onActionbarRightClick() {
	}

	@Override
	public void onAccountRegister() {
	}

	@Override
	public void onAccountExit() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the blur registered under this screen's TAG when the activity is destroyed.
		BitmapUtil.removeTopBlur(TAG);
	}
}
