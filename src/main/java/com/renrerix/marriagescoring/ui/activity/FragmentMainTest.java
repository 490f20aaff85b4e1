/*
 * Shows two lists in one ListView: the left tab lists the local tests defined for the user's
 * current role, with ids updated from the server's test list, and the right tab lists the user's
 * paged test history from the server. Each load runs through a LocalWork kept in the base class's
 * mWork: the background step fetches data, and postInUiThread picks the adapter by isLeftChecked
 * and toggles the empty view. History rows can be commented on through a dialog. Comment points
 * are fetched on a plain thread and applied back on the UI through handlerPoint. The action bar's
 * right button opens a role picker, and a successful switch resets stored test state and reloads
 * the left tab.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ACache;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.ToastUtil;
import com.renrerix.marriagescoring.lib.tool.UniqueIdUtils;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._TestItem;
import com.renrerix.marriagescoring.manager.http.response5._TestItemDataSource;
import com.renrerix.marriagescoring.manager.http.response5._TestPointItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.test.ActivityTestComment;
import com.renrerix.marriagescoring.ui.activity.test.ActivityTestResult;
import com.renrerix.marriagescoring.ui.activity.test.ActivityTestStart;
import com.renrerix.marriagescoring.ui.adapter.TestHistoryGridAdapter;
import com.renrerix.marriagescoring.ui.adapter.TestInterGridAdapter;
import com.renrerix.marriagescoring.ui.dialog.CommentPostDialog;
import com.renrerix.marriagescoring.ui.dialog.DiscoveryDialog;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.ArrayList;
import java.util.List;

public class FragmentMainTest extends BaseMainFragment {

	public static final String TAG = FragmentMainTest.class.getSimpleName();
	private View emptyView;
	private ListView mGridInterView;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so the
	 * message posted from refreshPoint's worker thread runs onUnreadChange there. It passes no
	 * params, the only case that applies the cached test points.
	 */
	private Handler handlerPoint = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			onUnreadChange();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_test, null);
		super.init(v);
		this.emptyView = v.findViewById(R.id.empty);
		this.mGridInterView = (ListView) v.findViewById(R.id.testmore_gv2);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		super.setActionbar("测试", "已测");
		this.isLeftChecked = false;
		super.checkTab(true);
	}

	@Override
	protected void onTabChecked(boolean isLeft) {
		// An adapter left from an earlier load is reattached at once so the list is not blank
		// while refresh runs; with no adapter the list stays hidden until postInUiThread shows it.
		this.emptyView.setVisibility(View.GONE);
		if (isLeft) {
			super.setActionbarRightImage(R.drawable.actionbar_test_smile);
			if (this.mTestInterAdapter != null) {
				this.mGridInterView.setAdapter(mTestInterAdapter);
				this.mGridInterView.setFocusable(false);
			} else {
				this.mGridInterView.setVisibility(View.GONE);
			}
		} else {
			super.setActionbarRightImage(-1);
			if (this.mTestHistoryAdapter != null) {
				this.mGridInterView.setAdapter(mTestHistoryAdapter);
				this.mGridInterView.setFocusable(false);
			} else {
				this.mGridInterView.setVisibility(View.GONE);
			}
			// The history tab restarts paging here before refresh, because the history request
			// reads page.
			super.resetPage(false);
		}
		this.refresh(isLeft);
	}

	private void refresh(final boolean isLeft) {
		// A load still running for the other tab is cancelled so its result cannot post over this
		// one.
		if (super.mWork != null && super.mWork.isRunning()) {
			super.mWork.cancel();
		}
		super.mWork = new LocalWork<_TestItem>() {

			@Override
			protected void preInUiThread() {
			}

			@Override
			protected _TestItem loadDataInThread() {
				if (isLeft) {
					int roleType = UserPrefrences.getRole();
					// The role value from UserPrefrences is used directly as the index into
					// sTestLocal, so the local test set follows whichever role is stored.
					final Test[] arrays = MarryApplication.sTestLocal[roleType];
					List<Test> lists = new ArrayList<>();
					for (Test testMore : arrays) {
						lists.add(testMore);
					}
					mTestInterAdapter = new TestInterGridAdapter
							(getActivity(), lists) {
						@Override
						public void onItemtClick(Test mTest) {
							FragmentMainTest.this.setBlurBitmap(ActivityTestStart.TAG);
							ActivityTestStart.startEvaluation(getActivity(), mTest);
						}
					};
					_TestItem res = HttpProccess.getTestNewHttpProccess().testList();
					if (res != null) {
						if (res.isSuccessNew() && res.datasource != null) {
							// The server merge runs only if the left tab is still selected. For
							// each local item the server entries are scanned until resetId returns
							// true, and resetItem then writes the item back at the same index. An
							// item with no match is written back as it was.
							if (FragmentMainTest.this.isLeftChecked && FragmentMainTest.this.mTestInterAdapter != null) {
								for (int i = 0; i < mTestInterAdapter.getCount(); i++) {
									Test item = mTestInterAdapter.getItem(i);
									for (int j = 0; j < res.datasource.size(); j++) {
										_TestItemDataSource _TestItemDataSource1 = res.datasource.get(j);
										if (item.resetId(_TestItemDataSource1)) {
											break;
										}
									}
									mTestInterAdapter.resetItem(i, item);
								}
							}
						}
					}
					// The left branch always returns null; postInUiThread ignores res for this tab
					// and only attaches mTestInterAdapter.
					return null;
				} else {
					// Requests 16 history rows for the current page.
					return HttpProccess.getTestNewHttpProccess().userTest(page, 16);
				}
			}

			@Override
			protected void postInUiThread(_TestItem res) {
				FragmentMainTest.this.mGridInterView.setVisibility(View.VISIBLE);
				FragmentMainTest.this.emptyView.setVisibility(View.GONE);
				FragmentMainTest.this.mGridInterView.setFocusable(false);
				if (FragmentMainTest.this.isLeftChecked) {
					FragmentMainTest.this.mGridInterView.setAdapter(FragmentMainTest.this.mTestInterAdapter);
					mGridInterView.setFocusable(false);
				} else {
					if (res != null && res.isSuccessNew() && res.datasource != null) {
						// Later pages are appended to the existing adapter. Page 1, or a missing
						// adapter, builds a new one: for example, a reload after resetPage starts
						// a fresh list instead of adding rows to the old one.
						if (mTestHistoryAdapter != null && FragmentMainTest.this.page != 1) {
							mTestHistoryAdapter.append(res.datasource);
							mTestHistoryAdapter.notifyDataSetChanged();
						} else {
							int roleType = UserPrefrences.getRole();
							final Test[] arrays = MarryApplication.sTestLocal[roleType];
							mTestHistoryAdapter = new TestHistoryGridAdapter
									(getActivity(), res.datasource) {
								@Override
								public void onItemtClick(Test mTest) {
									FragmentMainTest.this.setBlurBitmap(ActivityTestResult.TAG);
									ActivityTestResult.showResult(getActivity(), mTest);
								}

								@Override
								public void onCommentClick(Test mTest) {
									if (!mTest.isCommented) {
										FragmentMainTest.this.replyComment(mTest);
									} else {
										ActivityTestComment.showComment(getActivity(), mTest);
									}
								}
							};
							// Gives the history adapter the local test definitions for the current
							// role, next to the server rows.
							mTestHistoryAdapter.setTest(arrays);
							FragmentMainTest.this.mGridInterView.setAdapter(mTestHistoryAdapter);
						}
						FragmentMainTest.this.refreshPoint();
					} else {
						// A failed or empty response drops the adapter, so the check below shows
						// the empty view.
						FragmentMainTest.this.mTestHistoryAdapter = null;
					}
					if (FragmentMainTest.this.mTestHistoryAdapter == null ||
							FragmentMainTest.this.mTestHistoryAdapter.isEmpty()) {
						FragmentMainTest.this.mGridInterView.setVisibility(View.GONE);
						FragmentMainTest.this.emptyView.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			protected void onNetDisConnected() {
				super.onNetDisConnected();
			}
		}.run();
	}

	@Override
	public void onResume() {
		// Passing TAG makes params non-empty, so resuming updates only the tab badges and leaves
		// the test points as they are.
		onUnreadChange(TAG);
		super.onResume();
	}

	private void refreshPoint() {
		// Points are only needed when history rows exist to show them.
		if (mTestHistoryAdapter == null || mTestHistoryAdapter.getCount() <= 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// After this call finishes on the worker thread, the handler message makes
				// onUnreadChange read the "TestPoint" object from ACache.
				TipViewModel.getInstance().getTestPoint();
				handlerPoint.sendEmptyMessage(0);
			}
		}).start();
	}

	private void replyComment(final Test mTest) {
		new CommentPostDialog(getActivity(), mTest, BitmapUtil.blurView(getActivity(), FragmentMainTest.this.mContainer)) {
			@Override
			public void onCommit(int length, final String str) {
				// The dialog stays open when the text is rejected: empty text, or a length outside
				// 3 to 280. A 2-character comment is refused, a 3-character one is sent.
				if (TextUtils.isEmpty(str)) {
					ToastUtil.showMessage("亲，请输入评论内容哦！");
				} else if (str.length() < 3 || str.length() > 280) {
					ToastUtil.showMessage("字数限制在3-280之内");
				} else {
					this.dismiss();
					new Work<BaseHttpResponse>() {
						@Override
						protected void preInUiThread() {
							FragmentMainTest.this.showLoadingView("提交评论中，请稍后");
						}

						@Override
						protected BaseHttpResponse loadDataInThread() {
							return HttpProccess.getTestNewHttpProccess().saveComment(mTest.id, str, null);
						}

						@Override
						protected void postInUiThread(BaseHttpResponse res) {
							FragmentMainTest.this.dismissLoadingView();
							if (res != null && res.isSuccessNew()) {
								// Stores a per-test "comment_" flag and sets isCommented. After
								// that, onCommentClick opens the comment screen instead of this
								// dialog.
								UserPrefrences.set("comment_" + mTest.id, true);
								ToastUtil.showMessage("评论成功");
								mTest.isCommented = true;
								ActivityTestComment.showComment(FragmentMainTest.this.getActivity(), mTest);
							}
						}
					}.run();
				}
			}
		}.show();
	}

	@Override
	public void onActionbarRightClick() {
		int res = 0;
		int id = UserPrefrences.getRole();
		// res is the dialog position of the current role
		if (id == 1 || id == 3 || id == 5) {
			// Roles 1, 3 and 5 map to dialog positions 1, 2 and 0 in the order listed here. For
			// example, role 3 is at index 2, so res is 2.
			int[] posi = new int[]{5, 1, 3};
			for (int i = 0; i < posi.length; i++) {
				if (posi[i] == id) {
					res = i;
					break;
				}
			}
		} else {
			// Other roles use 4, 0 and 2. A role in neither list keeps the default position 0.
			int[] posi = new int[]{4, 0, 2};
			for (int i = 0; i < posi.length; i++) {
				if (posi[i] == id) {
					res = i;
					break;
				}
			}
		}
		DiscoveryDialog dialog = new DiscoveryDialog(getActivity(), res){
			@Override
			protected String[] getDesc() {
				return RoleType.getPicRoleName(UserPrefrences.getRole());
			}
		};
		dialog.setCallback(new ICallBack(){
			@Override
			public void onCallBack(Object... params) {
				// Only a single Integer position is acted on. RoleType converts that position,
				// together with the current role, back into a role type.
				if (params != null && params.length == 1) {
					Object item = params[0];
					if (item instanceof Integer) {
						int position = (int) item;
						pickRole(RoleType.getPickRoleType(UserPrefrences.getRole(), position));
					}
				}
			}
		});
		dialog.show();
	}

	private void pickRole(final int roleType){
		// Picking the role already stored only shows a toast and sends no request.
		if (roleType == UserPrefrences.getRole()) {
			ToastUtil.showMessage("当前已经是该角色");
			return;
		}
		id = UserPrefrences.getUserId();
		if (TextUtils.isEmpty(id)) {
			id = UniqueIdUtils.getDeviceId(getActivity()) + System.currentTimeMillis();
		}
		new Work<BaseHttpResponse>(

		) {
			@Override
			protected void preInUiThread() {
				showLoadingView("正在转换角色！");
			}

			@Override
			protected BaseHttpResponse loadInThread() {
				// The role type indexes RoleType.ROLE to get the code sent to the server.
				return HttpProccess.getUserHttpProccess().updateRoleCode(RoleType.ROLE[roleType]);
			}

			@Override
			protected void postInUiThread(BaseHttpResponse response) {
				super.postInUiThread(response);
				if (response != null && response.isSuccess()) {
					ToastUtil.showMessage("转换成功！");
					// Test state from the previous role is cleared. The new role is stored before
					// checkTab reloads, so the left list is rebuilt from the new role's entry in
					// sTestLocal.
					TestPrefrences.setUserTested(false);
					UserPrefrences.setAffairTested(false);
					UserPrefrences.setUserTestIcon(-1);
					UserPrefrences.setRole(roleType);
					UserInfoViewModel.getInstance().getUserInfoInThread(null);
					FilePrefrences.clearCache();
					isLeftChecked = false;
					checkTab(true);
				} else {
					ToastUtil.showMessage("创建失败，请稍后重试！");
				}
			}
		}.run();
	}


	@Override
	public void onUnreadChange(Object... params) {
		// Skips all view work once the fragment has no activity, as when a late handler message
		// arrives.
		if (this.getActivity() == null) {
			return;
		}
		if (mTabUnreadLeft != null) {
			// The left tab never shows an unread badge; the right one shows when the stored test
			// comment count is above zero.
			mTabUnreadLeft.setVisibility(View.GONE);
		}

		if (mTabUnreadRight != null) {
			int count = UnreadPrefrences.getTestComment();
			mTabUnreadRight.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}

		// Cached points are applied only on calls without params, and only when history rows
		// exist. A missing cache entry leaves the rows unchanged.
		if ((params == null || params.length == 0)
				&& this.mTestHistoryAdapter != null && mTestHistoryAdapter.getCount() > 0) {
			_TestPointItemDataSource res = (_TestPointItemDataSource) ACache.get(
					getActivity()).getAsObject("TestPoint");
			if (res != null) {
				mTestHistoryAdapter.setPoint(res.forUserComment, res.comment);
				mTestHistoryAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Both adapters stay null until their first load. mTestHistoryAdapter is set back to null when
	 * a history load fails.
	 */
	TestHistoryGridAdapter mTestHistoryAdapter;
	TestInterGridAdapter mTestInterAdapter;
	private String id = UserPrefrences.getUserId();
}
