/*
 * Shows the answer options of one help-choice post inside its nested list. One flag set by the
 * parent adapter picks between two layouts for every row: before answering, the plain option with
 * an empty progress bar; after answering, a second view showing each option's percentage as a bar
 * and as text.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.model.HelpChoiceAnswer;
import com.renrerix.marriagescoring.ui.view.ProgressView;

import java.util.List;

public class HelpChoiceItemAdapter extends BaseListAdapter<HelpChoiceAnswer> implements View.OnClickListener
{
	/**
	 * Set through setAnswerred before the adapter is attached, and it applies to every row alike.
	 */
	private boolean isAnswerred = false;

	public HelpChoiceItemAdapter(Context context, List<HelpChoiceAnswer> lists) 
	{
		super(context, lists);
	}
	
	public void onDestroy()
	{
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.item_helpchoice_item;
	}
	
	public void setAnswerred(boolean tf){
		this.isAnswerred = tf;
	}

	@Override
	protected BaseListAdapter<HelpChoiceAnswer>.ViewHolder getViewHolder()
	{
		return new AppHolder();
	}

	@Override
	public void onClick(View v)
	{
	}

	private int getPosition(String id)
	{
		for (int i = 0; i < getCount(); i++) 
		{
			HelpChoiceAnswer item = getItem(i);
			if (id.equals(id)) 
			{
				return i;
			}
		}
		return 0;
	}
	
	public class AppHolder extends BaseListAdapter<HelpChoiceAnswer>.ViewHolder
	{
		private TextView mContentTextView;
		private TextView mPercentTextView;
		private ProgressView mProgressBar;
		
		private View mNormalView;
		private View mSelectView;
		private TextView mContentTextViewSel;
		private ProgressView mProgressBarSel;
		

		@Override
		public void initView(View convertView) 
		{
			
			mProgressBar = (ProgressView)convertView.findViewById(R.id.item_pb_bg);
			mContentTextView = (TextView)convertView.findViewById(R.id.item_tv_content);
			
			mProgressBarSel = (ProgressView)convertView.findViewById(R.id.item_pb_bgsel);
			mContentTextViewSel = (TextView)convertView.findViewById(R.id.item_tv_percentsel);
			
			mPercentTextView = (TextView)convertView.findViewById(R.id.item_tv_percent);
			mNormalView = convertView.findViewById(R.id.item_ll);
			mSelectView = convertView.findViewById(R.id.item_ll_sel);
		}
		
		
		@Override
		public void fillView(HelpChoiceAnswer model)
		{
			// Answered rows hide the plain view and fill the result view from getPercent.
			if (isAnswerred) {
				mNormalView.setVisibility(View.GONE);
				mSelectView.setVisibility(View.VISIBLE);
				mProgressBarSel.setProgress(model.getPercent());
				mPercentTextView.setText(model.getPercent() +"%");
				// The percent text turns white above 90 and green otherwise; 95 gives white, 90
				// gives green.
				mPercentTextView.setTextColor(getContext().getResources().getColor(model.getPercent() > 90 ?R.color.white: R.color.consult_green));
				mContentTextViewSel.setText(model.content);
			} else {
				mNormalView.setVisibility(View.VISIBLE);
				mSelectView.setVisibility(View.GONE);
				// Unanswered rows set the bar back to 0, so a recycled row shows no result.
				mProgressBar.setProgress(0);
				mContentTextView.setText(model.content);
				
			}
		
		}
		
	}

}
