/*
 * Lists coin exchange records, and each row shows the award name, the quantity, an HTML-styled
 * price and an award image. AppHolder builds the price as an HTML template with the number inside
 * a font tag coloured from the red resource, fills it with String.format and renders it through
 * Html.fromHtml.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.response._CoinExchangeRecordItem;
import com.renrerix.marriagescoring.ui.dialog.CoinBuySuccessDialog;

import java.util.List;

public class CoinBuyRecordAdapter extends BaseListAdapter<_CoinExchangeRecordItem> {

    public CoinBuyRecordAdapter(Context context, List<_CoinExchangeRecordItem> lists) {
        super(context, lists);
    }

    public void onDestroy() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.item_coinbuyrecord;
    }

    @Override
    protected ViewHolder getViewHolder() {
        // Each inflated row gets its own AppHolder, stored in the view tag by getView.
        return new AppHolder();
    }

    public class AppHolder extends ViewHolder implements View.OnClickListener {

        private TextView mNameView;
        private TextView mLeftView;
        private TextView mPriceView;
        private ImageView mIconView;

        public AppHolder() {
            super();
        }

        @Override
        public void initView(View convertView) {
            mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
            mPriceView = (TextView) convertView.findViewById(R.id.item_tv_price);
            mLeftView = (TextView) convertView.findViewById(R.id.item_tv_left);
            mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
        }

        @Override
        public void fillView(_CoinExchangeRecordItem model) {
            // %s stays in the template so that String.format on the next line can insert
            // model.worth.
            String html = "<html><body><font color=\"" + getContext().getResources().getColor(R.color.red)
                    + "\">%s</font>美币</body></html>";
            String html2 = String.format(html, model.worth);

            // The quantity gets an "X " prefix, so 3 shows "X 3".
            mLeftView.setText("X " + model.exchangeQuantity);
            mNameView.setText(model.awardNames);
            mPriceView.setText(Html.fromHtml(html2));
            // icon_default is passed as the default drawable for the award image.
            ImageLoader.setImageViewBitmap(model.headImage, mIconView, R.drawable.icon_default);
        }

        @Override
        public void onClick(View v) {
            new CoinBuySuccessDialog(getActivity()).setText("您的美币余额不足9000美币哦，继续互动抢大礼吧").show();
        }

    }
}
