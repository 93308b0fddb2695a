package c.b.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Stand-in for the view-query helper's bitmap callback: a(url, view, bitmap, status) is told
 * of a loaded image; a(view, bitmap, fade) sets it the default way.
 */
public abstract class c_2 {
    public abstract void a(String url, ImageView imageView, Bitmap bitmap, b_2 status);

    /** Sets the bitmap into the view (fading it in when asked). */
    public void a(ImageView imageView, Bitmap bitmap, boolean fade) {
        if (imageView == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        if (fade && bitmap != null) {
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(300);
        }
    }
}
