/*
 * Drawable that plays an android.graphics.Movie. Each draw picks the frame for the time elapsed
 * since the first draw, scales it to fill the bounds, and asks for another draw. The animation
 * therefore keeps running for as long as the drawable is drawn.
 */
package com.renrerix.marriagescoring.manager.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Plays a GIF from a raw resource, looping from the first time it is drawn. A resource that does
 * not decode draws nothing.
 */
public class GifDrawable extends Drawable {
	private final Movie mMovie;
	/**
	 * Uptime of the first seek; 0 means playback has not started yet.
	 */
	private long mStart;

	public GifDrawable(Resources res, int rawId) {
		mMovie = Movie.decodeStream(res.openRawResource(rawId));
	}

	/** Sets the movie to the frame due now. */
	private void seek() {
		long now = SystemClock.uptimeMillis();
		// The clock starts at the first draw or bitmap request, not when the drawable is built.
		if (mStart == 0)
			mStart = now;
		int duration = mMovie.duration();
		// Loops with a modulo: in a 1000 ms movie, 2350 ms after the start gives time 350. A
		// duration of 0 always shows time 0.
		mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
	}

	@Override
	public void draw(Canvas canvas) {
		if (mMovie == null)
			return;
		seek();
		canvas.save();
		// Moves to the bounds' corner, then scales by bounds size over movie size so the movie
		// fills the bounds. A 100x50 movie in 200x200 bounds is scaled 2 across and 4 down.
		canvas.translate(getBounds().left, getBounds().top);
		canvas.scale(getBounds().width() / (float) mMovie.width(), getBounds().height() / (float) mMovie.height());
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		// Only a movie with a duration asks for the next frame; otherwise it is redrawn only when
		// something else invalidates it.
		if (mMovie.duration() > 0)
			invalidateSelf();
	}

	/** The frame due now, or null when the resource did not decode. */
	public Bitmap getCurrentBitmap() {
		if (mMovie == null)
			return null;
		// Creates a new ARGB_8888 bitmap at the movie's own size on every call, so the caller gets
		// a fresh bitmap each time.
		Bitmap bitmap = Bitmap.createBitmap(mMovie.width(), mMovie.height(), Bitmap.Config.ARGB_8888);
		seek();
		mMovie.draw(new Canvas(bitmap), 0, 0);
		return bitmap;
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 tells layouts there is no intrinsic size.
		return mMovie == null ? -1 : mMovie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return mMovie == null ? -1 : mMovie.height();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because GIF frames may contain transparent pixels.
		return PixelFormat.TRANSLUCENT;
	}
}
