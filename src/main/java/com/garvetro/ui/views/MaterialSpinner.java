/*
 * Puts a hint row in front of the caller's items and paints a small label above and an error line
 * below the spinner's content, in padding that the constructor reserves. setAdapter wraps every
 * non-null adapter in HintAdapter, which shifts positions by one and passes the inner adapter's
 * change events on. The listener wrapper turns the hint position into onNothingSelected. The hint
 * field is shared: HintAdapter reads it whenever it builds the hint row, and onDraw uses it as the
 * label when no floating label text is set. setSelection and setError update the error state and
 * redraw, and onDraw reads the selected position to decide what to paint.
 */
package com.garvetro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Spinner with a hint, a floating label and an error line.
 * <p>
 * The adapter given to {@link #setAdapter} is shown behind one hint row: position 0 is the hint,
 * position n is the adapter's item n - 1. While the hint row is selected, {@link #getSelectedItem}
 * is null and the item-selected listener hears {@code onNothingSelected}; positions that callers
 * see ({@code setSelection}, {@code getItemAtPosition}, the listener) count the hint row. The label
 * is drawn above the selection once an item is picked, and the error below it until the next pick.
 */
public class MaterialSpinner extends Spinner {

    public CharSequence hint;
    public CharSequence floatingLabelText;
    public CharSequence error;

    public final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint errorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only hintColor is read after construction, by hintView; labelColor and errorColor are copied
     * into the paints once in the constructor, so assigning them later does not change what is
     * drawn.
     */
    public int hintColor = Color.argb(0x61, 0, 0, 0);
    public int labelColor = Color.argb(0x8A, 0, 0, 0);
    public int errorColor = Color.rgb(0xD3, 0x2F, 0x2F);

    /** Room kept above the selection for the label and below it for the error. */
    public int labelSpace, errorSpace;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spinner is a ViewGroup, and a ViewGroup skips onDraw by default; without this call
        // neither the label nor the error would be painted.
        setWillNotDraw(false);

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        int gap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(labelColor);
        errorPaint.setTextSize(textSize);
        errorPaint.setColor(errorColor);

        // Each space is one line of 12sp text, rounded up, plus a 4dp gap; e.g. a font spacing of
        // 16.4px and a density of 2 give 17 + 8 = 25px.
        labelSpace = (int) Math.ceil(labelPaint.getFontSpacing()) + gap;
        errorSpace = (int) Math.ceil(errorPaint.getFontSpacing()) + gap;
        // The spaces are added to the padding already set, so the spinner's own content moves
        // inward, and onDraw paints into exactly these added strips.
        setPadding(getPaddingLeft(), getPaddingTop() + labelSpace, getPaddingRight(),
                getPaddingBottom() + errorSpace);
        if (attrs != null) {
            // A layout gives the hint as android:hint.
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            // If android:hint is absent, getText gives null and the spinner has no hint until
            // setHint is called.
            hint = values.getText(0);
            values.recycle();
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Null is passed through unwrapped; every other call builds a new HintAdapter, which
        // registers its own observer on the given adapter.
        super.setAdapter(adapter == null ? null : new HintAdapter(adapter));
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint row, so it is reported as nothing selected; other
                // positions reach the listener unchanged, so the first real item arrives as 1, not
                // 0.
                if (position <= 0) {
                    listener.onNothingSelected(parent);
                } else {
                    listener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        pickChanged(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        pickChanged(position);
    }

    /** A real pick clears the error and brings up the floating label. */
    public void pickChanged(int position) {
        // Selecting the hint row (0) leaves any error in place; the redraw still happens so the
        // floating label disappears.
        if (position > 0) {
            error = null;
        }
        invalidate();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        SpinnerAdapter adapter = getAdapter();
        // getAdapter gives back the wrapper that setAdapter installed; notifying it makes the
        // spinner rebuild the hint row with the new text.
        if (adapter instanceof HintAdapter) {
            ((HintAdapter) adapter).notifyDataSetChanged();
        }
        invalidate();
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setFloatingLabelText(CharSequence text) {
        this.floatingLabelText = text;
        invalidate();
    }

    public CharSequence getFloatingLabelText() {
        return floatingLabelText;
    }

    /** Shows the error under the spinner; null clears it. */
    public void setError(CharSequence error) {
        this.error = error;
        invalidate();
    }

    public CharSequence getError() {
        return error;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        // Before layout, or when padding takes the whole width, there is no room to draw text.
        if (width <= 0) {
            return;
        }
        CharSequence label = !TextUtils.isEmpty(floatingLabelText) ? floatingLabelText : hint;
        if (getSelectedItemPosition() > 0 && !TextUtils.isEmpty(label)) {
            CharSequence shown = TextUtils.ellipsize(label, labelPaint, width, TextUtils.TruncateAt.END);
            // getPaddingTop() - labelSpace is the top padding from before construction, and ascent
            // is negative, so the tops of the glyphs sit on that edge; e.g. an old padding of 0,
            // labelSpace 25 and ascent -13 give a baseline of 13.
            float baseline = getPaddingTop() - labelSpace - labelPaint.ascent();
            canvas.drawText(shown, 0, shown.length(), left, baseline, labelPaint);
        }
        if (!TextUtils.isEmpty(error)) {
            CharSequence shown = TextUtils.ellipsize(error, errorPaint, width, TextUtils.TruncateAt.END);
            // getHeight() - getPaddingBottom() + errorSpace is the old bottom padding edge, and
            // subtracting descent keeps descenders above it; e.g. height 200, padding bottom 25,
            // errorSpace 25 and descent 4 give a baseline of 196.
            float baseline = getHeight() - getPaddingBottom() + errorSpace - errorPaint.descent();
            canvas.drawText(shown, 0, shown.length(), left, baseline, errorPaint);
        }
    }

    /**
     * The caller's adapter behind a hint row at position 0.
     */
    public class HintAdapter extends BaseAdapter {
        public final SpinnerAdapter inner;

        public HintAdapter(SpinnerAdapter inner) {
            this.inner = inner;
            // Without this observer, changes to the inner adapter would not reach the spinner,
            // because the spinner only watches the wrapper.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // An empty inner adapter still gives a count of 1, so the spinner always has the hint
            // row to show.
            return inner.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : inner.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // The hint row's id is -1 whatever ids the inner adapter hands out.
            return position == 0 ? -1 : inner.getItemId(position - 1);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        /** The hint row is never recycled into an item row, nor the other way round. */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? IGNORE_ITEM_VIEW_TYPE : 0;
        }

        @Override
        public int getViewTypeCount() {
            // All inner rows share type 0, so any view types the inner adapter declares are not
            // passed on and inner rows may be handed each other's views.
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(android.R.layout.simple_spinner_item, parent);
            }
            // A hint view can still arrive as convertView, so a tagged one is replaced by null
            // before the inner adapter sees it.
            return inner.getView(position - 1, isHintView(convertView) ? null : convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(android.R.layout.simple_spinner_dropdown_item, parent);
            }
            return inner.getDropDownView(position - 1, isHintView(convertView) ? null : convertView, parent);
        }

        public boolean isHintView(View view) {
            return view != null && view.getTag() == HintAdapter.class;
        }

        public View hintView(int layout, ViewGroup parent) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params.
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
            view.setText(hint);
            view.setTextColor(hintColor);
            // The tag is the HintAdapter class object itself, which isHintView compares by
            // identity.
            view.setTag(HintAdapter.class);
            return view;
        }
    }
}
