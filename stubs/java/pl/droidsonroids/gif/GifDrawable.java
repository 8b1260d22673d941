// Stand-in for android-gif-drawable (no served jar): plays a GIF's frames with android.graphics.Movie.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;

public class GifDrawable extends Drawable {
	private final Movie movie;
	private final long start = SystemClock.uptimeMillis();

	public GifDrawable(byte[] bytes) throws IOException {
		movie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0)
			throw new IOException("not a GIF");
	}

	@Override
	public void draw(Canvas canvas) {
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
		Rect b = getBounds();
		canvas.save();
		canvas.translate(b.left, b.top);
		canvas.scale(b.width() / (float) movie.width(), b.height() / (float) movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Repaints every 40 ms, looping endlessly; the library follows frame delays and loop
		// count.
		if (duration > 0)
			scheduleSelf(new Runnable() {
				public void run() {
					invalidateSelf();
				}
			}, SystemClock.uptimeMillis() + 40);
	}

	@Override
	public int getIntrinsicWidth() {
		return movie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return movie.height();
	}

	/**
	 * Ignored here; the library's GifDrawable applies alpha and color filters.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
