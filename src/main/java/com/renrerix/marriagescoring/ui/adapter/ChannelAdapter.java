/*
 * Lists Channel entries with an icon, a trimmed name and a content-count line, colouring each row
 * for either the home screen or the search screen. setTheme picks the colouring before rows are
 * bound, and the theme field starts at 0, which equals THEME_HOME.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.ui.model.Channel;

public class ChannelAdapter extends BaseListAdapter<Channel> {

    /**
     * Read on every fillView, so a change affects only rows bound afterwards, until
     * notifyDataSetChanged rebinds them all.
     */
    private int theme;
    /**
     * 首页用这个
     */
    public static final int THEME_HOME = 0;
    /**
     * 搜索用这个
     */
    public static final int THEME_SEARCH = 1;

    public void setTheme(int type) {
        this.theme = type;
    }

    public ChannelAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.listview_met_topic;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ViewHolder() {

            private ImageView mIconView;
            private TextView mNumberView;
            private TextView mNameView;

            private ImageView arrow;
            private View line;

            @Override
            public void initView(View convertView) {
                mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
                mNumberView = (TextView) convertView.findViewById(R.id.item_tv_number);
                mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
                arrow = (ImageView) convertView.findViewById(R.id.arrow);
                line = (View) convertView.findViewById(R.id.line);
            }

            @Override
            public void fillView(Channel model) {
                // name must be non-null, because trim is called without a check.
                mNameView.setText(model.name.trim());
                // model.number sits between fixed prefix and suffix text.
                mNumberView.setText("已产生" + model.number + "条内容");

                ImageLoader.setImageViewBitmap(model.icon, mIconView, R.drawable.ic_channel_left_default);

                // A theme value other than the two constants sets no colours, leaving whatever the
                // layout or an earlier bind applied.
                if (theme == ChannelAdapter.THEME_HOME) {
                    // Colours are ARGB int literals; both themes use the same divider colour and
                    // differ only in arrow, name and count colours.
                    line.setBackgroundColor(0x33cccccc);
                    arrow.setImageResource(R.drawable.arrow_r_white);
                    mNameView.setTextColor(getContext().getResources().getColor(R.color.white));
                    mNumberView.setTextColor(0xffd0d0d0);
                } else if (theme == ChannelAdapter.THEME_SEARCH) {
                    line.setBackgroundColor(0x33cccccc);
                    arrow.setImageResource(R.drawable.arrow_r_grey);
                    mNameView.setTextColor(getContext().getResources().getColor(android.R.color.black));
                    mNumberView.setTextColor(0xffbdbdbd);
                }
            }
        };
    }

}
