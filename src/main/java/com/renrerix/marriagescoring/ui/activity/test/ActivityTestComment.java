/*
 * Shows the comments for one test in three stacked lists (comments addressed to the user, top
 * comments and the newest comments) and lets the user post a comment or a reply through a
 * CommentDialog. refresh starts a background thread that runs three requests in turn. Each result
 * is posted to the main-thread handler under code 1, 2 or 3, and the handler rebuilds or hides the
 * matching list. Later pages are appended along two paths: the more button for the user's list,
 * paged by tomePage, and reaching the bottom of the scroll view for the newest list.
 * replayCommentId carries the reply target from a list tap or onReply to the commit request.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._TestCommentItem;
import com.renrerix.marriagescoring.manager.http.response5._TestCommentItemDataSource;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.TestCommentAdapter;
import com.renrerix.marriagescoring.ui.dialog.CommentDialog;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.view.OverScrollView;

/**
 * Registered as the item click listener of all three lists, so onItemClick tells them apart by the
 * parent view id.
 */
public class ActivityTestComment extends BaseActivity implements AdapterView.OnItemClickListener {

	private OverScrollView overScrollView;
	private CommentDialog mCommentDialog;

	private Test mTest;
	private ListView tomeListView, hotListView, newListView;
	/**
	 * Each adapter stays null until the first successful result for its list arrives, which is why
	 * onItemClick and more check for null.
	 */
	private TestCommentAdapter mCommentTomeAdapter, mCommentHotwAdapter, mCommentNewAdapter;
	private View moreView;

	/**
	 * Any intent that starts this screen must carry a Test under the "test" key, because onCreate
	 * reads that extra and dereferences it without a check.
	 */
	public static void showComment(Activity context, Test test) {
		Intent intent = new Intent(context, ActivityTestComment.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("test", test);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mTest = (Test) getIntent().getSerializableExtra("test");

		setContentView(R.layout.activity_test_comment);
		super.initActionbar();
		super.setTransStatubar(mTest.color);

		mActionbar.setBarBackgroundColor(mTest.color);
		mActionbar.setTitle(mTest.title);
		// Both paging paths use the pageSize of 10, and so do the checks that decide whether the
		// more button appears.
		pageSize = 10;
		overScrollView = (OverScrollView) findViewById(R.id.comment_sv);
		// Reaching the bottom of the scroll view loads the next page of the newest list.
		overScrollView.setOnScrollListener(new OverScrollView.IScrollListener() {
			@Override
			public void onMove2Bottom() {
				more();
			}
		});
		initCommentDialog();
		findViewById(R.id.comment_ll_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentDialog(null);
			}
		});

		// The more button stays hidden until a first result reports more user comments than one
		// page holds.
		moreView = findViewById(R.id.comment_tv_tomemore);
		moreView.setVisibility(View.GONE);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Work<BaseHttpResponse>() {

					@Override
					protected void preInUiThread() {
						moreView.setVisibility(View.GONE);
						// tomePage is advanced before the request is made, so the request asks for
						// the following page.
						tomePage++;
					}

					@Override
					protected BaseHttpResponse loadDataInThread() {
						return HttpProccess.getTestNewHttpProccess().forUserComment(mTest.id, tomePage, pageSize);
					}

					@Override
					protected void postInUiThread(BaseHttpResponse result) {
						if (result != null && result instanceof _TestCommentItem) {
							_TestCommentItem res = (_TestCommentItem) result;
							if (res.isSuccessNew() && res.datasource != null) {
								mCommentTomeAdapter.append(res.datasource);
								mCommentTomeAdapter.notifyDataSetChanged();
								// The button comes back when this page was full, or when the total
								// in the first item's countForUserComment exceeds the rows now
								// held. With a total of 23 and pages of 10, 10 and 3, the adapter
								// holds 23 and the last page is short, so the button stays hidden.
								if (res.datasource.size() == pageSize) {
									moreView.setVisibility(View.VISIBLE);
								}
								if (res.datasource.size() > 0) {
									_TestCommentItemDataSource item = res.datasource.get(0);
									// A count that is not numeric is skipped, which leaves only
									// the full-page rule.
									try {
										if (Integer.parseInt(item.countForUserComment) > mCommentTomeAdapter.getCount()) {
											moreView.setVisibility(View.VISIBLE);
										}
									} catch (Exception e) {
									}
								}
							}
						}
					}
				}.run();
			}
		});

		this.tomeListView = (ListView) findViewById(R.id.comment_lv_tome);
		this.hotListView = (ListView) findViewById(R.id.comment_lv_hot);
		this.newListView = (ListView) findViewById(R.id.comment_lv_new);

		this.tomeListView.setOnItemClickListener(this);
		this.hotListView.setOnItemClickListener(this);
		this.newListView.setOnItemClickListener(this);

		tomeListView.setVisibility(View.GONE);
		findViewById(R.id.comment_tv_tome).setVisibility(View.GONE);
		hotListView.setVisibility(View.GONE);
		findViewById(R.id.comment_tv_hot).setVisibility(View.GONE);
		newListView.setVisibility(View.GONE);
		findViewById(R.id.comment_tv_new).setVisibility(View.GONE);

		refresh();
	}

	private void initCommentDialog() {
		this.mCommentDialog = new CommentDialog(this) {
			@Override
			public void onCommit(int length, String str) {
				String commentContent;
				// A length of 0 means a plain comment, so any stored reply target is cleared
				// first.
				if (length > 0) {
					commentContent = str.substring(length).trim();
				} else {
					replayCommentId = null;
					commentContent = str;
				}
				// Blank text leaves the dialog open and only shows a prompt.
				if (TextUtils.isEmpty(commentContent)) {
					Toast("请输入评论内容");
				} else {
					dismiss();
					// The text is copied into a local so the background request can capture it.
					// replayCommentId, by contrast, is read from the field at the moment the
					// request runs.
					String strComment = commentContent;
					new Work<BaseHttpResponse>() {
						@Override
						protected void preInUiThread() {
							showLoadingView("提交评论中，请稍后");
						}

						@Override
						protected BaseHttpResponse loadDataInThread() {
							return HttpProccess.getTestNewHttpProccess().saveComment(mTest.id, strComment, replayCommentId);
						}

						@Override
						protected void postInUiThread(BaseHttpResponse res) {
							dismissLoadingView();
							if (res != null && res.isSuccessNew()) {
								Toast("评论成功");
								// After a successful post the dialog is told the commit succeeded,
								// and all three lists are reloaded.
								mCommentDialog.isCommitSucc();
								refresh();
							}
						}
					}.run();
				}

			}
		};
	}

	/**
	 * Id of the comment being replied to, or null for a top-level comment. List taps and onReply
	 * set it, and a plain commit clears it.
	 */
	private String replayCommentId = null;
	/**
	 * 1-based page of the user's list. refresh resets it and the more button advances it.
	 */
	int tomePage = 1;

	private void showCommentDialog(String userName) {
		this.mCommentDialog.setReply(userName);
		this.mCommentDialog.show();
	}

	private void refresh() {
		pageRefresh();
		// tomePage goes back to 1 before the thread starts, so the first request and the handler's
		// tomePage == 1 check both see page 1.
		tomePage = 1;
		overScrollView.resetScrollState(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The requests run one after another on this thread, and each result is posted as
				// soon as it returns, so the lists can fill in at different times. A null result
				// is posted as well and hides its list.
				handlerMessage(1, HttpProccess.getTestNewHttpProccess().forUserComment(mTest.id, tomePage, pageSize));
				handlerMessage(2, HttpProccess.getTestNewHttpProccess().topComment(mTest.id));
				handlerMessage(3, HttpProccess.getTestNewHttpProccess().commentList(mTest.id, page, pageSize));
			}

		}).start();
	}

	/**
	 * onDestroy sets this flag so the handler drops results that arrive after the screen is gone,
	 * because nothing stops the loading thread.
	 */
	private boolean destroy = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroy = true;
	}

	/**
	 * Created while the activity is constructed on the main thread, so dispatchMessage runs on
	 * that thread and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (destroy) {
				return;
			}
			Object result = msg.obj;
			_TestCommentItem res;
			_TestCommentItemDataSource item;
			switch (msg.what) {
			// Code 1 is comments to the user. Any result that is not a _TestCommentItem hides the
			// list and its header.
			case 1:
				moreView.setVisibility(View.GONE);
				if (result == null || !(result instanceof _TestCommentItem)) {
					tomeListView.setVisibility(View.GONE);
					findViewById(R.id.comment_tv_tome).setVisibility(View.GONE);
					break;
				}
				res = (_TestCommentItem) result;
				if (res.isSuccessNew() && res.datasource != null) {
					// Each refresh replaces the adapter instead of appending to it, so pages
					// loaded earlier with the more button are dropped.
					mCommentTomeAdapter = new TestCommentAdapter(ActivityTestComment.this, res.datasource);
					tomeListView.setAdapter(mCommentTomeAdapter);
					if (res.datasource.size() > 0) {
						item = res.datasource.get(0);
						if (tomePage == 1) {
							// For the first page only, the newest item's testId and createDate are
							// saved through TestPrefrences.
							TestPrefrences.setForUserTestCommentTime(item.testId, item.createDate);
						}
						try {
							// The total comes from the first item. With a total of 23 and a
							// pageSize of 10 the more button appears.
							if (Integer.parseInt(item.countForUserComment) > pageSize) {
								moreView.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
						}
						((TextView) findViewById(R.id.comment_tv_tome)).setText("给我的留言(" + item.countForUserComment
								+ ")");
						tomeListView.setVisibility(View.VISIBLE);
						findViewById(R.id.comment_tv_tome).setVisibility(View.VISIBLE);
					} else {
						tomeListView.setVisibility(View.GONE);
						findViewById(R.id.comment_tv_tome).setVisibility(View.GONE);
					}
				} else {
					tomeListView.setVisibility(View.GONE);
					findViewById(R.id.comment_tv_tome).setVisibility(View.GONE);
				}
				break;
			// Code 2 is top comments, which are not paged. The header count comes from
			// countTopComment.
			case 2:
				if (result == null || !(result instanceof _TestCommentItem)) {
					hotListView.setVisibility(View.GONE);
					findViewById(R.id.comment_tv_hot).setVisibility(View.GONE);
					break;
				}
				res = (_TestCommentItem) result;
				if (res.isSuccessNew() && res.datasource != null) {
					mCommentHotwAdapter = new TestCommentAdapter(ActivityTestComment.this, res.datasource);
					hotListView.setAdapter(mCommentHotwAdapter);
					if (res.datasource.size() > 0) {
						item = res.datasource.get(0);
						((TextView) findViewById(R.id.comment_tv_hot)).setText("热门留言(" + item.countTopComment + ")");
						hotListView.setVisibility(View.VISIBLE);
						findViewById(R.id.comment_tv_hot).setVisibility(View.VISIBLE);
					} else {
						hotListView.setVisibility(View.GONE);
						findViewById(R.id.comment_tv_hot).setVisibility(View.GONE);
					}
				} else {
					hotListView.setVisibility(View.GONE);
					findViewById(R.id.comment_tv_hot).setVisibility(View.GONE);
				}

				break;
			// Code 3 is the first load of the newest list, using the shared page value. The
			// loading indicator and its text are hidden first, whatever the result.
			case 3:
				findViewById(R.id.comment_moreloading).setVisibility(View.INVISIBLE);
				findViewById(R.id.comment_moreloading_des).setVisibility(View.GONE);
				if (result == null || !(result instanceof _TestCommentItem)) {
					newListView.setVisibility(View.GONE);
					findViewById(R.id.comment_tv_new).setVisibility(View.GONE);
					// A failed or empty newest list scrolls back to the top through move2Top.
					move2Top();
					break;
				}

				res = (_TestCommentItem) result;
				if (res.isSuccessNew() && res.datasource != null) {
					mCommentNewAdapter = new TestCommentAdapter(ActivityTestComment.this, res.datasource);
					newListView.setAdapter(mCommentNewAdapter);
					if (res.datasource.size() > 0) {
						item = res.datasource.get(0);
						if (page == 1) {
							TestPrefrences.setTestCommentTime(item.testId, item.createDate);
						}
						((TextView) findViewById(R.id.comment_tv_new)).setText("最新留言(" + item.countTestComment + ")");
						newListView.setVisibility(View.VISIBLE);
						findViewById(R.id.comment_tv_new).setVisibility(View.VISIBLE);
						// resetScrollState(true) is called only when this list has rows. Every
						// other outcome leaves the false that refresh set.
						overScrollView.resetScrollState(true);
					} else {
						newListView.setVisibility(View.GONE);
						findViewById(R.id.comment_tv_new).setVisibility(View.GONE);
						move2Top();
					}
				} else {
					newListView.setVisibility(View.GONE);
					findViewById(R.id.comment_tv_new).setVisibility(View.GONE);
					move2Top();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wraps a result in a Message so the loading thread can hand it to the handler, with what
	 * selecting the list.
	 */
	private void handlerMessage(int what, Object res) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = res;
		handler.sendMessage(msg);
	}

	/**
	 * Makes the hot header focusable and gives it focus, then smooth-scrolls the scroll view to
	 * 0,0.
	 */
	protected void move2Top() {
		View topView = findViewById(R.id.comment_tv_hot);
		topView.setFocusable(true);
		topView.setFocusableInTouchMode(true);
		topView.requestFocus();
		overScrollView.smoothScrollTo(0, 0);
	}

	private void more() {
		// Does nothing until a first newest-list result has created the adapter.
		// resetScrollState(false) is called before the request, and true is passed again only
		// after a non-empty page. An empty page shows the comment_moreloading_des text instead.
		if (mCommentNewAdapter != null) {
			findViewById(R.id.comment_moreloading).setVisibility(View.VISIBLE);
			overScrollView.resetScrollState(false);
			new Work<BaseHttpResponse>() {
				@Override
				protected void preInUiThread() {
					resetPage(true);
				}

				@Override
				protected BaseHttpResponse loadDataInThread() {
					return HttpProccess.getTestNewHttpProccess().commentList(mTest.id, page, pageSize);
				}

				@Override
				protected void postInUiThread(BaseHttpResponse result) {
					findViewById(R.id.comment_moreloading).setVisibility(View.INVISIBLE);
					if (result != null && result instanceof _TestCommentItem) {
						_TestCommentItem res = (_TestCommentItem) result;
						if (res.isSuccessNew() && res.datasource != null) {
							mCommentNewAdapter.append(res.datasource);
							mCommentNewAdapter.notifyDataSetChanged();
							if (res.datasource.size() > 0) {
								overScrollView.resetScrollState(true);
							} else {
								findViewById(R.id.comment_moreloading_des).setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}.run();
		}
	}

	/**
	 * Works like tapping a row in the user's list: the reply goes to the comment's own id and to
	 * its author's nickname.
	 */
	public void onReply(_TestCommentItemDataSource item) {
		this.replayCommentId = item.commentId;
		showCommentDialog(item.nickName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		_TestCommentItemDataSource item;
		switch (parent.getId()) {
		case R.id.comment_lv_tome:
			// Ignores taps that come before the adapter exists or while it holds no rows.
			if (this.mCommentTomeAdapter == null || this.mCommentTomeAdapter.isEmpty()) {
				return;
			}
			item = this.mCommentTomeAdapter.getItem(position);
			this.replayCommentId = item.commentId;
			showCommentDialog(item.nickName);
			break;
		case R.id.comment_lv_hot:
			if (this.mCommentHotwAdapter == null || this.mCommentHotwAdapter.isEmpty()) {
				return;
			}
			item = this.mCommentHotwAdapter.getItem(position);
			// A row that is itself a reply (toCommentId set and not the text "null") redirects the
			// reply to the comment it answered and to that comment's author.
			if (TextUtils.isEmpty(item.toCommentId) || item.toCommentId.equals("null")) {
				this.replayCommentId = item.commentId;
				showCommentDialog(item.nickName);
			} else {
				this.replayCommentId = item.toCommentId;
				showCommentDialog(item.toNickName);
			}
			break;
		case R.id.comment_lv_new:

			if (this.mCommentNewAdapter == null || this.mCommentNewAdapter.isEmpty()) {
				return;
			}
			item = this.mCommentNewAdapter.getItem(position);
			if (TextUtils.isEmpty(item.toCommentId) || item.toCommentId.equals("null")) {
				this.replayCommentId = item.commentId;
				showCommentDialog(item.nickName);
			} else {
				this.replayCommentId = item.toCommentId;
				showCommentDialog(item.toNickName);
			}
			break;
		}
	}

	/**
	 * The action bar's right button has no action on this screen.
	 */
	@Override
	public void onActionbarRightClick() {
	}
}
