/*
 * Bottom-anchored date picker built from three wheels for year, month and day, which reports the
 * chosen date to the callback as a Calendar. The wheels are filled once in initView and positioned
 * from the default string, falling back to 14 June 1990 when DateUtil returns null for it. Confirm
 * rebuilds a Calendar from the wheel indices and rejects dates that DateUtil places after today
 * with a toast, keeping the dialog open.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.WheelView;

import java.util.Calendar;

public class TimePickDialog extends Dialog implements
		android.view.View.OnClickListener {

	protected View mRootView;
	protected BaseActivity mContext;
	private ICallBack mCallback;
	private WheelView dayView;
	private WheelView monthView;
	private WheelView yearView;
	/**
	 * First year on the wheel; year index i stands for minYear + i.
	 */
	private int minYear = 1940;
	private String defaultVaule;

	public TimePickDialog(BaseActivity context, ICallBack callback,
			String defaultValue) {
		super(context, R.style.commDialog);
		this.mContext = context;
		this.mCallback = callback;
		this.defaultVaule = defaultValue;
		initView(mContext);
	}

	protected void initView(Activity context) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_timepick);
		mRootView = findViewById(R.id.rootView);

		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);

		yearView = (WheelView) findViewById(R.id.wheel_year);
		monthView = (WheelView) findViewById(R.id.wheel_month);
		dayView = (WheelView) findViewById(R.id.wheel_day);
		int i = 0;
		String[] day = new String[31];
		for (; i < day.length; i++) {
			day[i] = new StringBuilder(String.valueOf(i + 1)).append("日")
					.toString();
		}
		String[] month = new String[12];
		for (i = 0; i < month.length; i++) {
			month[i + 0] = new StringBuilder(String.valueOf(i + 1)).append("月")
					.toString();
		}
		// 2016 - 1940 gives 76 entries, from 1940年 at index 0 to 2015年 at index 75, so 2016 and
		// later cannot be picked.
		String[] year = new String[2016 - minYear];
		for (i = minYear; i < 2016; i++) {
			year[i - minYear] = new StringBuilder(String.valueOf(i))
					.append("年").toString();
		}
		dayView.setAdapter(day);
		monthView.setAdapter(month);
		yearView.setAdapter(year);

		Calendar defaultDay = DateUtil.formatString(defaultVaule);
		if (defaultDay == null) {
			defaultDay = (Calendar) Calendar.getInstance().clone();
			// Calendar months are zero-based, so 5 is June; the wheels then open at year index 50,
			// month index 5 and day index 13.
			defaultDay.set(1990, 5, 14);
		}
		yearView.setCurrentItem(defaultDay.get(Calendar.YEAR) - minYear);
		monthView.setCurrentItem(defaultDay.get(Calendar.MONTH));
		dayView.setCurrentItem(defaultDay.get(Calendar.DAY_OF_MONTH) - 1);

		Window dialogWindow = getWindow();
		ColorDrawable dw = new ColorDrawable(0x00FF00);// 给dialog设置透明成重要一步
		dialogWindow.setBackgroundDrawable(dw);
		// Anchored to the bottom of the screen and as wide as the display.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lay = dialogWindow.getAttributes();
		lay.width = mContext.getResources().getDisplayMetrics().widthPixels;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_cancel) {
			dismiss();
		} else {
			// Converts wheel indices back into a date, e.g. indices 50, 5 and 13 give 1990,
			// Calendar month 5 (June) and day 14; month needs no offset because the wheel and
			// Calendar both count from zero.
			int year = yearView.getCurrentItem() + minYear;
			int month = monthView.getCurrentItem();
			int day = dayView.getCurrentItem() + 1;

			Calendar calendar = (Calendar) Calendar.getInstance().clone();
			calendar.set(year, month, day);
			// A negative result from DateUtil rejects the date, so the toast shows and the method
			// returns without calling back or dismissing.
			if (DateUtil.get2CalendarDaysBetween(calendar,
					Calendar.getInstance()) < 0) {
				Toast.makeText(mContext, "选择的时间超过今天，请重新选择", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (mCallback != null) {
				mCallback.onCallBack(calendar);
			}
			dismiss();
		}
	}

}
