package app.query;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's view-query helper: select(id) (or c(id)) picks a view under the root, and the other
 * calls act on the picked view (field view) when it is of the right kind; the constructor picks
 * the root itself.
 */
public class ViewFinder<T extends ViewFinder<T>> extends c.b.b_2<T> {

    /** The picked view. */
    public View view;

    public ViewFinder(View root) {
        super(root);
        sync();
    }

    public ViewFinder(Context context) {
        super(context);
        sync();
    }

    private T sync() {
        view = d;
        return self();
    }

    @Override
    public T c(int id) {
        super.c(id);
        return sync();
    }

    @Override
    public T e() {
        return sync();
    }

    /** Picks the view with the id under the root. */
    public T select(int id) {
        return c(id);
    }

    public Context getContext() {
        if (view != null) {
            return view.getContext();
        }
        return root != null ? root.getContext() : context;
    }

    public T text(CharSequence text) {
        sync();
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return self();
    }

    public T setText(CharSequence text) {
        return text(text);
    }

    /** The picked view's text, or null when it shows none. */
    public CharSequence getText() {
        return view instanceof TextView ? ((TextView) view).getText() : null;
    }

    /** Sets the text colour from a colour resource. */
    public T textColor(int colorRes) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(view.getContext().getColor(colorRes));
        }
        return self();
    }

    /** Sets the background colour from a colour resource. */
    public T backgroundColor(int colorRes) {
        if (view != null) {
            view.setBackgroundColor(view.getContext().getColor(colorRes));
        }
        return self();
    }

    /** Loads the image at the URL into the picked image view. */
    public T image(String url) {
        sync();
        return a(url);
    }

    public T setImageResource(int resId) {
        sync();
        return d(resId);
    }

    public T image(Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
        return self();
    }

    public T setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return self();
    }

    public T setEnabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
        return self();
    }

    public T setChecked(boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return self();
    }

    public T setClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return self();
    }

    public T setTag(Object tag) {
        if (view != null) {
            view.setTag(tag);
        }
        return self();
    }

    /** Removes the error shown on the picked field. */
    public T clearError() {
        if (view instanceof EditText) {
            ((EditText) view).setError(null);
            View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
            if (!(parent instanceof com.google.android.material.textfield.TextInputLayout) && parent != null
                    && parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            }
            if (parent instanceof com.google.android.material.textfield.TextInputLayout) {
                ((com.google.android.material.textfield.TextInputLayout) parent).setErrorEnabled(false);
            }
        }
        return self();
    }
}
