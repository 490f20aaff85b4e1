/*
 * Binds coin income records into list rows as a readable type label and a plus-signed amount, and
 * lets callers check whether the loaded records include a sign-in entry. getType maps each known
 * income code to its display label.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response._CoinRecordItem;

import java.util.List;

public class CoinRecordAdapter extends BaseListAdapter<_CoinRecordItem> {

	public CoinRecordAdapter(Context context, List<_CoinRecordItem> lists) {
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_coinrecord;
	}

	public void onDestroy() {

	}

	/**
	 * Returns true as soon as any loaded record has the income type "signin"; an empty list gives
	 * false.
	 */
	public boolean isSignIned() {
		for (_CoinRecordItem item : getDatas()) {
			if (item.incomeType.equals("signin")) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new AppHolder();
	}

	public class AppHolder extends ViewHolder {

		private TextView mNameView;
		private TextView mCoinView;

		@Override
		public void initView(View convertView) {
			mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
			mCoinView = (TextView) convertView.findViewById(R.id.item_tv_coin);

		}

		@Override
		public void fillView(_CoinRecordItem model) {

			mNameView.setText(getType(model.incomeType));
			mCoinView.setText("+" + model.income + "美币");
		}
	}

	/**
	 * Compares the code against each known value in turn and returns the matching label. An
	 * unrecognised code, such as "unknown", yields an empty string and leaves the name view blank.
	 * A new income type needs its own branch before the final empty-string fallback.
	 */
	private String getType(String type) {
		return type.equals("register") ? "注册" : type.equals("headimage") ? "头像" : type.equals("nickname") ? "昵称" : type.equals("emotiontest") ? "情感初评"
				: type.equals("signin") ? "签到" : type.equals("createchannel") ? "创建频道" : type.equals("retestcategory1") ? "幸福指数初级"
						: type.equals("retestcategory2") ? "幸福指数中级"
								: type.equals("retestcategory3") ? "危机指数初级"
										: type.equals("retestcategory4") ? "危机指数中级"
												: type.equals("interesttest") ? "兴趣测试"
														: type.equals("freshtest") ? "鲜活测试"
																: type.equals("testvote") ? "发布投票"
																		: type.equals("releasetopics") ? "发布话题"
																				: type.equals("helpmechoose") ? "发布选择"
																						: type.equals("joincomment") ? "参与评论"
																								: type.equals("joinvote") ? "参与投票" : type
																										.equals("invitation") ? "邀请好友" : "";
	}
}
