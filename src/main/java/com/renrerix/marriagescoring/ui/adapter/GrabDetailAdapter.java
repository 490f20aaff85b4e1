/*
 * Lists the replies to one red-envelope request as item_grab_detail rows. fillView shows coins
 * only on winning replies (flag "1") and, in designate mode, a designate button on the others.
 * Every button uses this adapter as its click listener and carries its row position as a tag.
 * onClick stores that position in selectedIndex, asks the server to open an envelope for the
 * reply, writes the returned coins onto the reply, and reports event 9 to the hosting activity.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._CoaxOpenItem;
import com.renrerix.marriagescoring.ui.model.HongBaoReply;

import java.util.List;

/**
 * The replies to a red-envelope request, with the coins each winner got. In designate mode the
 * sender has a button on each reply not yet chosen, which gives it one of the envelopes; the screen
 * (an ActionCallback) is then told 9 and marks selectedIndex designated.
 */
public class GrabDetailAdapter extends BaseListAdapter<HongBaoReply> implements View.OnClickListener {
	/** The reply last tapped or designated. */
	public int selectedIndex = -1;
	/**
	 * Read on every fillView, so after a change the list must be redrawn before the buttons appear
	 * or disappear.
	 */
	private boolean designateMode;

	public GrabDetailAdapter(Context context, List<HongBaoReply> lists) {
		super(context, lists);
	}

	public boolean isDesignateMode() {
		return designateMode;
	}

	public void setDesignateMode(boolean designateMode) {
		this.designateMode = designateMode;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_grab_detail;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new NameViewHolder() {
			private TextView mContentView, mMoneyView;
			private View mDesignateView;

			@Override
			public void initView(View convertView) {
				super.initView(convertView);
				mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
				mMoneyView = (TextView) convertView.findViewById(R.id.item_tv_money);
				mDesignateView = convertView.findViewById(R.id.item_btn_designate);
				// The listener is registered once per row view; the tag set in fillView tells
				// onClick which reply was tapped.
				mDesignateView.setOnClickListener(GrabDetailAdapter.this);
			}

			@Override
			public void fillView(HongBaoReply model) {
				super.fillView(model);
				boolean won = "1".equals(model.flag);
				mContentView.setText(model.content);
				mMoneyView.setVisibility(won ? View.VISIBLE : View.GONE);
				mMoneyView.setText("抢到" + model.userAmount + "美币");
				mDesignateView.setVisibility(designateMode && !won ? View.VISIBLE : View.GONE);
				// The position is set again on each fill because recycled row views move between
				// replies.
				mDesignateView.setTag(position);
			}
		};
	}

	@Override
	public void onClick(View v) {
		selectedIndex = (Integer) v.getTag();
		final HongBaoReply item = getItem(selectedIndex);
		new Work<_CoaxOpenItem>() {
			@Override
			protected _CoaxOpenItem loadInThread() {
				return HttpProccess.getHappyHttpProccess().openRandomRed(item.id);
			}

			@Override
			protected void postInUiThread(_CoaxOpenItem res) {
				super.postInUiThread(res);
				// A null response, a failed one, or one without a datasource leaves the reply
				// unchanged; a failed response's own message is shown, and the generic retry text
				// is shown otherwise.
				if (res == null || !res.isSuccessNew() || res.datasource == null) {
					Toast(res == null ? "操作失败，请稍后重试！" : res.message);
					return;
				}
				// Only the coin amount is written back. The context must implement ActionCallback,
				// or the cast on the next line throws ClassCastException.
				item.userAmount = res.datasource.userAmount;
				((ActionCallback) getContext()).onActionResult(9, res.message);
			}
		}.run();
	}
}
