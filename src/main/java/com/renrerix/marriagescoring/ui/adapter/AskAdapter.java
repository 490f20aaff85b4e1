/*
 * Binds Timeline items to question-and-answer rows, built on BaseListAdapter: the anonymous holder
 * looks up its views once, then fills each row with an avatar strip, up to three labels, the
 * answer text and the bottom actions. Rows that have an answer store their position as the tag on
 * every tappable view and send taps to this adapter. onClick and onLongClick read that tag back to
 * find the item. Taps open the detail or comment screen, or send a praise request that, on
 * success, updates the stored vote state and the item and redraws the list. Long presses copy text
 * to the clipboard.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.ConsultPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultComment;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultDetail;
import com.renrerix.marriagescoring.ui.model.Timeline;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.util.List;

public class AskAdapter extends BaseListAdapter<Timeline> implements
		View.OnClickListener, View.OnLongClickListener {
	public AskAdapter(Context context, List<Timeline> mData) {
		super(context, mData);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_ask;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new NameViewHolder() {
			// Six avatar slots; resetImageView sizes each slot from this count, and
			// fillVirtualView fills them in this order.
			int ids[] = { R.id.addview1, R.id.addview2, R.id.addview3,
					R.id.addview4, R.id.addview5, R.id.addview6 };

			private ImageView[] imageView;
			private View giftContainer;

			private TextView mAnsContentView;
			private TextView mQuestionView;
			private TextView mUpView;
			private TextView mCollectView;
			private ImageView mUpImageView;
			private TextView item_tv_tag1;
			private TextView item_tv_tag2;
			private TextView item_tv_tag3;
			private TextView item_tv_ans_name;
			private ImageView item_iv_ans_icon;

			private View editView;
			private View commentView;
			private View upView;

			@Override
			public void initView(View contentView) {
				super.initView(contentView);
				giftContainer = contentView
						.findViewById(R.id.addcontainerview);
				mAnsContentView = (TextView) contentView
						.findViewById(R.id.item_tv_ans_content);
				mQuestionView = (TextView) contentView
						.findViewById(R.id.item_tv_content);
				item_iv_ans_icon = (ImageView) contentView
						.findViewById(R.id.item_iv_ans_icon);
				item_tv_tag1 = (TextView) contentView
						.findViewById(R.id.item_tv_tag1);
				item_tv_tag2 = (TextView) contentView
						.findViewById(R.id.item_tv_tag2);
				item_tv_tag3 = (TextView) contentView
						.findViewById(R.id.item_tv_tag3);
				item_tv_ans_name = (TextView) contentView
						.findViewById(R.id.item_tv_ans_name);
				mUpView = (TextView) contentView.findViewById(R.id.item_tv_up);
				mCollectView = (TextView) contentView
						.findViewById(R.id.item_tv_collect);
				mUpImageView = (ImageView) contentView
						.findViewById(R.id.item_iv_up);

				editView = contentView.findViewById(R.id.item_ll_bottom_comment);
				commentView = contentView
						.findViewById(R.id.item_ll_bottom_collect);
				upView = contentView.findViewById(R.id.item_ll_bottom_up);
				Common.setBackgroundDrawable(contentView
						.findViewById(R.id.layout_main), MyShapeDrawable
						.getRoundRectShape(getContext(), 0x44000000, 8));

				Common.setBackgroundDrawable(mAnsContentView, MyShapeDrawable
						.getRoundRectShape(getContext(), 0x44000000, 8));

				// 设置ImageView的高度
				resetImageView(contentView);
			}

			// Runs once per inflated row, from initView. It caches the six slots and sets their
			// height. The cast requires each slot's parent to be a LinearLayout, or the cast
			// throws.
			public void resetImageView(View contentView) {
				imageView = new ImageView[ids.length];
				for (int i = 0; i < ids.length; i++) {
					imageView[i] = (ImageView) contentView.findViewById(ids[i]);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView[i]
							.getLayoutParams();
					// Height is screen width divided by the slot count. On a 1080 px wide screen
					// each slot becomes 1080 / 6 = 180 px tall.
					param.height = getContext().getResources()
							.getDisplayMetrics().widthPixels
							/ imageView.length;
					imageView[i].requestLayout();
				}
			}

			// Only called with a non-empty array. With 4 heads, slots 0 to 3 show images and slots
			// 4 and 5 are hidden; heads past the sixth are never shown.
			void fillVirtualView(Timeline mTimeline) {
				for (int i = 0; i < imageView.length; i++) {
					if (i < mTimeline.virtualHeadImage.length) {
						imageView[i].setVisibility(View.VISIBLE);
						ImageLoader.setImageViewBitmap(
								mTimeline.virtualHeadImage[i], imageView[i],
								R.drawable.icon_default);
					} else {
						// INVISIBLE rather than GONE keeps the empty slots' space, so visible
						// avatars keep the same size and position whatever the count.
						imageView[i].setVisibility(View.INVISIBLE);
					}
				}

			}

			@Override
			public void fillView(Timeline model) {
				super.fillView(model);
				// 虚拟人头像
				if (model.virtualHeadImage == null
						|| model.virtualHeadImage.length == 0) {
					// With no avatars the whole strip collapses and fillVirtualView is skipped, so
					// it never reads a null array.
					giftContainer.setVisibility(View.GONE);
				} else {
					giftContainer.setVisibility(View.VISIBLE);
					fillVirtualView(model);
				}

				// 问题标签
				if (model.labels != null && model.labels.size() > 0) {
					// Only the first three labels are shown; any extra labels are ignored.
					if (model.labels.size() >= 3) {
						item_tv_tag1.setVisibility(View.VISIBLE);
						item_tv_tag2.setVisibility(View.VISIBLE);
						item_tv_tag3.setVisibility(View.VISIBLE);
						item_tv_tag1.setText(model.labels.get(0));
						item_tv_tag2.setText(model.labels.get(1));
						item_tv_tag3.setText(model.labels.get(2));
					} else if (model.labels.size() == 2) {
						item_tv_tag1.setVisibility(View.VISIBLE);
						item_tv_tag2.setVisibility(View.VISIBLE);
						item_tv_tag3.setVisibility(View.GONE);
						item_tv_tag1.setText(model.labels.get(0));
						item_tv_tag2.setText(model.labels.get(1));
					} else if (model.labels.size() == 1) {
						item_tv_tag1.setVisibility(View.VISIBLE);
						item_tv_tag2.setVisibility(View.GONE);
						item_tv_tag3.setVisibility(View.GONE);
						item_tv_tag1.setText(model.labels.get(0));
					} else {
						item_tv_tag1.setVisibility(View.GONE);
						item_tv_tag2.setVisibility(View.GONE);
						item_tv_tag3.setVisibility(View.GONE);
					}
				} else {
					item_tv_tag1.setVisibility(View.GONE);
					item_tv_tag2.setVisibility(View.GONE);
					item_tv_tag3.setVisibility(View.GONE);
				}

				ImageLoader.setImageViewBitmap(model.answerHead,
						item_iv_ans_icon, R.drawable.icon_default_head, true);
				mQuestionView.setCursorVisible(false);
				mQuestionView.setText(model.question);
				item_tv_ans_name.setText(model.answerName);

				// An empty answer or the literal text "null" counts as unanswered and takes the
				// else branch below.
				if (!TextUtils.isEmpty(model.answer)
						&& !TextUtils.equals(model.answer, "null")) {
					mAnsContentView.setText(model.answer);

					// The counts are hidden when zero; otherwise the count strings are shown as
					// they are.
					if (model.isZeroComment()) {
						mCollectView.setVisibility(View.GONE);
					} else {
						mCollectView.setVisibility(View.VISIBLE);
						mCollectView.setText(model.contentTimes);
					}
					if (model.isZeroPraise()) {
						mUpView.setVisibility(View.GONE);
					} else {
						mUpView.setVisibility(View.VISIBLE);
						mUpView.setText(model.praiseTimes);
					}

					// The padding is saved first because setBackgroundResource can replace a
					// view's padding with the drawable's padding. Both count views get the collect
					// view's padding back afterwards.
					int bottom = mCollectView.getPaddingBottom();
					int top = mCollectView.getPaddingTop();
					int right = mCollectView.getPaddingRight();
					int left = mCollectView.getPaddingLeft();
					// The gray background marks a consult already opened. onClick records this
					// through ConsultPrefrences before redrawing.
					mCollectView
							.setBackgroundResource(ConsultPrefrences
									.isConsultCommented(model.id) ? R.drawable.i_my_tab_new_gray
									: R.drawable.i_my_tab_new);
					mCollectView.setPadding(left, top, right, bottom);

					Log.i("info", position + "------->"
							+ "model.isPraiseOrStep=" + model.isPraiseOrStep
							+ ",model.canPraise()=" + model.canPraise());

					// When praise is no longer allowed, both the count background and the icon
					// switch to their used look.
					mUpView.setBackgroundResource(model.canPraise() ? R.drawable.i_my_tab_new
							: R.drawable.i_my_tab_new_gray);
					mUpView.setPadding(left, top, right, bottom);

					mUpImageView
							.setImageResource(model.canPraise() ? R.drawable.i_info_follow
									: R.drawable.i_info_follow_pressed);
					// 点赞，评论，收藏
					editView.setVisibility(View.VISIBLE);
					upView.setVisibility(View.VISIBLE);
					commentView.setVisibility(View.VISIBLE);
					// Recycled rows reuse these views, so the tag is rewritten on every fill to
					// point at the current position. The adapter's shared listeners depend on it.
					editView.setTag(position);
					upView.setTag(position);
					commentView.setTag(position);
					upView.setOnClickListener(AskAdapter.this);
					editView.setOnClickListener(AskAdapter.this);
					commentView.setOnClickListener(AskAdapter.this);

					mQuestionView.setTag(position);
					mAnsContentView.setTag(position);
					mQuestionView.setOnLongClickListener(AskAdapter.this);
					mAnsContentView.setOnLongClickListener(AskAdapter.this);
					mQuestionView.setOnClickListener(AskAdapter.this);
					mAnsContentView.setOnClickListener(AskAdapter.this);
				} else {
					// With no answer the bottom actions are hidden, and the texts no longer take
					// the taps meant for an earlier answered item: they go to the row itself.
					mAnsContentView.setText("暂未回答！");
					mQuestionView.setLongClickable(false);
					mAnsContentView.setLongClickable(false);
					mQuestionView.setClickable(false);
					mAnsContentView.setClickable(false);
					editView.setVisibility(View.GONE);
					upView.setVisibility(View.GONE);
					commentView.setVisibility(View.GONE);
				}

			}
		};
	}

	/**
	 * Builds the key under which this item's vote is stored. An id of 42 gives "consult_42".
	 */
	String getId(Timeline model) {
		return "consult_" + model.id;
	}

	@Override
	public void onClick(View v) {
		// Only views tagged in fillView reach here; the tag is the row position, which is used to
		// get the item.
		final int position = (Integer) v.getTag();
		final Timeline model = getItem(position);
		switch (v.getId()) {
		case R.id.item_tv_ans_content:
		case R.id.item_tv_content:
		case R.id.item_ll_bottom_collect:
			// The consult is marked as opened before notifyDataSetChanged, so the redraw already
			// shows the gray collect background.
			ConsultPrefrences.setConsultCommented(model.id);
			notifyDataSetChanged();
			ActivityConsultDetail.showDetail(getActivity(), model);
			break;

		case R.id.item_ll_bottom_comment:
			ActivityConsultComment.startActivity(getActivity(), model.id);
			break;

		case R.id.item_ll_bottom_up:// 点赞
		{
			// A second praise is refused locally, without a request.
			if (!model.canPraise()) {
				getActivity().Toast("已经点过赞咯！");
				return;
			}

			// The request runs in loadInThread and its result is handled in postInUiThread.
			// Nothing changes unless the response is non-null and reports success.
			new Work<BaseHttpResponse>() {
				@Override
				protected void postInUiThread(BaseHttpResponse object) {
					super.postInUiThread(object);
					if (object != null && object.isSuccess()) {
						// The vote is stored under getId's key with value 1, the same value sent
						// in the request.
						VotePrefrences.setVoted(AskAdapter.this.getId(model), 1);
						ConsultPrefrences.setConsultFavod(model.id);

						AskAdapter.this.getActivity().Toast("点赞成功");
						// The item is updated in place and put back at its position, then the list
						// redraws to show the new count and the used praise look.
						model.praise();
						AskAdapter.this.resetItem(position, model);
						AskAdapter.this.notifyDataSetChanged();
					}
				}

				@Override
				protected BaseHttpResponse loadInThread() {
					return HttpProccess.getConsultHttpProccess()
							.valuatorConsulting(model.id, 1);
				}
			}.run();
		}
			break;
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// The position tag is set only when the row has an answer, so copying is available only
		// for answered items.
		int position = (Integer) v.getTag();
		Timeline timeView = getItem(position);
		ClipboardManager clip = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		switch (v.getId()) {
		case R.id.item_tv_content:
			// Uses the older android.text ClipboardManager, which takes plain text through
			// setText.
			clip.setText(timeView.question);
			Toast("复制成功");
			break;
		case R.id.item_tv_ans_content:
			clip.setText(timeView.answer);
			Toast("复制成功");
			break;
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
