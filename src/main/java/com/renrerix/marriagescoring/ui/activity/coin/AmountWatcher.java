/*
 * Recomputes the coin hint after every edit of the amount field; the other two TextWatcher hooks
 * do nothing.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows under the recharge amount typed in how many coins it buys (100 a yuan).
 */
class AmountWatcher implements TextWatcher {
	private final CashChargeActivity activity;

	AmountWatcher(CashChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// For example, typing 12 shows 1200 followed by the coin unit; the multiplication is
			// done in int.
			activity.hintText.setText(Integer.parseInt(s.toString()) * 100 + "美币");
		} catch (NumberFormatException e) {
			// Empty text, a lone sign or digits beyond int range throw NumberFormatException and
			// clear the hint.
			activity.hintText.setText("");
		}
	}
}
