package app.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import app.util.AdvertViews;

import com.ixdanor.R;

import app.util.BitmapLruCache;

import java.util.Locale;

import proguard.annotation.Keep;

/**
 * Draws a bitmap scaled to the drawing area, cropping it where necessary
 */
public class CroppingBitmapDrawable extends Drawable {

	/**
	 * Shared across all instances and keyed by buildCacheKey, so drawables with the same source
	 * and size reuse one scaled bitmap.
	 */
	public static BitmapLruCache cache = new BitmapLruCache(4, false, false);

	public int resourceId;
	public String filePath;
	public int sourceWidth;
	public Bitmap sourceBitmap;

	public boolean cropToFill;

	public Bitmap croppedBitmap;
	public Paint bitmapPaint;
	public Paint backgroundPaint;
	public boolean backgroundApplied;
	public int drawWidth;
	public int drawHeight;
	public boolean drawn;
	public boolean loading;

	public boolean recycled;
	public boolean animate = true;
	public int defaultSampleSize = 12;

	/**
	 * Construct a new CroppingBitmapDrawable from a Resource
	 *
	 * @param deferBackground if true the gap colour is taken from the loaded bitmap, otherwise the default background colour is used
	 */
	public CroppingBitmapDrawable(Resources res, int id, boolean deferBackground) {
		final String message = "New CroppingBitmapDrawable from resource " + id;


		this.resourceId = id;
		this.cropToFill = true;
		bitmapPaint = new Paint();
		backgroundPaint = new Paint();

		// Setting backgroundApplied makes onBitmapLoaded take the gap colour from the bitmap's
		// bottom row instead of the default colour.
		if (deferBackground) {
			//the drawable can't load the background color until it reads the source bitmap.
			if (!backgroundApplied) {
				backgroundApplied = true;
				invalidateSelf();
			}
		} else {
			backgroundPaint.setColor(res.getColor(R.color.default_background_clamp));

		}

	}

	/**
	 * The size is part of the key because each entry is scaled for one canvas size, e.g. resource
	 * 0, path "img.jpg", 300x200 gives "0_img.jpg_300_200".
	 */
	public static String buildCacheKey(int resourceId, String filePath, int width, int height) {
		return String.format(Locale.US, "%d_%s_%d_%d", resourceId, filePath == null ? "" : filePath, width, height);
	}

	@Override
	public void draw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// While a load is running, nothing is drawn, so repeated draws never start a second task.
		if (loading) {
			//not yet ready to draw
		} else if (width == 0 || height == 0) {
			//canvas has no size
		} else {

			if (croppedBitmap != null) {
				//sometimes croppedBitmap is recycled unintentionally - release the reference and force a re-draw
				if (croppedBitmap.isRecycled()) {
					croppedBitmap = null;
				}
			}

			if (recycled) {
				//the bitmap couldn't be loaded or is too large
				canvas.drawRect(0, 0, width, height, backgroundPaint);
			} else if (croppedBitmap == null || height != drawHeight || width != drawWidth) {
				boolean animate = !drawn && this.animate;

				if (height != drawHeight || width != drawWidth) {
					croppedBitmap = null;
				}
				String cacheKey = buildCacheKey(this.resourceId, this.filePath, width, height);
				this.croppedBitmap = (Bitmap) cache.get(cacheKey);
				// A cached bitmap may have been recycled elsewhere, so it is treated as a miss.
				if (croppedBitmap == null || croppedBitmap.isRecycled()) {
					//not in the cache - start the loader
					loading = true;
					new BitmapLoadTask(this, width, height, animate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				}
				onBitmapLoaded(width, height, croppedBitmap, animate);

				// When animating, onBitmapLoaded has started the fade and invalidated, so drawing
				// waits for the animator's frames.
				if (animate) {
					return;
				}
			}
			if (croppedBitmap != null) {
				canvas.drawBitmap(croppedBitmap, 0, 0, bitmapPaint);
				drawn = true;

				//if the bitmap is not tall enough, fill in the gap with the background color
				if (croppedBitmap.getHeight() < height) {
					canvas.drawRect(0, croppedBitmap.getHeight(), width, height, backgroundPaint);
				}
			}
		}
	}

	/**
	 * @see android.graphics.Paint#getAlpha()
	 */
	@Override
	public int getAlpha() {
		return bitmapPaint.getAlpha();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		//not supported
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		//not supported
	}

	@Override
	public int getOpacity() {
		// Opaque only with a source bitmap that has no alpha and a fully opaque paint. With no
		// source bitmap this is always translucent.
		return sourceBitmap != null && !sourceBitmap.hasAlpha() && bitmapPaint.getAlpha() >= 255 ? PixelFormat.OPAQUE
				: PixelFormat.TRANSLUCENT;
	}

	/**
	 * Clearing croppedBitmap makes the next draw fetch or reload the bitmap. Code that only needs
	 * a redraw calls super.invalidateSelf().
	 */
	@Override
	public void invalidateSelf() {

		croppedBitmap = null;
		super.invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		bitmapPaint.setAlpha(alpha);
	}

	@Override
	public void setDither(boolean dither) {
		bitmapPaint.setDither(dither);
		invalidateSelf();
	}

	/**
	 * Set the gap colour
	 */
	public void setBackgroundColor(int green) {
		if (green != backgroundPaint.getColor()) {
			backgroundPaint.setColor(green);
			backgroundApplied = false;
			invalidateSelf();
		}
	}

	/**
	 * Called once the bitmap has been loaded and scaled to the correct size
	 */
	public final void onBitmapLoaded(int width, int height, Bitmap croppedBitmap, boolean animate) {

		this.loading = false;
		this.drawWidth = width;
		this.drawHeight = height;
		this.croppedBitmap = croppedBitmap;

		// Reads one row of pixels at y = height - 1 as the colour sample.
		if (backgroundApplied && this.croppedBitmap != null) {
			//take the gap colour from the bottom row of the bitmap
			int[] pixels = new int[croppedBitmap.getWidth()];
			croppedBitmap.getPixels(pixels,//int[]
					0,//offset,
					croppedBitmap.getWidth(),//stride
					0,//x
					croppedBitmap.getHeight() - 1,// y,
					croppedBitmap.getWidth(),// width
					1//height
			);
			backgroundPaint.setColor(AdvertViews.pickColor(pixels));
		}
		if (animate) {
			ObjectAnimator animator = ObjectAnimator.ofInt(new Object() {
				@Keep
				public void setAlphaSuperInvalidate(int alpha) {
					bitmapPaint.setAlpha(alpha);
					//draw the loaded image over the loading image
					//calling this class's invalidateSelf() would clear the bitmap and load it again
					CroppingBitmapDrawable.super.invalidateSelf();
				}
			}, "AlphaSuperInvalidate", 0, 255);
			animator.setDuration(300);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (bitmapPaint.getAlpha() != 255) {
						//there's a small chance that the end will be hit
						//and that alpha isn't exactly 255
						bitmapPaint.setAlpha(255);
						CroppingBitmapDrawable.super.invalidateSelf();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					if (bitmapPaint.getAlpha() != 255) {
						//there's a small chance that the end will be hit
						//and that alpha isn't exactly 255
						bitmapPaint.setAlpha(255);
						CroppingBitmapDrawable.super.invalidateSelf();
					}
				}
			});
			// Alpha starts at 0 before the animator starts, so the first frame is not drawn at
			// full opacity.
			bitmapPaint.setAlpha(0);
			animator.start();
		}


		super.invalidateSelf();
	}

	public static int getResourceId(CroppingBitmapDrawable drawable) {
		return drawable.resourceId;
	}

	public static String getFilePath(CroppingBitmapDrawable drawable) {
		return drawable.filePath;
	}
}
