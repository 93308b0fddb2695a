/*
 * Bitmap cache keyed by string that overrides the parent's c and a. c gives each entry a weight:
 * its allocation in kilobytes when sizeByBytes is set, otherwise 1. a takes an old bitmap and
 * either keeps a soft reference to it in a shared set for reuse or recycles it at once.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.Build;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BitmapLruCache extends b.f.f_2<String, Bitmap> {

    /**
     * Created only on API 19 and above when recycling is enabled. While it is null, a recycles
     * bitmaps instead, and the synchronized wrapper serialises adds from different threads.
     */
    public Set<SoftReference<Bitmap>> recycledBitmaps;
    public boolean sizeByBytes;

    public BitmapLruCache(int maxSize, boolean sizeByBytes, boolean enableBitmapRecycle) {
        super(maxSize);
        this.sizeByBytes = sizeByBytes;

        if (Build.VERSION.SDK_INT >= 19 && enableBitmapRecycle) {
            recycledBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
        }
    }

    @Override
    public int c(String key, Bitmap value) {
        if (sizeByBytes && Build.VERSION.SDK_INT >= 12) {
            // Integer division rounds down, so a 512-byte bitmap gives 0, which is raised to 1 so
            // that no entry weighs nothing.
            int size = value.getAllocationByteCount() / 1024;
            return size != 0 ? size : 1;
        }
        return 1;
    }

    @Override
    public void a(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        if (recycledBitmaps != null) {
            // Soft references let the garbage collector reclaim pooled bitmaps under memory
            // pressure.
            recycledBitmaps.add(new SoftReference<Bitmap>(oldValue));
        } else {
            String message = "removed " + key;
            oldValue.recycle();
        }
    }
}
