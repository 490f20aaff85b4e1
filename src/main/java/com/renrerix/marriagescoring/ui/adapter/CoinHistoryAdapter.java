/*
 * Binds exchange-history records into list rows, showing the prize name, courier number, address
 * and a partly masked phone number, each behind a label coloured with the red resource, plus the
 * user's head image.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.response._CoinExchangeItem;

import java.util.List;

public class CoinHistoryAdapter extends BaseListAdapter<_CoinExchangeItem> {

	public CoinHistoryAdapter(Context context, List<_CoinExchangeItem> lists) {
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_coinhistory;
	}

	public void onDestroy() {

	}

	@Override
	protected ViewHolder getViewHolder() {
		return new AppHolder();
	}

	/**
	 * Holds the five views found once in initView, which fillView refills for each record bound to
	 * the row.
	 */
	public class AppHolder extends ViewHolder {

		private TextView mNameView;
		private TextView mPhoneView;
		private TextView mIdView;
		private TextView mAddressView;
		private ImageView mIconView;

		@Override
		public void initView(View convertView) {
			mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
			mIdView = (TextView) convertView.findViewById(R.id.item_tv_id);
			mAddressView = (TextView) convertView.findViewById(R.id.item_tv_address);
			mPhoneView = (TextView) convertView.findViewById(R.id.item_tv_phone);
			mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
		}

		@Override
		public void fillView(_CoinExchangeItem model) {
			// Each label is built as a small HTML string and parsed with Html.fromHtml. The field
			// value is placed after the coloured font span, so only the label text takes the
			// colour.
			String name = "<html><body><font color=\"" + getContext().getResources().getColor(R.color.red) + "\">商品名： </font>" + model.awardNames + "</body></html>";
			mNameView.setText(Html.fromHtml(name));
			name = "<html><body><font color=\"" + getContext().getResources().getColor(R.color.red) + "\">快递单号： </font>" + model.courierNum + "</body></html>";
			mIdView.setText(Html.fromHtml(name));
			name = "<html><body><font color=\"" + getContext().getResources().getColor(R.color.red) + "\">地址： </font>" + model.displayAddress + "</body></html>";
			mAddressView.setText(Html.fromHtml(name));
			// keep the first three and last three digits of the phone number, mask the rest
			StringBuffer s = new StringBuffer(model.recieveTel);
			for (int i = 0; i < s.length(); i++) {
				if (i > 2 && i < s.length() - 3) {
					s.setCharAt(i, 'X');
				}
			}
			name = "<html><body><font color=\"" + getContext().getResources().getColor(R.color.red) + "\">电话： </font>" + s + "</body></html>";
			mPhoneView.setText(Html.fromHtml(name));

			ImageLoader.setImageViewBitmap(model.userHead, mIconView, R.drawable.icon_default_head, true);
		}
	}
}
