/*
 * Lists help-choice posts, each with its own nested list of answers, and sends the user's actions
 * on them to the server. Each row's report/delete button and nested answer list carry the row
 * position as their tag, and this adapter is the listener for both, reading the tag back to find
 * the post. The button asks for confirmation in a TipsDialog, then deletes the post if the current
 * user wrote it or reports it otherwise, each through a background Work. Picking an answer updates
 * the model and redraws at once, then sends the choice as a letter in the background.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.ToastUtil;
import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.model.HelpChoice;
import com.renrerix.marriagescoring.ui.view.TestTagView;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.util.HashMap;
import java.util.List;

public class HelpChoiceAdapter extends BaseListAdapter<HelpChoice> implements View.OnClickListener,AdapterView.OnItemClickListener
{
	HashMap<Integer, AppHolder> viewMap = new HashMap<Integer, AppHolder>();

	public HelpChoiceAdapter(Context context, List<HelpChoice> lists) 
	{
		super(context, lists);
	}
	
	public void onDestroy()
	{
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.item_helpchoice;
	}

	@Override
	protected BaseListAdapter<HelpChoice>.ViewHolder getViewHolder()
	{
		return new AppHolder();
	}

	@Override
	public void onClick(View v)
	{
		// The tag was set in AppHolder.fillView, so this is the row position of the post whose
		// button was pressed.
		final int position = (Integer)v.getTag();
		TipsDialog dialog = new TipsDialog(getContext());	
		dialog.setTitle("操作提示", R.drawable.ic_left_dialog_alert);
		// isMe compares the post's userId with the stored user id; the same test picks the dialog
		// text here and the action in the callback.
		if (isMe(position)) 
		{
			dialog.setContent("是否删除该条选择？", "");
		} else 
		{
			dialog.setContent("是否举报该条选择？", "");
		}
		dialog.setCallBack(1, new ICallBack()
		{
			@Override
			public void onCallBack(Object... params)
			{
				// The second callback parameter is read as the user's answer: any non-zero value
				// confirms, zero does nothing.
				int con = (Integer)params[1];
				if (con != 0) 
				{
					if (isMe(position)) 
					{
						delTopic(position);
					} else 
					{
						reportTopic(position);
					}
				}
			}
		});
		dialog.show();
	}

	private void delTopic(final int position)
	{
		// The item is taken before the request starts, so the later remove works on this object
		// rather than on a position that may have shifted.
		final HelpChoice item = getItem(position);
		new Work<BaseHttpResponse>()
		{
			protected void preInUiThread()
			{
				getActivity().showLoadingView("正在删除投票，请稍后！");
			}
			
			@Override
			protected void postInUiThread(BaseHttpResponse response)
			{
				super.postInUiThread(response);
				if (response != null)
				{
					if (response.isSuccess())
					{
						((BaseActivity) getContext()).Toast("删除成功！");
						// The list changes only on a successful response; a null or failed
						// response leaves it as it was and shows no message.
						getDatas().remove(item);
						notifyDataSetChanged();
					} 
				}
			};
			
			@Override
			protected BaseHttpResponse loadInThread()
			{
				return HttpProccess.getHelpChoiceHttpProccess().deleteHelpMeChoose(item.id);
			}
			
		}.run();
	}
	
	private void reportTopic(final int position)
	{
		// As in delTopic, the item is captured up front; a report never changes the list, and only
		// success shows a toast.
		final HelpChoice item = getItem(position);
		new Work<BaseHttpResponse>()
		{
			protected void preInUiThread()
			{
				getActivity().Toast("正在上传举报信息！");
			}
			
			@Override
			protected void postInUiThread(BaseHttpResponse response)
			{
				super.postInUiThread(response);
				if (response != null)
				{
					if (response.isSuccess())
					{
						((BaseActivity) getContext()).Toast("举报成功！");
					} 
				}
			};
			
			@Override
			protected BaseHttpResponse loadInThread()
			{
				return HttpProccess.getHelpChoiceHttpProccess().helpMeChooseReport(item.id);
			}
			
		}.run();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
	{
		// arg0 is the nested answer ListView, whose tag is the outer row position set in fillView,
		// while position is the answer's index inside that nested list.
		final int index = (Integer)arg0.getTag();//getTag()表示view所在行
		final HelpChoice model = getItem(index);
		// An already answered post ignores further picks, so each post takes one answer here.
		if (!model.isAnswerred) 
		{
			// The local model is updated and redrawn before the server call, so results show at
			// once; a failed call only shows a toast and leaves the model as answered.
			model.choicePosition = position;
			model.isAnswerred = true;
			model.priaseCount(position);
			resetItem(index, model);
			notifyDataSetChanged();
			
			new ThreadWork<BaseHttpResponse>(){
				@Override
				protected void preInUiThread() {
					
				}

				@Override
				protected void postInUiThread(BaseHttpResponse res) {
				
					if (res == null || !res.isSuccess()) {						
						ToastUtil.showMessage("选择失败");
					}
				}

				@Override
				protected BaseHttpResponse loadDataInThread() {
					return HttpProccess.getHelpChoiceHttpProccess().valuator(model.id, getChoice(position));
				}
				
				
			}.run();
		}
		
	}

	private String getChoice(int position) {
		// Index 0 gives "A", 1 gives "B", 2 gives "C", and every other value, such as 4 or -1,
		// gives "D".
		return position == 0 ? "A" : position == 1? "B" : position == 2? "C" : "D";
	}

	private boolean isMe(int position)
	{
		HelpChoice temp = getItem(position);
		// TextUtils.equals also returns true when both ids are null.
		return TextUtils.equals(temp.userId,UserPrefrences.getUserId());
	}
	
	/**
	 * Binds one post row: a tag label chosen by chooseType, a delete or report button chosen by
	 * authorship, optional question text and image, the read count and a new nested answer
	 * adapter.
	 */
	public class AppHolder extends BaseListAdapter<HelpChoice>.NameViewHolder
	{
		private ListView mListView;
		private TextView mContentView;
		private ImageView mImageView;
		private TestTagView mTagView;
		private TextView mReadCountView;
		private Button item_btn_report_del;// 举报or删除（跟发表者有关）

		@Override
		public void initView(View convertView) 
		{
			super.initView(convertView);
			mListView = (ListView)convertView.findViewById(R.id.item_lv);
			mContentView = (TextView)convertView.findViewById(R.id.item_tv_content);
			mImageView = (ImageView)convertView.findViewById(R.id.item_iv_photo);
			mTagView = (TestTagView)convertView.findViewById(R.id.item_tagview);
			mReadCountView = (TextView)convertView.findViewById(R.id.item_tv_readcount);
			item_btn_report_del = (Button)convertView.findViewById(R.id.item_btn_report_del);
			// Gives the row's main layout a rounded-rectangle background built in code.
			Common.setBackgroundDrawable(convertView.findViewById(R.id.layout_main), 
					MyShapeDrawable.getRoundRectShape(getContext(), 0x44000000, 8));
		}
		
		@Override
		public void fillView(HelpChoice model)
		{
			super.fillView(model);
			// chooseType 0 shows one label and colour; any other value shows the other.
			if (model.chooseType == 0)
			{
				mTagView.setParams("看情感", 12,
						getContext().getResources().getColor(R.color.black15), 
						getContext().getResources().getColor(R.color.consult_orange), Common.getPixels(getContext(), 8));
			} else 
			{
				mTagView.setParams("看颜值", 12,
						getContext().getResources().getColor(R.color.black15), 
						getContext().getResources().getColor(R.color.consult_yellow), Common.getPixels(getContext(), 8));
			}
			
			// position is the row index held by the base holder, used here to look up the post's
			// author.
			if (HelpChoiceAdapter.this.isMe(position))  
			{
				item_btn_report_del.setText("删除");
				item_btn_report_del.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_consult_delete, 0, 0, 0);
			} else 
			{
				item_btn_report_del.setText("举报");
				item_btn_report_del.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_consult_report, 0, 0, 0);
			}
			// The tag lets the shared onClick find this row's post.
			item_btn_report_del.setTag(position);
			item_btn_report_del.setOnClickListener(HelpChoiceAdapter.this);
			
			if (TextUtils.isEmpty(model.question))
			{
				mContentView.setVisibility(View.GONE);
			} else 
			{
				mContentView.setVisibility(View.VISIBLE);
				mContentView.setText(model.question);
			}
			if (TextUtils.isEmpty(model.imageUrl))
			{
				mImageView.setVisibility(View.GONE);
			} else 
			{
				// Sets the image height to the screen width in pixels before loading the picture.
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
				param.height = getContext().getResources().getDisplayMetrics().widthPixels;
				mImageView.requestLayout();
				mImageView.setVisibility(View.VISIBLE);
				ImageLoader.setImageViewBitmap(model.imageUrl, mImageView, R.drawable.icon_default);
			}

			// A new nested adapter is built on every bind and carries the answered flag, so after
			// a pick it shows results instead of plain options.
			HelpChoiceItemAdapter adapter = new HelpChoiceItemAdapter(getContext(),model.answerList);
			adapter.setAnswerred(model.isAnswerred);
			mReadCountView.setText(model.browseTimes);
			mListView.setAdapter(adapter);
			// This tag is the outer position that onItemClick reads back from arg0.
			mListView.setTag(position);
			mListView.setOnItemClickListener(HelpChoiceAdapter.this);
		}
		
	}

}
