/*
 * Static factories for ShapeDrawables used as backgrounds: filled rounded rectangles, left or
 * right halves of a segmented control, hollow rounded frames, and a hand-drawn fill-plus-border
 * shape. Radii arrays hold eight values, an x and a y radius for each corner in the order
 * top-left, top-right, bottom-right, bottom-left. Zeroing one side's pairs is how the half shapes
 * round only one side. Each call returns a new drawable, and nothing is shared between calls.
 */
package com.renrerix.marriagescoring.ui.view.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import com.renrerix.marriagescoring.lib.tool.Common;

public class MyShapeDrawable {
	/**
	 * Filled rectangle with the same radius on all four corners, in the units given.
	 */
	public static ShapeDrawable getRoundRectShape(int color, int radius) {
		float outerRadius[] = new float[] { radius, radius, radius, radius,
				radius, radius, radius, radius };
		RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null,
				null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setColor(color);
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		return shapeDrawable;
	}

	/**
	 * Same shape, with radius first passed through Common.getPixels for this context.
	 */
	public static ShapeDrawable getRoundRectShape(Context ctx, int color,
			int radius) {
		return getRoundRectShape(color, Common.getPixels(ctx, radius));
	}

	/**
	 * outerR must hold eight values, as RoundRectShape expects.
	 */
	public static ShapeDrawable getRoundRectShape(int color, float[] outerR) {
		float outerRadii[] = outerR;
		RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null,
				null);
		ShapeDrawable mDrawable = new ShapeDrawable(roundRectShape);
		mDrawable.getPaint().setColor(color);
		mDrawable.getPaint().setStyle(Paint.Style.FILL);
		return mDrawable;
	}

	/**
	 * Frame rounded on the left corners only; the inset rectangle cuts out the middle and leaves a
	 * band inset wide, so the paint color becomes the border.
	 */
	public static ShapeDrawable getSegmentedLeft(int color, float radius,
			float inset) {
		float outerRadius[] = new float[] { radius, radius, 0, 0, 0, 0, radius,
				radius };
		float innerRadius[] = new float[] { radius, radius, 0, 0, 0, 0, radius,
				radius };

		RectF insetRect = new RectF(inset, inset, inset, inset);
		RoundRectShape roundRectShape = new RoundRectShape(outerRadius,
				insetRect, innerRadius);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setColor(color);
		return shapeDrawable;
	}

	/**
	 * Mirror of getSegmentedLeft, rounded on the right corners.
	 */
	public static ShapeDrawable getSegmentedRight(int color, float radius,
			float inset) {
		float outerRadius[] = new float[] { 0, 0, radius, radius, radius,
				radius, 0, 0 };
		float innerRadius[] = new float[] { 0, 0, radius, radius, radius,
				radius, 0, 0 };

		RectF insetRect = new RectF(inset, inset, inset, inset);
		RoundRectShape roundRectShape = new RoundRectShape(outerRadius,
				insetRect, innerRadius);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setColor(color);
		return shapeDrawable;
	}

	/**
	 * Solid version of the left segment, with no cut-out middle.
	 */
	public static ShapeDrawable getSegmentedLeftCheck(int color, float radius) {
		float outers[] = new float[] { radius, radius, 0, 0, 0, 0, radius,
				radius };
		return getRoundRectShape(color, outers);
	}

	public static ShapeDrawable getSegmentedRightCheck(int color, float radius) {
		float outers[] = new float[] { 0, 0, radius, radius, radius, radius, 0,
				0 };
		return getRoundRectShape(color, outers);
	}

	/**
	 * Custom shape that fills a rounded rectangle with bgColor, then strokes the same rectangle
	 * with borderColor; the stroke is centered on the edge, so half of borderWidth lies inside it.
	 */
	public static ShapeDrawable getRoundRectStroke(final int bgColor,
			final float radius, final int borderColor, final float borderWidth) {
		Shape shape = new Shape() {
			private float width;
			private float height;

			@Override
			public void draw(Canvas canvas, Paint paint) {
				// Size is read from the shape once it has been resized to at least one pixel each
				// way, then kept; before then nothing is drawn.
				if (width < 1 || height < 1) {
					width = getWidth();
					height = getHeight();
				}

				if (width < 1 || height < 1) {
					return;
				}

				Paint p = new Paint();

				p.setStyle(Paint.Style.FILL);
				p.setColor(bgColor);
				p.setAntiAlias(true);
				RectF rect = new RectF(0, 0, width, height);
				canvas.drawRoundRect(rect, radius, radius, p);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(borderWidth);
				p.setStrokeCap(Paint.Cap.ROUND);
				p.setStrokeJoin(Paint.Join.ROUND);
				p.setDither(true);
				p.setColor(borderColor);
				canvas.drawRoundRect(rect, radius, radius, p);
			}
		};
		ShapeDrawable mDrawable = new ShapeDrawable(shape);
		return mDrawable;
	}

	public static ShapeDrawable getCircleStroke(final int bgColor,
			final int radius) {
		// White one-pixel border around a rectangle whose corner radius is radius.
		return getRoundRectStroke(bgColor, radius, Color.WHITE, 1);
	}

	/**
	 * Hollow rounded outline: the inner cut-out uses the same radii, leaving a ring inset wide on
	 * every side.
	 */
	public static ShapeDrawable getEmptyStroke(int color, float radius,
			float inset) {
		float outerRadius[] = new float[] { radius, radius, radius, radius,
				radius, radius, radius, radius };

		RectF insetRect = new RectF(inset, inset, inset, inset);
		RoundRectShape roundRectShape = new RoundRectShape(outerRadius,
				insetRect, outerRadius);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setColor(color);
		return shapeDrawable;
	}
}
