package c.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the view-query helper base: c(id) selects a view (field d), and the other calls
 * act on it when it is of the right kind: a(CharSequence) / e(int) text, a(String) image from a
 * URL (through the image loader stand-in; text on a text view), d(int) image resource,
 * g(int) visibility, listeners,
 * a(Object) tag, b() the view as a check box, b(boolean) checked state.
 */
public abstract class b_2<T extends b_2<T>> {
    private static final ExecutorService FILE_LOADER = Executors.newSingleThreadExecutor();

    /** The root the ids are looked up in (or null, then the activity). */
    public View root;
    protected final Context context;
    /** The current view. */
    public View d;

    protected b_2(View root) {
        this.root = root;
        this.context = root == null ? null : root.getContext();
        this.d = root;
    }

    protected b_2(Context context) {
        this.root = null;
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** Selects the view with the id. */
    public T c(int id) {
        if (root != null) {
            d = root.findViewById(id);
        } else if (context instanceof Activity) {
            d = ((Activity) context).findViewById(id);
        } else {
            d = null;
        }
        return self();
    }

    /** Sets the text. */
    public T a(CharSequence text) {
        if (d instanceof TextView) {
            ((TextView) d).setText(text);
        }
        return self();
    }

    /** Sets the text from a resource. */
    public T e(int resId) {
        if (d instanceof TextView) {
            ((TextView) d).setText(resId);
        }
        return self();
    }

    /** Starts a new call chain on the current view (nothing to reset here). */
    public T e() {
        return self();
    }

    /**
     * Loads the image at the URL into the current image view; on a text view the callers pass
     * text, which it shows.
     */
    public T a(String url) {
        if (d instanceof ImageView) {
            c.f.a.c_2.d(d.getContext()).a(url).a((ImageView) d);
        } else if (d instanceof TextView) {
            ((TextView) d).setText(url);
        }
        return self();
    }

    /** Loads a local image file, decoded to the target width, and hands it to the callback. */
    public T a(final File file, boolean memCache, final int targetWidth, final c.b.c.c_2 callback) {
        if (!(d instanceof ImageView)) {
            return self();
        }
        final ImageView view = (ImageView) d;
        final Handler main = new Handler(Looper.getMainLooper());
        FILE_LOADER.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                int sample = 1;
                while (targetWidth > 0 && bounds.outWidth / (sample * 2) >= targetWidth) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                final c.b.c.b_2 status = bitmap != null
                        ? new c.b.c.b_2(200, "OK", false)
                        : new c.b.c.b_2(-101, "cannot decode " + file, false);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(file.getAbsolutePath(), view, bitmap, status);
                    }
                });
            }
        });
        return self();
    }

    /** Sets an image resource (0 clears the image). */
    public T d(int resId) {
        if (d instanceof ImageView) {
            if (resId == 0) {
                ((ImageView) d).setImageDrawable(null);
            } else {
                ((ImageView) d).setImageResource(resId);
            }
        }
        return self();
    }

    /** Sets the visibility. */
    public T g(int visibility) {
        if (d != null) {
            d.setVisibility(visibility);
        }
        return self();
    }

    /** Sets the click listener. */
    public T a(View.OnClickListener listener) {
        if (d != null) {
            d.setOnClickListener(listener);
        }
        return self();
    }

    /** Sets the long click listener. */
    public T a(View.OnLongClickListener listener) {
        if (d != null) {
            d.setOnLongClickListener(listener);
        }
        return self();
    }

    /** Sets the tag. */
    public T a(Object tag) {
        if (d != null) {
            d.setTag(tag);
        }
        return self();
    }

    /** The current view as a check box (null when it is none). */
    public CheckBox b() {
        return d instanceof CheckBox ? (CheckBox) d : null;
    }

    /** Sets the checked state. */
    public T b(boolean checked) {
        if (d instanceof CompoundButton) {
            ((CompoundButton) d).setChecked(checked);
        }
        return self();
    }
}
