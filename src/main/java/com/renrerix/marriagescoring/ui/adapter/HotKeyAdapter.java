/*
 * Lists keyword strings as one text label per row, putting a red button background behind each
 * label when the base adapter reports the girl style.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;

import java.util.List;

public class HotKeyAdapter extends BaseListAdapter<String> 
{
	public HotKeyAdapter(Context context, List<String> lists)
	{
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.item_hotkey;
	}

	@Override
	protected BaseListAdapter<String>.ViewHolder getViewHolder()
	{
		return new BaseListAdapter<String>.ViewHolder()
		{
			private TextView mNameView;
			
			@Override
			public void initView(View convertView)
			{
				mNameView = (TextView)convertView.findViewById(R.id.item_tv_key);
			}
			
			@Override
			public void fillView(String model)
			{
				if (HotKeyAdapter.this.isGirlStyle()) 
				{
					// Setting a background drawable can replace the view's padding, so the old
					// padding is read first and put back afterwards.
					int bottom = mNameView.getPaddingBottom();
					int top = mNameView.getPaddingTop();
					int right = mNameView.getPaddingRight();
					int left = mNameView.getPaddingLeft();
					mNameView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_red_selector));
					mNameView.setPadding(left, top, right, bottom);
				}
				mNameView.setText(model);
			}
		};
	}
	
}
