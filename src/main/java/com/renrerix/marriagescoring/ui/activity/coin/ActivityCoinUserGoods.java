/*
 * Lists the goods the user owns and lets them pick some to use or go buy more. Each full load
 * fetches the owned goods in a background Work, expands every good into one row per owned copy,
 * and builds a fresh adapter whose click callback marks rows through checkPosition. The use button
 * reads the adapter's selection and routes it by the upActivityTag the screen was opened with:
 * into GiftViewModel for the consult or dating-chat screen, otherwise through a dialog to the
 * dating chat or the expert list. The type extra decides whether card goods are listed.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.GiftViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.http.response._UserGood;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultNew;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityExpertList;
import com.renrerix.marriagescoring.ui.activity.met.ActivityDatingChat;
import com.renrerix.marriagescoring.ui.activity.met.ActivityDatingChatUser;
import com.renrerix.marriagescoring.ui.adapter.UserGoodsAdapter;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityCoinUserGoods extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener {

	@Override
	public void onActionbarRightClick() {
	}

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private UserGoodsAdapter adapter;
	private String upActivityTag;

	/**
	 * Extra key for the type only; the friend id and the caller tag use their own literal keys.
	 */
	private static String KEY = "key";
	int type;
	String friendId;

	/**
	 * Opens the list for a given type and friend; a type above zero keeps card goods in the list.
	 */
	public static void showVirtual(Context c, int type, String friendId) {
		Intent i = new Intent(c, ActivityCoinUserGoods.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(KEY, type);
		i.putExtra("friId", friendId);
		c.startActivity(i);
	}

	/**
	 * Opens the list for a calling screen named by its tag; no type extra is set, so type reads as
	 * -1 and cards are left out.
	 */
	public static void showVirtual(Context c, String fromActivity) {
		Intent i = new Intent(c, ActivityCoinUserGoods.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("upActivityTag", fromActivity);
		c.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_usergoods);
		initActionbar();
		mActionbar.setTitle("我的物品");
		// A missing extra gives -1, which the filter in load treats like any type at or below
		// zero.
		type = this.getIntent().getIntExtra(KEY, -1);
		friendId = this.getIntent().getStringExtra("friId");
		upActivityTag = getIntent().getStringExtra("upActivityTag");
		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.topic_lv_ask);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		findViewById(R.id.usergood_ll_buy).setVisibility(View.VISIBLE);
		findViewById(R.id.usergood_ll_user).setVisibility(View.VISIBLE);
		findViewById(R.id.usergood_ll_buy).setOnClickListener(this);
		findViewById(R.id.usergood_ll_user).setOnClickListener(this);
		load(false);
	}

	/**
	 * Only a full load (add false) fetches; with add true it just ends the pull animation and
	 * returns.
	 */
	private void load(final boolean add) {
		if (add) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		new Work<Object>() {
			@Override
			protected void onNetDisConnected() {
				mPullToRefreshListView.onRefreshComplete();
			};

			@Override
			protected Object loadInThread() {
				return HttpProccess.getCoinHttpProccess().showUserVritual();
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				mPullToRefreshListView.onRefreshComplete();
				// The empty-list hint is set on every finished load, before the result is checked.
				mPullToRefreshListView.setEmptyView("暂时没有物品，点击购买按钮吧！");
				if (res != null && res instanceof _UserGood) {
					_UserGood info = (_UserGood) res;
					if (info.isSuccessNew()) {
						if (add) {
							adapter.append(info.datasource);
							adapter.notifyDataSetChanged();
						} else {
							List<UserGood> datasource = new ArrayList<UserGood>();
							if (info.datasource != null)
								// each good appears once per owned copy; cards only when a type is given
								for (UserGood userGood : info.datasource) {
									// Example: a non-card good with count 3 adds three rows that
									// share the same object; a count of 0 or less adds none.
									int count = userGood.getVirtualCount();
									for (int i = 0; i < count; i++) {
										if (type > 0)
											datasource.add(userGood);
										else {
											if (!userGood.isCard())
												datasource.add(userGood);
										}
									}
								}
							// Each full load replaces the adapter, so any earlier selection is
							// dropped.
							adapter = new UserGoodsAdapter(
									ActivityCoinUserGoods.this, datasource);
							mListView.setAdapter(adapter);
							adapter.mCallBack = new ICallBack() {
								@Override
								public void onCallBack(Object... params) {
									// The callback expects exactly one Integer position; other
									// shapes, or a failing cast or check, are ignored.
									if (params != null && params.length == 1) {
										try {
											int position = (Integer) params[0];
											adapter.checkPosition(position);
										} catch (Exception e) {
										}
									}
								}
							};
						}
					}
				}
			}
		}.run();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume normally comes before onCreate's load has built the adapter, so it does
		// not load twice; later resumes refetch the list.
		if (adapter != null)
			load(false);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usergood_ll_user:
			if (adapter != null) {
				// The selection comes from the adapter, so the use button does nothing before a
				// first successful load.
				final List<UserGood> res = adapter.getSelectedGoods();
				if (res.size() == 0) {
					Toast("请选择物品");
				} else {
					if (TextUtils.equals(upActivityTag,
							ActivityConsultNew.TAG)) {
						// GiftViewModel is reset, then given the selection, and this screen
						// finishes to return to the caller.
						GiftViewModel.getInstance().rese();
						GiftViewModel.getInstance().onGiftAdd(res);
						this.finish();
					} else if (TextUtils.equals(upActivityTag,
							ActivityDatingChat.TAG)) {
						GiftViewModel.getInstance().rese();
						GiftViewModel.getInstance().onGiftAddList(
								ActivityDatingChat.TAG, res);
						this.finish();
					} else {
						final TipsDialog dialog = new TipsDialog(mContext);
						dialog.setBtnString("去相亲", "去咨询");
						dialog.setStyle(2);
						dialog.setTitle("提示", R.drawable.ic_left_dialog_alert);
						dialog.setContent("亲，你的礼品是要寂寞陪伴还是咨询打赏呢？", "");
						dialog.setCallBack(1, new ICallBack() {
							@Override
							public void onCallBack(Object... params) {
								// params[1] carries the pressed button index: 0 opens the dating
								// chat user screen, 1 hands the goods to gotoAsk; other values do
								// nothing.
								if ((Integer) params[1] == 0) {
									startActivity(new Intent(mContext,
											ActivityDatingChatUser.class));
								} else if ((Integer) params[1] == 1) {
									gotoAsk(res);
								}
							}
						});
						dialog.show();
					}
				}

			}
			break;
		case R.id.usergood_ll_buy:
			// Opens the mall with -1 and the friend id this screen was given, which is null when
			// it was opened by caller tag.
			ActivityCoinMall.show(this, -1, friendId);
			break;
		}
	}

	/**
	 * Passes only the non-card goods on to the expert list. Asking goes ahead when
	 * VotePrefrences.canAsk() holds or, failing that, when the selection holds at least one card;
	 * e.g. with no free ask left, a card plus two gifts opens the list with the two gifts, while
	 * two gifts alone only show a toast.
	 */
	private void gotoAsk(List<UserGood> res) {
		ArrayList<UserGood> userGoods = new ArrayList<UserGood>();
		boolean hasCard = false;
		for (UserGood u : res) {
			if (!u.isCard()) {
				userGoods.add(u);
			} else {
				hasCard = true;
			}
		}
		if (VotePrefrences.canAsk()) {
			ActivityExpertList.showDetail(mContext, userGoods);
			finish();
		} else {
			if (!hasCard) {
				Toast("今天免费提问机会已使用，继续提问需要购买一张咨询卡");
			} else {
				ActivityExpertList.showDetail(mContext, userGoods);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the adapter release its resources, when one was built.
		if (adapter != null)
			adapter.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A pull from the top reloads everything; a pull from the bottom only ends the animation,
		// as load(true) does not page.
		if (mPullToRefreshListView.hasPullFromTop()) {
			load(false);
		} else {
			load(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the type is taken from the new intent; the friend id and caller tag keep their
		// earlier values.
		type = intent.getIntExtra(KEY, -1);
		findViewById(R.id.usergood_ll_buy).setVisibility(View.VISIBLE);
		findViewById(R.id.usergood_ll_user).setVisibility(View.VISIBLE);
		findViewById(R.id.usergood_ll_buy).setOnClickListener(this);
		findViewById(R.id.usergood_ll_user).setOnClickListener(this);
		// Existing rows are only redrawn here; the onResume that follows onNewIntent then
		// refetches them under the new type.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		else
			load(false);
	}

}
