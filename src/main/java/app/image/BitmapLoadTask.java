/*
 * Decodes the image named by a CroppingBitmapDrawable's resource id or file path on a background
 * thread and scales it to the requested size. It then caches the result on the UI thread and hands
 * it back to the drawable. Decoding is downsampled using the drawable's recorded source width, and
 * it is skipped when a bounds-only pass shows too little heap. A bitmap already set as
 * sourceBitmap is scaled without decoding. Scaling either center-crops to fill both sides or fits
 * the width and trims extra height from the bottom.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import app.logging.DebugLogger;

import com.ixdanor.R;
import com.garvetro.application.GarvetroApplication;

import java.math.BigInteger;

public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

	/**
	 * Passed to onBitmapLoaded, which fades the bitmap in over 300 ms when true.
	 */
	public final boolean animate;
	public final CroppingBitmapDrawable drawable;
	/**
	 * Also part of the cache key, so it must equal the canvas size that draw() looks up.
	 */
	public final int targetWidth;
	public final int targetHeight;

	public BitmapLoadTask(CroppingBitmapDrawable drawable, int width, int height, boolean animate) {
		this.drawable = drawable;
		this.targetWidth = width;
		this.targetHeight = height;
		this.animate = animate;
	}

	@Override
	public Bitmap doInBackground(Void... params) {
		CroppingBitmapDrawable drawable = this.drawable;
		int width = this.targetWidth;
		int height = this.targetHeight;
		Bitmap decodedBitmap = this.drawable.sourceBitmap;

		//return the scaled bitmap, mark drawable.recycled if bitmap is too large or it failed to load

		if (decodedBitmap == null &&

				(drawable.resourceId != 0 || drawable.filePath != null)) {

			//get the sample size

			int sampleSize = drawable.sourceWidth / width;
			// sourceWidth is only updated further down, so this uses the width recorded by an
			// earlier load; while it is still 0 the image decodes at full size. Example: recorded
			// 2000 with target 480 gives 4, a quarter of each dimension.
			BitmapFactory.Options options = null;
			if (sampleSize > 1) {
				//source is at least twice the target width, sample the image down
				options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
			}

			Resources r = GarvetroApplication.getContext().getResources();
			int resourceId = drawable.resourceId;
			String filePath = drawable.filePath;
			drawable.resourceId = resourceId;

			//check it isn't going to create a large image
			long availableDrawableMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();

			//skip loading unless 5MB would remain free after decoding
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With inJustDecodeBounds no pixels are allocated; only outWidth and outHeight are
			// filled.
			opts.inJustDecodeBounds = true;//just get dimensions
			if (resourceId != 0) {
				BitmapFactory.decodeResource(r, resourceId, opts);
			} else {
				BitmapFactory.decodeFile(filePath, opts);
			}
			drawable.sourceWidth = opts.outWidth;
			// Four bytes per pixel at full, unsampled size, e.g. 2000 x 1500 needs 12,000,000
			// bytes.
			long requiredDecodeMemory = opts.outWidth * opts.outHeight * 4L;

			// When over budget the drawable is marked recycled, which makes draw() paint only the
			// background, and the gap colour is reset to the default.
			if (requiredDecodeMemory + 1024 * 1024 * 5 > availableDrawableMemory) {
				drawable.recycled = true;
				drawable.backgroundPaint.setColor(GarvetroApplication.getContext().getResources().getColor(R.color.default_background_clamp));
			} else {
				try {
					drawable.recycled = false;
					if (resourceId != 0) {
						decodedBitmap = BitmapFactory.decodeResource(r, resourceId, options);
					} else {
						decodedBitmap = BitmapFactory.decodeFile(filePath, options);
					}


				} catch (OutOfMemoryError e) {
					drawable.recycled = true;
					decodedBitmap = null;
				}

			}
		}

		//scale the image to fit the required limits
		Bitmap resultBitmap = null;
		// Null when there was no source, the image was too large, or decoding failed; the task
		// then returns null.
		if (decodedBitmap == null) {
			//no bitmap to scale
		} else if (drawable.cropToFill) {

			Matrix m = new Matrix();
			int sourceWidth = decodedBitmap.getWidth();
			int sourceHeight = decodedBitmap.getHeight();

			int newTargetHeight;
			int newTargetWidth;
			int x;
			int y;
			float scaleWidth = (float) width / sourceWidth;
			float scaleHeight = (float) height / sourceHeight;

			// The axis needing the larger scale sets the scale, and the other axis is cut around
			// the centre. Example: 800x800 into 400x300 gives 0.5 against 0.375, so 600 rows are
			// kept from y=100 and both scales become 0.5, giving 400x300.
			if (scaleWidth > scaleHeight) {
				//crop the top and bottom off
				newTargetHeight = (int) Math.ceil(scaleHeight / scaleWidth * sourceHeight);

				y = (sourceHeight - newTargetHeight) / 2;
				scaleHeight = (float) height / newTargetHeight;
				x = 0;

				newTargetWidth = sourceWidth;

			} else {
				//crop the left and right off
				newTargetWidth = (int) Math.ceil(scaleWidth / scaleHeight * sourceWidth);
				x = (sourceWidth - newTargetWidth) / 2;

				scaleWidth = (float) width / newTargetWidth;
				y = 0;
				newTargetHeight = sourceHeight;

			}

			m.preScale(scaleWidth, scaleHeight);
			// createBitmap can return the source instance itself when nothing changes, hence the
			// identity check below.
			resultBitmap = Bitmap.createBitmap(decodedBitmap, x, y, newTargetWidth, newTargetHeight, m, true);


			if (resultBitmap != decodedBitmap) {
				//recycle decodedBitmap unless it is the drawable's source bitmap
				if (decodedBitmap != drawable.sourceBitmap) {
					decodedBitmap.recycle();
				}
			}


		} else {

			// Rounding up to hundreds and dividing by the gcd gives the ratio in string0, e.g.
			// 1920x1080 becomes 2000x1100, gcd 100, ratio 20:11.
			int Hgt = (int) (Math.ceil(decodedBitmap.getHeight()/100D) * 100D);
			int Wdth = (int) (Math.ceil(decodedBitmap.getWidth()/100D) * 100D);

			int ghdc = BigInteger.valueOf(Hgt).gcd(BigInteger.valueOf(Wdth)).intValue();
			int mr = Hgt/ghdc;
			int xr = Wdth/ghdc;

			String string0 = "Image AspectRatio(W:H): " + xr + ":" + mr;

			int sourceHeight = decodedBitmap.getHeight();
			int sourceWidth = decodedBitmap.getWidth();

			String string1 = "Image Dimensions(W:H): " + sourceWidth + ":" + sourceHeight;

			// this is the target width after trimming the margins left and right.
			int drawColumnWidth = targetWidth - 0 - 0;
			int drawColumnHeight = targetHeight - 0 - 0;

			String debugString = "Container dimensions(W:H): ";
			DebugLogger.log(debugString , drawColumnWidth , ":", drawColumnHeight);


			float matchContainerWidthFactor  = (float)(drawColumnWidth)/(float)(sourceWidth);

			String string11 = "bestFitScalingFactor: " + matchContainerWidthFactor;

			float imageDownscaleFactor = 1.0f;

			float matchContainerWidthHeight = sourceHeight * matchContainerWidthFactor;


			String string3 = "";

			// Below 1 the image just shrinks to the container width, e.g. 800x600 into 400x300
			// gives 400x300; a shorter result leaves a gap that draw() fills with the background
			// colour.
			if (matchContainerWidthFactor < imageDownscaleFactor ) {
				// we want to downscale.. we won't have to crop
				int bestFitHeight = (int)(sourceHeight * matchContainerWidthFactor);
				int bestFitWidth = drawColumnWidth;
				string3 = "Downscale. bestFitOutPutDimesions(W:H): ";

				DebugLogger.log(string3, drawColumnWidth, ":", bestFitHeight);


				resultBitmap = Bitmap.createScaledBitmap(decodedBitmap, bestFitWidth, bestFitHeight, true);

			}  else  {
				// we want to upscale.. we will have to crop off some height
				//calculate crop height

				int bestFitHeight = (int)(matchContainerWidthHeight);
				int prefinalHeight = bestFitHeight;
				int bestFitWidth = drawColumnWidth;
				string3 = "Upscale. bestFitOutPutDimesions(W:H): ";

				String string4 = "";

				int finalOutputHeight = (int) Math.min(drawColumnHeight, bestFitHeight);
				DebugLogger.log(string3, drawColumnWidth, ":", bestFitHeight);

				// Only the source rows that fit are kept, from the top. Example: 200x300 into
				// 400x300 has factor 2 and height 600, so 150 rows stay and are scaled to 400x300.
				if (prefinalHeight > drawColumnHeight) {

					int precropHeight = (int) ((float) drawColumnHeight / prefinalHeight * sourceHeight);

					debugString = "PrecropHeight: ";
					string4 = debugString + precropHeight;

					decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), precropHeight);
				}

				String string2 = "FinalOutPutDimesions(W:H): ";


				DebugLogger.log(string2, bestFitWidth, ":", finalOutputHeight);


				resultBitmap = Bitmap.createScaledBitmap(decodedBitmap, bestFitWidth, finalOutputHeight, true);
			}


			if (resultBitmap != decodedBitmap) {
				//recycle decodedBitmap unless it is the drawable's source bitmap
				if (decodedBitmap != drawable.sourceBitmap) {
					decodedBitmap.recycle();
				}
			}
		}
		return resultBitmap;
	}

	@Override
	public void onPreExecute() {

	}

	/**
	 * The key is built from the same source and size as in draw(), so the next draw at this size
	 * hits the cache; a null result is not cached but still reaches the drawable and clears its
	 * loading flag.
	 */
	@Override
	public void onPostExecute(Bitmap resultBitmap) {
		//put into cache

		if ((CroppingBitmapDrawable.getResourceId(drawable) != 0 || CroppingBitmapDrawable.getFilePath(drawable) != null) && resultBitmap != null) {
			final String key = CroppingBitmapDrawable.buildCacheKey(CroppingBitmapDrawable.getResourceId(drawable), CroppingBitmapDrawable.getFilePath(drawable), targetWidth, targetHeight);
			final String logMessage = "Adding key " + key;

			CroppingBitmapDrawable.cache.put(key, resultBitmap);
		}

		//propagate onto drawable
		drawable.onBitmapLoaded(targetWidth, targetHeight, resultBitmap, animate);
	}
}
