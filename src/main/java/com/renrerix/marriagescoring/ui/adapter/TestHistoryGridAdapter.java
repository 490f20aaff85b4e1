/*
 * Shows a grid of tests the user has taken, styling each cell by looking up its test id in maps
 * built from local Test definitions and showing a point marker when unread counts exist. setTest
 * supplies the color, background and title for each id, and setPoint replaces the two count maps
 * that fillView checks. The comment area of a cell needs a login; tapping it clears that test's
 * counts from both maps and from the stored unread total, then calls onCommentClick. Tapping the
 * cell body calls onItemtClick. Both hooks do nothing unless overridden.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.http.response5._TestItemDataSource;
import com.renrerix.marriagescoring.manager.http.response5._TestPointCommentItemDataSource;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestHistoryGridAdapter extends BaseListAdapter<_TestItemDataSource> {
    public final static String TAG = TestHistoryGridAdapter.class.getSimpleName();
    /**
     * All five maps are keyed by test id.
     */
    HashMap<String, Integer> colorMaps = new HashMap<String, Integer>();
    HashMap<String, Integer> bgMaps = new HashMap<String, Integer>();
    HashMap<String, String> title = new HashMap<String, String>();
    HashMap<String, Integer> pointsForUser = new HashMap<String, Integer>();
    HashMap<String, Integer> pointsComment = new HashMap<String, Integer>();

    public TestHistoryGridAdapter(Context context) {
        super(context, new ArrayList<_TestItemDataSource>());
    }

    public TestHistoryGridAdapter(Context context, List<_TestItemDataSource> lists) {
        super(context, lists);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.item_testhistory;
    }

    /**
     * Adds or overwrites entries by id without clearing first, so ids from earlier calls remain.
     */
    public void setTest(Test[] localTests) {
        for (int i = 0; i < localTests.length; i++) {
            colorMaps.put(localTests[i].id, localTests[i].color);
            bgMaps.put(localTests[i].id, localTests[i].bg);
            title.put(localTests[i].id, localTests[i].title);
        }
    }

    /**
     * Clears and rebuilds both count maps; a test id listed twice keeps the count of its last
     * entry.
     */
    public void setPoint(ArrayList<_TestPointCommentItemDataSource> pointsForUser,
            ArrayList<_TestPointCommentItemDataSource> pointsComment) {
        this.pointsForUser.clear();
        for (_TestPointCommentItemDataSource bean : pointsForUser) {
            this.pointsForUser.put(bean.testId, bean.getCount());
        }

        this.pointsComment.clear();
        for (_TestPointCommentItemDataSource bean : pointsComment) {
            this.pointsComment.put(bean.testId, bean.getCount());
        }
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ViewHolder() {
            private TextView mNameView;
            private TextView mCountView;
            private TextView mRecordView;
            private View mConvertView;
            private View mCommentView;
            private View mPointView;

            @Override
            public void initView(View convertView) {
                mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
                mCountView = (TextView) convertView.findViewById(R.id.item_tv_desc);
                mRecordView = (TextView) convertView.findViewById(R.id.item_tv_record);
                mConvertView = convertView.findViewById(R.id.item_ll);
                mCommentView = convertView.findViewById(R.id.item_fl_comment);
                mPointView = convertView.findViewById(R.id.item_point_comment);
            }

            @Override
            public void fillView(_TestItemDataSource model) {
                Common.setBackgroundDrawable(mRecordView,
                        MyShapeDrawable.getRoundRectShape(getContext(), 0xff8c8c88, 14));
                mRecordView.setText(" 已有" + model.commentNum + "条讨论  ");
                // For a test id missing from the maps, get() returns null and unboxing it for
                // setTextColor or setBackgroundResource throws. The empty catch then skips the
                // rest of this block, and the cell keeps whatever those views already showed.
                try {
                    mNameView.setTextColor(colorMaps.get(model.testId));
                    mConvertView.setBackgroundResource(bgMaps.get(model.testId));
                    mNameView.setText(title.get(model.testId));
                } catch (Exception e) {
                }
                mCountView.setText(model.score);
                // The marker is shown if either map holds a positive count for this test;
                // otherwise it is hidden.
                if (pointsForUser.containsKey(model.testId) && pointsForUser.get(model.testId) > 0) {
                    mPointView.setVisibility(View.VISIBLE);
                } else if (pointsComment.containsKey(model.testId) && pointsComment.get(model.testId) > 0) {
                    mPointView.setVisibility(View.VISIBLE);
                } else {
                    mPointView.setVisibility(View.GONE);
                }
                // New listeners are created on each fill with the current position; type 1 marks
                // the comment area and -1 the whole cell.
                mCommentView.setOnClickListener(new Cli(1, position));
                mConvertView.setOnClickListener(new Cli(-1, position));
            }
        };
    }

    /**
     * A positive type means a comment-area click. The stored position is resolved to an item only
     * when the click happens.
     */
    public class Cli implements View.OnClickListener {
        int type;
        int position;

        public Cli(int type, int flag) {
            this.type = type;
            this.position = flag;
        }

        @Override
        public void onClick(View v) {
            // Only comment clicks require a login; when checkLogin returns false, the click stops
            // here.
            if (type > 0 && !ActivityLogin.checkLogin(getContext())) {
                return;
            }

            String testId = getItem(position).testId;
            int role = UserPrefrences.getRole();
            Test test = null;

            // The Test is found by id in the local set for the current role, so getRole() must be
            // a valid index into sTestLocal. If no id matches, the click is dropped.
            Test[] localTests = MarryApplication.sTestLocal[role];
            for (int i = 0; i < localTests.length; i++) {
                if (localTests[i].id.equals(testId)) {
                    test = localTests[i];
                    break;
                }
            }

            if (test == null) {
                return;
            }

            if (type > 0) {
                int count = TestHistoryGridAdapter.this.pointsComment.containsKey(testId)
                        ? TestHistoryGridAdapter.this.pointsComment.get(testId) : 0;

                // For example, a stored total of 5 with 2 for this test leaves 3 stored. Both maps
                // then hold 0 for this test, so the marker disappears after notifyDataSetChanged,
                // and TipViewModel is told of the change under this adapter's TAG.
                if (count > 0) {
                    UnreadPrefrences.setTestComment(UnreadPrefrences.getTestComment()
                            - TestHistoryGridAdapter.this.pointsComment.get(testId));

                    TestHistoryGridAdapter.this.pointsComment.put(testId, 0);
                    TestHistoryGridAdapter.this.pointsForUser.put(testId, 0);
                    notifyDataSetChanged();
                    TipViewModel.getInstance().onUnreadChange(TAG);
                }

                onCommentClick(test);
            } else {
                onItemtClick(test);
            }
        }
    }

    /**
     * Hook for comment-area clicks on a known local test; empty here.
     */
    public void onCommentClick(Test test) {

    }

    /**
     * Hook for cell-body clicks on a known local test; empty here.
     */
    public void onItemtClick(Test test) {

    }
}
