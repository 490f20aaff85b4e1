/*
 * Lists a user's goods, with a checkbox on each row for picking several of them. The selection is
 * kept in checkMap by row position: checkPosition and the checkbox listener write it, and fillView
 * and getSelectedGoods read it back. A tap on a row goes to mCallBack when one is set; otherwise
 * it toggles that row's selection. setMode shows or hides the checkboxes.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UserGoodsAdapter extends BaseListAdapter<UserGood>{
	
	
	/**
	 * A position is selected exactly when it is a key, and the value is always true. Keys are
	 * positions, not items, so a selection stays with its row index if the list changes.
	 */
	HashMap<Integer,Boolean> checkMap = new HashMap<Integer,Boolean>();

	public ICallBack mCallBack;

	public UserGoodsAdapter(Context context, List<UserGood> models) {
		super(context, models);
	}

	public void onDestroy() {}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_usergoods;
	}
	
	
	/**
	 * Toggles the position: a selected one is cleared and any other is added. The redraw then
	 * updates the checkbox.
	 */
	public void checkPosition(int position){
		if(checkMap.containsKey(position)){
			checkMap.remove(position);
		}else{
			checkMap.put(position, true);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Starts true, so the checkboxes show until setMode(0) is called.
	 */
	public boolean editMode = true;

	/** 0 hides the rows' boxes, any other mode shows them to select the rows. */
	public void setMode(int mode) {
		editMode = mode != 0;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns a new list, which is empty when nothing is selected. Items come in the map's key
	 * order, which HashMap does not tie to row order.
	 */
	public List<UserGood>  getSelectedGoods(){
		List<UserGood> res = new ArrayList<UserGood>();
		if(!checkMap.isEmpty()){
			Set<Integer> sets = checkMap.keySet();
			for(Integer position:sets){
				res.add(getItem(position));
			}
			return res;
		}
		return res;
	}

	@Override
	protected com.renrerix.marriagescoring.ui.adapter.BaseListAdapter<UserGood>.ViewHolder getViewHolder() {
		return new AppHolder();
	}

	public class AppHolder extends ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

		private TextView mNameView;
		private TextView mPriceView;
		private CheckBox mCheckBox;
		private View mConvertView;
		private ImageView mIconView;

		@Override
		public void initView(View convertView) {
			mConvertView = convertView.findViewById(R.id.item_rl_right);
			mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
			mPriceView = (TextView) convertView.findViewById(R.id.item_tv_price);
			mCheckBox = (CheckBox) convertView.findViewById(R.id.item_cb);
			mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
		}

		@Override
		public void fillView(UserGood model) {
			// INVISIBLE rather than GONE keeps the box's space, so the row layout does not shift
			// between modes.
			mCheckBox.setVisibility( editMode ? View.VISIBLE: View.INVISIBLE);
			mNameView.setText((model.virtualName));
			mPriceView.setText((model.worth));
			// A recycled row still has the previous listener, so the tag is set first and
			// setChecked writes checkMap under this row's position.
			mCheckBox.setTag(position);
			if(checkMap.containsKey(position)){
				mCheckBox.setChecked(true);
			}else{
				mCheckBox.setChecked(false);
			}
			
			ImageLoader.setImageViewBitmap(model.headImage, mIconView, R.drawable.icon_default);
			mCheckBox.setOnCheckedChangeListener(this);
			mConvertView.setTag(position);
			mConvertView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// When a callback is set, it takes the tap instead of selection.
			int position = (Integer) v.getTag();
			if(mCallBack != null){
				mCallBack.onCallBack(position);
			}else{
				checkPosition(position);
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Updates the map only, without a redraw, since the box already shows its new state.
			int position = (Integer) buttonView.getTag();
			if (isChecked){
				checkMap.put(position, true);
			}else{
				checkMap.remove(position);
			}
		}
	}
}
