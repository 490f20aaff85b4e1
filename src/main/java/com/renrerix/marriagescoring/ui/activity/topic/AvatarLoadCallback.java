/*
 * Keeps the question form's gift slots in step with activity.selectedItems. Slot i shows the i-th
 * chosen gift, and the slot right after the last filled one shows the add image. reset hides every
 * slot and puts the add image on slot 0; onGiftAddList does nothing here.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.view.View;

import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.manager.interfaces.IGiftChangeListener;

import java.util.List;

/**
 * The gifts chosen for a question: each fills the next slot of the form and the slot after it
 * offers to add one more.
 */
class AvatarLoadCallback implements IGiftChangeListener {
	private final TopicCreateActivity activity;

	AvatarLoadCallback(TopicCreateActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGiftAdd(_CoinMallItem item) {
		// The next free slot is the size of the list. Once every slot is filled, further gifts are
		// ignored and not added to the list.
		int i = activity.selectedItems.size();
		if (i < activity.slotViews.length) {
			activity.selectedItems.add(item);
			ImageLoader.setImageViewBitmap(item.headImage, activity.slotViews[i], 2130838089);
			// With 3 slots and one gift chosen, slot 1 becomes the add slot. After the third gift,
			// showAdd(3) is out of range and no add slot remains.
			showAdd(i + 1);
		}
	}

	@Override
	public void reset() {
		activity.selectedItems.clear();
		// Every slot is hidden first, so only slot 0 is visible after reset.
		for (int i = 0; i < activity.slotViews.length; i++) {
			activity.slotViews[i].setVisibility(View.INVISIBLE);
		}
		showAdd(0);
	}

	private void showAdd(int i) {
		// Guards against the index after the last slot, so a full form shows no add slot.
		if (i < activity.slotViews.length) {
			activity.slotViews[i].setImageResource(2130838087);
			activity.slotViews[i].setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGiftAddList(String tag, List<UserGood> goods) {
	}
}
