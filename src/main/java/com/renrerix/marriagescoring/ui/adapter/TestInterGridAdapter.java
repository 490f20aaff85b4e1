/*
 * Lists local Test definitions as grid cells, each showing a title, a description, a tag view and
 * a rounded "已有 N 人测过" badge, styled with the test's own color and background. A tap on a cell
 * goes through Cli, which fetches the Test at the stored row position and passes it to
 * onItemtClick. That hook does nothing unless a subclass overrides it.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.view.TestTagView;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.util.List;

public class TestInterGridAdapter extends BaseListAdapter<Test> {

    public TestInterGridAdapter(Context context, List<Test> lists) {
        super(context, lists);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.item_testinter;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ViewHolder() {
            private TextView mNameView;
            private TextView mDescView;
            private TextView mRecordView;
            private TestTagView mTagView;
            private View mConvertView;

            @Override
            public void initView(View convertView) {
                mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
                mDescView = (TextView) convertView.findViewById(R.id.item_tv_desc);
                mRecordView = (TextView) convertView.findViewById(R.id.item_tv_record);
                mTagView = (TestTagView) convertView.findViewById(R.id.item_tagview);
                mConvertView = convertView.findViewById(R.id.item_ll);
            }

            @Override
            public void fillView(Test model) {
                // The rounded gray badge background is rebuilt on each fill.
                Common.setBackgroundDrawable(mRecordView,
                        MyShapeDrawable.getRoundRectShape(getContext(), 0xff8c8c88, 14));
                // Surrounding spaces pad the text inside the rounded background.
                mRecordView.setText("  已有" + testCount(model.testCount) + "人测过  ");
                // The tag view takes the test's type and color, so tags match the title color set
                // below.
                mTagView.setParams(model.type, 12, model.color, Common.getPixels(getContext(), 6));
                mNameView.setText(model.title);
                mNameView.setTextColor(model.color);
                mDescView.setText(model.dec);
                mConvertView.setBackgroundResource(model.bg);
                mConvertView.setOnClickListener(new Cli(-1, position));
            }
        };
    }

    /**
     * Counts that StringUtil.isEmpty treats as empty show "很多" instead of a number.
     */
    private String testCount(String testCount) {
        return StringUtil.isEmpty(testCount) ? "很多" : testCount;
    }

    /**
     * Holds the row position from fill time; onClick fetches that Test and passes it to
     * onItemtClick.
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
            Test test = getItem(position);
            onItemtClick(test);
        }
    }

    public void onItemtClick(Test test) {

    }
}
