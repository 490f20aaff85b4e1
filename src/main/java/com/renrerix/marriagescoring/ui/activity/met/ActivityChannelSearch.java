/*
 * Searches channels by keyword: four rows of hot keywords, first filled from a local list and then
 * partly replaced by labels from the server, sit above a result list. A keyword reaches
 * searchAction from the keyboard's editor action or from a tap on a keyword row through
 * onCallBack. searchAction hides the rows and runs a Work that turns the server's channel items
 * into Channel models for the ChannelAdapter. The clear button brings the rows back and empties
 * the list, and tapping a result opens its detail through ActivityTopic.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Channel;
import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.manager.http.response._ChannelSearch;
import com.renrerix.marriagescoring.manager.http.response._ChannelSearchItem;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.ChannelAdapter;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.view.SearchKeyView;

import java.util.ArrayList;
import java.util.List;

public class ActivityChannelSearch extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ICallBack {
	/**
	 * Twenty-four local keywords, which getSubString cuts into four rows of count words each: row
	 * r takes indices count*r to count*r+count-1. The array must hold at least count*4 entries, or
	 * the initial row fills in onCreate go out of bounds.
	 */
	private static final String[] HOTKEY = { "表白", "暗恋", "恋人", "爱情", "浪漫", "快乐", "婚前", "对象", "婚后", "暧昧", "失恋", "分手",
			"男友", "女友", "男人", "女人", "前任", "情侣", "男孩", "女孩", "出轨", "老婆", "已婚", "老公" };

	private EditText mSearchKeyView;
	private SearchKeyView mKeyView4;
	private SearchKeyView mKeyView3;
	private SearchKeyView mKeyView2;
	private SearchKeyView mKeyView1;
	private View mHotContainerView;
	private ImageButton mBtnSearchClean;
	private ListView mListView;
	private ChannelAdapter mTopicAdapter;
	/**
	 * Labels per hot-key row. Every index range in the row-splitting loader and in getSubString is
	 * a multiple of it.
	 */
	private int count = 6;

	/**
	 * Per-row display settings indexed by row 0 to 3 and passed with the labels to each
	 * SearchKeyView. The colors are black with alpha falling from the first row to the last.
	 */
	float speed[] = new float[] { 0.8f, 1.1f, 0.6f, 0.9f };
	int size[] = new int[] { 21, 21, 21, 21 };
	int color[] = new int[] { 0xDD000000, 0xAA000000, 0x66000000, 0x22000000 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_search);
		super.setTransStatubar(getResources().getColor(R.color.met_actionbar));

		mKeyView1 = (SearchKeyView) findViewById(R.id.topicsearch_1);
		mKeyView2 = (SearchKeyView) findViewById(R.id.topicsearch_2);
		mKeyView3 = (SearchKeyView) findViewById(R.id.topicsearch_3);
		mKeyView4 = (SearchKeyView) findViewById(R.id.topicsearch_4);

		mSearchKeyView = (EditText) findViewById(R.id.topicsearch_et);
		mListView = (ListView) findViewById(R.id.topicsearch_lv);
		mHotContainerView = findViewById(R.id.topicsearch_ll_hot);
		findViewById(R.id.topicsearch_btn_cancel).setOnClickListener(this);
		mBtnSearchClean = (ImageButton) findViewById(R.id.topicsearch_clean);
		mBtnSearchClean.setOnClickListener(this);

		mTopicAdapter = new ChannelAdapter(this);
		mTopicAdapter.setTheme(1);
		mListView.setAdapter(mTopicAdapter);
		mListView.setOnItemClickListener(this);

		List<String> hotKey = new ArrayList<String>();
		for (int i = 0; i < HOTKEY.length; i++) {
			hotKey.add(HOTKEY[i]);
		}

		// Returns source unchanged, so typed text is never altered. It only makes the clear button
		// visible on each edit.
		mSearchKeyView.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (end > 0) {
					mBtnSearchClean.setVisibility(View.VISIBLE);
				} else {
					if (dstart == 0) {
						mBtnSearchClean.setVisibility(View.VISIBLE);
					} else {
						mBtnSearchClean.setVisibility(View.VISIBLE);
					}
				}

				return source;
			}
		} });
		// Any editor action with non-empty text starts a search. Returning true consumes the
		// action even when the text is empty.
		mSearchKeyView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String keyword = mSearchKeyView.getText().toString();
				if (!TextUtils.isEmpty(keyword)) {
					searchAction(keyword);
				}
				return true;
			}
		});

		// Fill the four hot-key rows with server labels, count labels per row
		new Work() {
			// Written by loadInThread and read by postInUiThread. A null entry leaves that row
			// with its local labels.
			private final String[][] rows = new String[4][];

			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				SearchKeyView[] views = { mKeyView1, mKeyView2, mKeyView3, mKeyView4 };
				for (int r = 0; r < rows.length; r++) {
					if (rows[r] != null) {
						views[r].setContentSizeColor(rows[r], speed[r], size[r], color[r]);
					}
				}
			}

			protected Object loadInThread() {
				List<Channel> lists = new ArrayList<Channel>();
				_ChannelSearch res = HttpProccess.getChannelHttpProccess().getSearchChannelLabel();
				if (res == null || res.searchChannel == null) {
					return lists;
				}

				// Each row buffer starts as a copy of the matching local HOTKEY slice, so a row
				// that gets fewer than count server labels keeps local words in its remaining
				// slots.
				String[] keys = getSubString(count * 0, count * 1);

				int i = 0;
				// Items are dealt in order into rows of count: indices 0-5 go to row 0, 6-11 to
				// row 1, 12-17 to row 2, and 18 onward to row 3. A row is stored once its last
				// slot is filled, and a fresh buffer is then started. Labels past the 24th fail
				// the length checks and are dropped.
				for (_ChannelSearchItem item : res.searchChannel) {
					if (i < count - 1) {// 1-5
						keys[i] = item.label;
					} else if (i == count - 1) {// 6
						keys[i] = item.label;// 6

						rows[0] = keys;

						// 2
						keys = getSubString(count * 1, count * 2);
					} else if (i > count - 1 && i < count * 2 - 1) {
						keys[i - count] = item.label;
					} else if (i == count * 2 - 1) {// 12
						keys[i - count] = item.label;// 12

						rows[1] = keys;
						// 3
						keys = getSubString(count * 2, count * 3);
					} else if (i > count * 2 - 1 && i < count * 3 - 1) {
						if (i - count * 2 < keys.length) {
							keys[i - count * 2] = item.label;
						}
					} else if (i == count * 3 - 1) {// 18
						keys[i - count * 2] = item.label;// 18
						rows[2] = keys;
						// 4
						keys = getSubString(count * 3, count * 4);
					} else if (i > count * 3 - 1) {
						if (i - count * 3 < keys.length) {
							keys[i - count * 3] = item.label;
						}
					}

					i++;
				}

				// Stores the last, partly filled buffer into its row, checking the highest row
				// first. With 8 labels, i ends at 8, so rows[1] gets two server labels followed by
				// HOTKEY[8..11]. With no labels, rows[0] is set to the untouched local slice.
				if (i > count * 3 - 1) {
					rows[3] = keys;
				} else if (i > count * 2 - 1) {
					rows[2] = keys;
				} else if (i > count * 1 - 1) {
					rows[1] = keys;
				} else if (i > count * 0 - 1) {
					rows[0] = keys;
				}

				// lists is always empty here, and postInUiThread reads rows, not this result.
				return lists;
			}
		}.run();

		// Each row first shows its local slice. postInUiThread replaces only the rows that the
		// loader stored.
		mKeyView1.setContentSizeColor(getSubString(count * 0, count * 1), speed[0], size[0], color[0]);
		mKeyView2.setContentSizeColor(getSubString(count * 1, count * 2), speed[1], size[1], color[1]);
		mKeyView3.setContentSizeColor(getSubString(count * 2, count * 3), speed[2], size[2], color[2]);
		mKeyView4.setContentSizeColor(getSubString(count * 3, count * 4), speed[3], size[3], color[3]);

		// Taps on a keyword row come back through onCallBack, which runs a search.
		mKeyView1.setCallBack(this);
		mKeyView2.setCallBack(this);
		mKeyView3.setCallBack(this);
		mKeyView4.setCallBack(this);
	}

	/**
	 * Copies HOTKEY[start..end) into a new array. end must not exceed HOTKEY.length.
	 */
	private String[] getSubString(int start, int end) {
		String[] res = new String[end - start];
		for (int i = 0; i < res.length; i++) {
			res[i] = HOTKEY[start + i];
		}
		return res;
	}

	/**
	 * Hides the hot-key rows and the keyboard and puts the keyword in the field with the cursor at
	 * its end, then fetches matching channels.
	 */
	private void searchAction(final String key) {
		mHotContainerView.setVisibility(View.GONE);
		Common.hideSoftInputFromWindow(this);
		mSearchKeyView.setText(key);
		mSearchKeyView.setSelection(key.length());
		mSearchKeyView.clearFocus();

		// A search is skipped while the previous mWork is still running, so a quick second query
		// is dropped rather than queued.
		if (mWork == null || !mWork.isRunning()) {
			mWork = new Work<Object>() {
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					List<Channel> lists = (List<Channel>) res;
					mTopicAdapter.setDatas(lists);
					mTopicAdapter.notifyDataSetChanged();
					// An empty result still replaces the list and shows a notice. This includes a
					// null response or one without channels.
					if (lists.size() == 0) {
						ActivityChannelSearch.this.Toast("暂时没有该关键字的频道！");
					}
				}

				protected Object loadInThread() {
					List<Channel> lists = new ArrayList<Channel>();
					_Channel res = HttpProccess.getChannelHttpProccess().getChannelInfomationByNames(key, 20);
					if (res == null || res.channels == null) {
						return lists;
					}

					for (_ChannelItem item : res.channels) {
						Channel channel = new Channel(item);
						lists.add(channel);
					}

					return lists;
				}
			}.run();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topicsearch_btn_cancel:
			finish();
			break;
		// Returns to the starting state: empty field, hot-key rows visible and an empty result
		// list.
		case R.id.topicsearch_clean:
			mSearchKeyView.setText("");
			mBtnSearchClean.setVisibility(View.VISIBLE);
			mHotContainerView.setVisibility(View.VISIBLE);
			mTopicAdapter.setDatas(new ArrayList<Channel>());
			mTopicAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActionbarRightClick() {
	}

	@Override
	public void onCallBack(Object... params) {
		// Only the first parameter is used as the keyword, through toString.
		searchAction(params[0].toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's current data, which is the result of the last search.
		ActivityTopic.showDetail(this, mTopicAdapter.getItem(position));
	}
}
