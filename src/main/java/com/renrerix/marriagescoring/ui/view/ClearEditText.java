/*
 * Keeps the clear icon in the right compound-drawable slot, and showClear recomputes that slot
 * after every focus or text change. A touch released inside the right padding, which holds the
 * icon, empties the field. The text change this causes then hides the icon again.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right (the layout's drawableRight, else the system delete
 * icon), shown while it has focus and text; a tap on it empties the field.
 */
public class ClearEditText extends EditText implements TextWatcher {
	private final Drawable mClear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable. It becomes the icon and is shown only when showClear puts
		// it back.
		Drawable right = getCompoundDrawables()[2];
		mClear = right != null ? right : getResources().getDrawable(android.R.drawable.ic_delete);
		// setCompoundDrawables uses the drawable's bounds as they are, so they are set once to the
		// icon's own size.
		mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
		addTextChangedListener(this);
		showClear();
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept. The right slot holds the icon only while
		// the field is focused and not empty.
		setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mClear : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the icon's width, so the hit area is the icon's column at
		// the right edge. The tap is consumed and does not move the cursor.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			// Emptying the text calls afterTextChanged, which removes the icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void afterTextChanged(Editable s) {
		showClear();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
