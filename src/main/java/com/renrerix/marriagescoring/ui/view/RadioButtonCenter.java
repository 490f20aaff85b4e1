/*
 * A radio button that draws its own content: a caption centered at the bottom and an icon scaled
 * to fill the height left above it, centered horizontally. The icon and caption come from the
 * CompoundButton styleable at indices 0 and 1. The stock button image is replaced by a transparent
 * drawable. The caption is drawn in colorBlue when checked and in gray otherwise.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.widget.RadioButton;

import com.renrerix.marriagescoring.R;

public class RadioButtonCenter extends RadioButton {
	Drawable buttonDrawable;
	float density;
	TextPaint textPaint;
	String des;
	private int colorBlue = 0xFF00B9FF;

	public RadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CompoundButton, 0, 0);
		buttonDrawable = typedArray.getDrawable(0);
		
		des = typedArray.getString(1);
		
		// Hides the built-in button graphic so only the custom drawing in onDraw appears.
		setButtonDrawable(R.drawable.bg_transparent);
		typedArray.recycle();

		density = getResources().getDisplayMetrics().density;

		textPaint = new TextPaint();
		textPaint.setTextSize(14 * this.density);
		textPaint.setAntiAlias(true);

	}

	/**
	 * Swaps the icon, and sets the checked caption color to red when isGirl is true and blue
	 * otherwise.
	 */
	public void setRedStyleButton(boolean isGirl, int id) {
		this.buttonDrawable = getResources().getDrawable(id);
		
		colorBlue = getResources().getColor(isGirl ? R.color.red : R.color.blue);
		
		invalidate();
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws on every state change, such as checking, so the caption color and state-list
		// icon follow the state.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float paddingTop = 4 * density;
		float paddingBottom = 4 * density;
		float textHeight = 0;

		if (!TextUtils.isEmpty(des)) {
			textPaint.setColor(isChecked() ? colorBlue : 0xFF979797);

			Paint.FontMetrics fm = textPaint.getFontMetrics();
			textHeight = FloatMath.ceil(fm.descent - fm.ascent);

			canvas.drawText(des, getWidth() / 2
					- textPaint.measureText(des) / 2, getHeight()
					- paddingBottom, textPaint);
		}
		if (buttonDrawable != null) {

			// Passes the view's state to the drawable so a state-list icon shows its checked or
			// pressed variant.
			buttonDrawable.setState(getDrawableState());

			int height = buttonDrawable.getIntrinsicHeight();
			int width = buttonDrawable.getIntrinsicWidth();

			float realHeight = getHeight() - paddingTop - paddingBottom
					- textHeight;
			// Keeps the aspect ratio: a 40x40 icon with 60 px of free height is drawn 60 px wide.
			float realWidth = (width * realHeight) / height;

			float l = (getWidth() - realWidth) / 2;
			buttonDrawable.setBounds((int) l, (int) paddingTop,
					(int) (l + realWidth), (int) (paddingTop + realHeight));

			buttonDrawable.draw(canvas);

		}

	}
}
