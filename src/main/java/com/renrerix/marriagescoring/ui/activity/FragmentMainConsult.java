package com.renrerix.marriagescoring.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceInfo;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceItem;
import com.renrerix.marriagescoring.manager.http.response5._CoupItem;
import com.renrerix.marriagescoring.manager.http.response5._CoupItemDataSource;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityChoiceMine;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityChoiceNew;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultMine;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityExpertList;
import com.renrerix.marriagescoring.ui.adapter.AskAdapter;
import com.renrerix.marriagescoring.ui.adapter.BaseListAdapter;
import com.renrerix.marriagescoring.ui.adapter.HelpChoiceAdapter;
import com.renrerix.marriagescoring.ui.model.HelpChoice;
import com.renrerix.marriagescoring.ui.model.Timeline;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询: the consult tab of ActivityMain (the older Main_AskActivity). The left tab lists the
 * consultations, the right tab the "help me choose" polls, both in one pull-to-refresh list. The
 * action bar's right button asks an expert or starts a poll; the bar under it opens my
 * consultations or my polls.
 */
public class FragmentMainConsult extends BaseMainFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {

	public static final String TAG = FragmentMainConsult.class.getSimpleName();

	private final int REQ_CHOICE_NEW = 22;//发起投票

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private View emptyView;
	private TextView mMineView;
	private AskAdapter mAskAdapter;
	private HelpChoiceAdapter mChoiceAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_consult, null);
		super.init(v);
		mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.consult_listview);
		mPullToRefreshListView.setFooterView();
		mPullToRefreshListView.isAutoLoadingMore = true;
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		emptyView = v.findViewById(R.id.empty);
		mMineView = (TextView) v.findViewById(R.id.consult_tv_mine);
		mMineView.setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAskAdapter = new AskAdapter(getActivity(), new ArrayList<Timeline>());
		mChoiceAdapter = new HelpChoiceAdapter(getActivity(), new ArrayList<HelpChoice>());
		super.setActionbar("咨询", "帮选");
		// Set to false so that the first checkTab(true) sees a change and loads the left tab.
		isLeftChecked = false;
		checkTab(true);
	}

	@Override
	public void onResume() {
		onUnreadChange(TAG);
		super.onResume();
	}

	@Override
	protected void onTabChecked(boolean isLeft) {
		setActionbarRightText(isLeft ? "提问" : "发起");
		mMineView.setText(isLeft ? "我的咨询" : "我的选择");
		mListView.setAdapter(isLeft ? mAskAdapter : mChoiceAdapter);
		load(false);
	}

	@Override
	public void onActionbarRightClick() {
		if (isLeftChecked) {// 选专家提问
			setBlurBitmap(ActivityExpertList.TAG);
			ActivityExpertList.showDetail(getActivity());
		} else if (ActivityLogin.checkLogin(getActivity())) {// 发起投票
			startActivityForResult(new Intent(getActivity(), ActivityChoiceNew.class), REQ_CHOICE_NEW);
		}
	}

	@Override
	public void onClick(View v) {
		if (isLeftChecked) {// 我的咨询
			setBlurBitmap(ActivityConsultMine.TAG);
			ActivityConsultMine.showDetail(getActivity());
		} else {// 我的选择
			setBlurBitmap(ActivityChoiceMine.TAG);
			ActivityChoiceMine.showDetail(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A poll just published is loaded into the polls list.
		if (requestCode == REQ_CHOICE_NEW && resultCode == Activity.RESULT_OK && !isLeftChecked) {
			load(false);
		}
	}

	@Override
	public void onRefresh() {
		// A pull from the top reloads the first page; reaching the footer loads the next one.
		load(!mPullToRefreshListView.hasPullFromTop());
	}

	/**
	 * Loads the list of the tab shown: consultations page by page, polls after the id of the last
	 * one shown. A load still running, maybe for the other tab, is dropped. A failed or empty
	 * first page keeps the rows already shown.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void load(final boolean add) {
		final boolean isLeft = isLeftChecked;
		final BaseListAdapter adapter = isLeft ? mAskAdapter : mChoiceAdapter;
		if (add && adapter.isEmpty()) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		if (mWork != null && mWork.isRunning()) {
			mWork.cancel();
		}
		resetPage(add);
		mWork = new Work<List>() {
			@Override
			protected List loadDataInThread() {
				if (isLeft) {
					List<Timeline> lists = new ArrayList<Timeline>();
					_CoupItem res = HttpProccess.getCoupProccess().consultings(page, pageSize);
					if (res != null && res.isSuccessNew() && res.datasource != null) {
						for (_CoupItemDataSource item : res.datasource) {
							lists.add(new Timeline(item));
						}
					}
					return lists;
				}
				_HelpChoiceInfo info;
				if (add) {
					String id = mChoiceAdapter.getItem(mChoiceAdapter.getCount() - 1).id;
					info = HttpProccess.getHelpChoiceHttpProccess().getHelpMeChooseInfomationUpSlide(id, pageSize, false);
				} else {
					info = HttpProccess.getHelpChoiceHttpProccess().getHelpMeChooseInfomation(pageSize, false);
				}
				List<HelpChoice> lists = new ArrayList<HelpChoice>();
				if (info != null && info.helpMeChooseInfo != null && info.helpMeChooseInfo.helpMeChoose != null) {
					for (_HelpChoiceItem item : info.helpMeChooseInfo.helpMeChoose) {
						lists.add(new HelpChoice(item));
					}
				}
				return lists;
			}

			@Override
			protected void onNetDisConnected() {
				super.onNetDisConnected();
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected void postInUiThread(List lists) {
				super.postInUiThread(lists);
				mPullToRefreshListView.onRefreshComplete();
				// Only a full page means more may follow.
				mPullToRefreshListView.hasMore(lists.size() == pageSize);
				if (add) {
					if (lists.isEmpty()) {
						Toast("已全部加载完毕！");
					}
					adapter.append(lists);
				} else if (!lists.isEmpty()) {
					adapter.refresh(lists);
				}
				adapter.notifyDataSetChanged();
				emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.run();
	}

	@Override
	public void onUnreadChange(Object... params) {
		// Skipped while detached, because the views may be gone.
		if (getActivity() != null) {
			if (mTabUnreadLeft != null)
				mTabUnreadLeft.setVisibility(UnreadPrefrences.getConsultCount() > 0 ? View.VISIBLE : View.GONE);
			if (mTabUnreadRight != null)
				mTabUnreadRight.setVisibility(View.GONE);
		}
	}
}
