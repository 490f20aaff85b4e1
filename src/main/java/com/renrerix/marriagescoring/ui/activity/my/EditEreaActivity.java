/*
 * Lets the user pick an area in two steps from one ListView. The first tap stores the top-level
 * entry and swaps the list to the array at the same index in optionResIds. The second tap joins
 * both picks with a space, saves the result to the session and starts SaveOptionTask. It then
 * pushes the result to UserInfoViewModel and EventHub and closes the screen. Whether firstChoice
 * is still null is what tells the two steps apart.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class EditEreaActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	// city arrays, one per entry of the province list
	private int[] optionResIds = new int[] { 2131099649, 2131099650,
			2131099651, 2131099652, 2131099653, 2131099654, 2131099655,
			2131099656, 2131099657, 2131099658, 2131099659, 2131099660,
			2131099661, 2131099662, 2131099663, 2131099664, 2131099665,
			2131099666, 2131099667, 2131099668, 2131099669, 2131099670,
			2131099671, 2131099672, 2131099673, 2131099674, 2131099675,
			2131099676, 2131099677, 2131099678, 2131099679, 2131099680,
			2131099681, 2131099682 };

	private ListView listView;
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
	 */
	public static void launch(Context ctx) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, EditEreaActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903058);
		initActionbar();
		mActionbar.setTitle(2131361900);

		// This is the top-level list, and its order must match optionResIds, since a tap at
		// position i loads optionResIds[i].
		String[] options = getResources().getStringArray(2131099648);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new SingleChoiceAdapter(this, this, options));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	String firstChoice, secondChoice;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getAdapter().getItem(position);
		// While firstChoice is null the list still shows the first level; once it is set, the next
		// tap is treated as the second pick.
		if (firstChoice == null) {
			firstChoice = obj.toString();
			// position indexes optionResIds, which holds 34 entries, so the top-level array must
			// not be longer or this throws ArrayIndexOutOfBoundsException.
			int resId = optionResIds[position];
			String[] options = getResources().getStringArray(resId);
			// A new adapter on the same ListView keeps this activity as the item listener, so the
			// next tap comes back here with positions in the second-level array.
			listView.setAdapter(new SingleChoiceAdapter(this, this, options));
		} else {
			secondChoice = obj.toString();
			// Example: picks "A" then "B" are stored as "A B".
			SessionManager.saveArea(firstChoice + " " + secondChoice);

			// The task is given no value, only this activity, and it is started before finish()
			// below.
			new SaveOptionTask(this, this).start();
			
			// Field 4 of the user info gets the same joined string that was saved to the session;
			// the open older screens are told too.
			UserInfoViewModel.getInstance().onUserInfoChanged(4, firstChoice+" "+secondChoice);
			EventHub.getInstance().notifyValueChanged(4, firstChoice+" "+secondChoice);
			// Closes right after the second pick, so the screen never stays on the second-level
			// list.
			this.finish();
		}
	}
}
