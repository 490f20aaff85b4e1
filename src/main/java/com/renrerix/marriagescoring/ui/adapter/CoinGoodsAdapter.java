/*
 * Binds coin-mall items into list rows and handles their buy button, in one of two modes chosen by
 * the public isVirtual flag. fillView sets the labels, icon background and tag text for the
 * current mode and stores the row position on the button, so the single onClick handler can look
 * the item up again. onClick compares the item's parsed worth with the balance given through
 * setCoin. Virtual items open a quantity dialog that places an order and then notifies the
 * callback from setCallback; other items open a detail screen or a shortage dialog.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.manager.http.response._OrderBuyVirtual;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCashCharge;
import com.renrerix.marriagescoring.ui.activity.coin.CoinGoodsDetailActivity;
import com.renrerix.marriagescoring.ui.dialog.CoinBuySuccessDialog;
import com.renrerix.marriagescoring.ui.dialog.VirturlBuyDialog;

import java.util.List;

public class CoinGoodsAdapter extends BaseListAdapter<_CoinMallItem> {

	private ICallBack mBack;
	/**
	 * Balance used for the affordability checks. It stays -1 until setCoin parses a number, so
	 * every item with a worth of zero or more is refused until then.
	 */
	private int coin = -1;

	public CoinGoodsAdapter(Context context, List<_CoinMallItem> lists) {
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_coingoods;
	}

	public void onDestroy() {
	}

	/**
	 * A string that is not an integer is ignored and the previous balance is kept, e.g.
	 * setCoin("abc") after setCoin("120") leaves 120.
	 */
	public void setCoin(String coin) {
		try {
			this.coin = Integer.parseInt(coin);
		} catch (Exception e) {
		}
	}

	public void setCallback(ICallBack back) {
		mBack = back;
	}

	/**
	 * Read on every bind and click, so rows already on screen keep their old labels until they are
	 * rebound, while clicks follow the new value at once.
	 */
	public boolean isVirtual = false;

	@Override
	protected ViewHolder getViewHolder() {
		return new AppHolder();
	}

	public class AppHolder extends ViewHolder implements View.OnClickListener {

		private TextView mNameView;
		private TextView mLeftView;
		private TextView mPriceView;
		private ImageView mIconView;
		private Button mBuyButton;
		private TextView mTagView;

		private View mVirtrulView;

		@Override
		public void initView(View convertView) {
			mVirtrulView = convertView.findViewById(R.id.item_top);

			mBuyButton = (Button) convertView.findViewById(R.id.item_btn_buy);

			mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
			mPriceView = (TextView) convertView.findViewById(R.id.item_tv_price);
			mLeftView = (TextView) convertView.findViewById(R.id.item_tv_left);
			mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
			mTagView = (TextView) convertView.findViewById(R.id.item_tv_tag);
		}

		@Override
		public void fillView(_CoinMallItem model) {
			mVirtrulView.setVisibility(View.GONE);
			// An empty or null quantity hides the remaining-count line entirely.
			if (TextUtils.isEmpty(model.quantity)) {
				mLeftView.setVisibility(View.GONE);
			} else {
				mLeftView.setVisibility(View.VISIBLE);
				String left = "<html><body>剩余数量： <font color=\"" + getContext().getResources().getColor(R.color.red) + "\">" + model.quantity + "</font>份</body></html>";
				mLeftView.setText(Html.fromHtml(left));
			}
			mNameView.setText(model.names);
			mPriceView.setText(model.worth);

			ImageLoader.setImageViewBitmap(model.headImage, mIconView, R.drawable.icon_default);

			if (isVirtual) {
				mIconView.setBackgroundResource(R.drawable.bg_line_dark);
				mTagView.setText(model.isCard() ? "仅限咨询" : "咨询与相亲");
				mBuyButton.setText("购买");
			} else {
				mIconView.setBackgroundDrawable(null);
				// Item id "4" gets its own tag text, and every other non-virtual item gets the
				// default one.
				if (model.id != null && model.id.equals("4")) {
					mTagView.setText("即充");
				} else {
					mTagView.setText("包邮");
				}
				mBuyButton.setText("兑换");
			}
			// The position tag lets the shared listener find this row's item, because row views
			// are reused across positions.
			mBuyButton.setTag(position);
			mBuyButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (isVirtual) {
				final int position = (Integer) v.getTag();
				final _CoinMallItem coinItem = getItem(position);
				try {
					int worth = Integer.parseInt(coinItem.worth);
					// Example: a worth of "50" with coin 80 opens the dialog. With coin 30, or
					// with a worth that does not parse, control falls through to the recharge
					// prompt below.
					if (worth <= coin) {
						VirturlBuyDialog dialog = new VirturlBuyDialog(getActivity(), coinItem.quantity, coinItem.worth, coin);
						dialog.setCallback(new ICallBack() {

							@Override
							public void onCallBack(Object... params) {
								// The dialog passes the chosen count as its first callback
								// argument.
								final int buyVirtualCount = (Integer) params[0];
								new Work() {

									@Override
									protected void preInUiThread() {
										super.preInUiThread();

									}

									@Override
									protected void postInUiThread(Object res) {
										super.postInUiThread(res);

										// Only a successful response shows the toast and calls
										// mBack. A null, other-typed or unsuccessful result is
										// dropped without notice.
										if (res != null && res instanceof _OrderBuyVirtual) {
											_OrderBuyVirtual orderBuyVirtual = (_OrderBuyVirtual) res;
											if (orderBuyVirtual.isSuccessNew()) {
												Toast("购买成功！");
												if (mBack != null) {
													mBack.onCallBack();
												}
											}
										}
									}

									@Override
									protected Object loadDataInThread() {
										return HttpProccess.getCoinHttpProccess().orderBuyVitual(buyVirtualCount, coinItem.id);
									}
								}.run();
							}
						});
						dialog.show();
						// Returning here skips the recharge prompt, which is reached only on a
						// shortage or a parse failure.
						return;
					}
				} catch (Exception e) {
				}
				CoinBuySuccessDialog dialog = new CoinBuySuccessDialog(getActivity());
				dialog.setText("您的现金美币余额不足，马上去充值？").setCallback(new ICallBack() {

					@Override
					public void onCallBack(Object... params) {
						getActivity().startActivity(new Intent(getActivity(), ActivityCashCharge.class));
					}
				}).show();
			} else {
				final int position = (Integer) v.getTag();
				int worth = 0;
				try {
					_CoinMallItem coinItem = getItem(position);

					// A sold-out item stops here, before the balance is checked.
					if (coinItem.empty()) {
						Toast("剩余数量不足！");
						return;
					}
					worth = Integer.parseInt(coinItem.worth);
					if (coin >= worth) {
						CoinGoodsDetailActivity.showDetail(getContext(), coinItem, coin);
						return;
					}
				} catch (Exception e) {
				}

				// Reached on a shortage or on any exception above. If worth failed to parse, the
				// message shows 0; for example, a worth of "abc" puts 0 into the text.
				CoinBuySuccessDialog dialog = new CoinBuySuccessDialog(getActivity());
				dialog.setText("您的美币余额不足" + worth + "美币哦，继续互动抢大礼吧").show();
			}
		}
	}
}
