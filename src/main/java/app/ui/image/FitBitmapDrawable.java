package app.ui.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Custom drawable for an imageview. Scales the bitmap to the width of
 * the imageview and sets the height of the imageview to keep the
 * requested ratio.
 */
public class FitBitmapDrawable extends BitmapDrawable {
	
	/**
	 * The view is held only weakly; once it is cleared, draw() falls back to plain BitmapDrawable
	 * drawing.
	 */
	public WeakReference<ImageView>	imageView;
	/**
	 * Height divided by width. Float.MAX_VALUE means use the bitmap's own ratio, and 0 means draw
	 * as a plain BitmapDrawable.
	 */
	public float aspectRatio;
	/**
	 * Float.MAX_VALUE selects the heuristic vertical offset. Otherwise the offset fraction is (1 -
	 * fillFactor) / 2, e.g. 0.5 gives 0.25.
	 */
	public float fillFactor;
	/**
	 * Bitmap width the cached matrix was built for. A different width forces the matrix to be
	 * rebuilt.
	 */
	public int   lastWidth;
	public Matrix matrix;
	/**
	 * Set once draw() has written the height into the layout params. After that, later draws leave
	 * the height alone even if the width changes.
	 */
	public boolean heightLocked;

	public FitBitmapDrawable(Resources res, Bitmap bitmap, ImageView view, float aspectRatio, float rounding) {
		super(res, bitmap);
		this.imageView = new WeakReference<ImageView>(view);
		this.aspectRatio = aspectRatio;
		this.fillFactor = rounding;
		
		// The image matrix is set to identity so the view does not scale the drawable itself.
		// draw() applies its own matrix instead.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setImageMatrix(new Matrix());
		
		// fix is false here so draw() can adjust the height again once the view has been laid out.
		updateViewHeight(view, bitmap, false);
	}
	
	/**
	 * Prefers an explicit layout width. MATCH_PARENT and WRAP_CONTENT are negative, so they fall
	 * back to the measured width, which is 0 before layout.
	 */
	public final int getAvailableWidth(ImageView view) {
		int width = 0;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params != null) {
			width = params.width;
		}
		
		// fall back on view's width
		if(width <= 0) {
			width = view.getWidth();
		}
		
		// revise to be width of content box
		if(width > 0) {
			width -= view.getPaddingLeft() + view.getPaddingRight();
		}
		
		return width;
	}
	
	@Override
	public void draw(Canvas canvas) {
		final ImageView view = imageView == null ? null : imageView.get();
		if(aspectRatio != 0 && view != null) {
			// scale the bitmap to fill the rectangle provided by 
			// the view; and revise the view height to get the ratio we want.
			
			Bitmap bitmap = getBitmap();
			final int bw = bitmap.getWidth();
			
			Matrix matrix = null;
			// if the bitmap width is unchanged, keep our matrix;
			// otherwise recompute.
			if(this.matrix != null && bw == lastWidth) {
				matrix = this.matrix;
			} else {
				final int bh = bitmap.getHeight();

				final int vw = getAvailableWidth(view); 
				final int vh = computeScaledHeight(bw, bh, vw);
				
				// Until every size is positive, matrix stays null and nothing is drawn this frame.
				if(bw > 0 && bh > 0 && vw > 0 && vh > 0) {
					if(this.matrix == null || bw != lastWidth) {
						this.matrix = new Matrix();
		
						float scale; // amount to scale
						float xt;    // x translation 
						float yt;    // y translation
						
						// if sufficiently tall, align to top and centre horizontally
						// otherwise scale to full width and offset heuristically
						if(bw * vh >= vw * bh) {
							scale = (float) vh / bh;
							xt = (vw - bw * scale) * 0.5f;
							yt = 0;
		
						} else {
							 scale = (float) vw / bw;
							 
							 // compute the scaled height and remove it to get the delta
							 // between that and the view height.
							 // We offset the y value heuristically.
							 float scaledHeight = bh * scale;
							 // Negative here, because the scaled bitmap is at least as tall as the
							 // view. E.g. 100x200 in 300x300 gives scale 3, delta -300, and factor
							 // 0.25 gives yt -75.
							 float delta = vh - scaledHeight;
							 
							 // fraction of the delta to offset by
							 float factor = 0.25f;
							 if(fillFactor != Float.MAX_VALUE) {
								 factor = (1.0f - fillFactor) / 2f;
							 }
							 else {
								 // compute something plausible
								 final float ratio = Math.min(1.5f, (bh / (float)bw));
								 final float bump = 1.5f;
								 factor = 0.25f + (bump - Math.max(1.0f, ratio)) / 2f;
							 }
							 
							 yt = delta * factor;
							 xt = 0;
						}
						this.matrix.setScale(scale, scale);
						// postTranslate keeps the offsets in view pixels rather than scaled bitmap
						// pixels.
						this.matrix.postTranslate(xt, yt);
						this.lastWidth = bw;
					}
					matrix = this.matrix;
				}
			}
			
			if(matrix != null) {
				final int vpw = view.getPaddingTop() + view.getPaddingBottom();
				final int vph = view.getPaddingLeft() + view.getPaddingRight();
				
				// apply any padding the view has on the canvas
				if(vpw > 0 || vph > 0) {
					// The clip is anchored at the canvas origin and shrinks by the total padding
					// on each axis.
					canvas.clipRect(0, 0, view.getWidth() - vph, view.getHeight() - vpw);
				}
				
				canvas.drawBitmap(bitmap, matrix, getPaint());
			}
			
			if(!heightLocked) {
				updateViewHeight(view, bitmap, true);
			}
			
		} else {
			super.draw(canvas);
		}	
	}
	
	/**
	 * Fix the view to the computed scaled height.
	 */
	public final void updateViewHeight(final ImageView view, Bitmap bitmap, boolean fix) {
		// relax the view height to ensure we get our scaled size.
		int vw = getAvailableWidth(view);
		if(vw > 0) {
			int scaledHeight = computeScaledHeight(bitmap.getWidth(), bitmap.getHeight(), vw);
			scaledHeight += view.getPaddingTop() + view.getPaddingBottom();

			ViewGroup.LayoutParams params = view.getLayoutParams();
			if(params != null) {
				
				// Only reassigned on change, since setLayoutParams requests a new layout.
				if(scaledHeight != params.height) {
					params.height = scaledHeight;
					view.setLayoutParams(params);
	
				}
				
				if(fix) {
					heightLocked = true;
				}
			}
		}
	}
	
	/**
	 * E.g. vw 300 with ratio 0.5 gives 150. The fraction is truncated.
	 */
	public final int computeScaledHeight(int bw, int bh, int vw) {
		float ar = 
				aspectRatio == Float.MAX_VALUE ? (float) bh / (float) bw : aspectRatio;
		return (int) (vw * ar);
	}
}
