/*
 * Lists local Test entries with an icon and the test id as the label, and shows a marker on each
 * test that TestPrefrences records as already taken.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.List;

public class TestMoreAdapter extends BaseListAdapter<Test> {

    public TestMoreAdapter(Context context, List<Test> lists) {
        super(context, lists);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.item_testmore;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ViewHolder() {
            private ImageView mDownloadView;
            private TextView mNameView;
            private ImageView mIconView;

            @Override
            public void initView(View convertView) {
                mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
                mDownloadView = (ImageView) convertView.findViewById(R.id.item_tv_tag);
                mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
            }

            @Override
            public void fillView(Test model) {
                // The label text is the test id itself.
                mNameView.setText(model.id);
                mIconView.setImageResource(model.icon);
                // Visibility is set either way on every fill, so each row reflects the stored
                // tested state for its own id.
                mDownloadView.setVisibility(TestPrefrences.isTested(model.id)? View.VISIBLE : View.GONE);
            }
        };
    }
}
