/*
 * Builds a column of action buttons, each with a Label to its left, above a menu button that the
 * menu creates itself, and animates the column in and out. onFinishInflate gathers the XML
 * children into items, adds a Label for each, then appends the menu button, so it must have run
 * before opening does anything. open and close flip opened, rotate the menu button and pass every
 * item's views to showItem or hideItem; updateItemVisibility reapplies the current state without
 * animation. Measuring and layout depend on takesRow and on the menu button's visibility, not on
 * opened, so a closed menu keeps its size. End-of-animation actions and onTouchEvent read opened
 * and menuButtonShown to decide what to do.
 */
package com.garvetro.ui.views.fab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.fab.FabMenuClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu button that opens a column of {@link FloatingActionButton} actions above it, each with its
 * {@link Label} to the left. The actions are the menu's children in the layout XML, top to bottom.
 * <p>
 * Tapping the menu button toggles the menu (unless another click listener is set for it); tapping
 * an action runs it and closes the menu; a tap on the open menu beside the actions closes it too.
 * The toggle listener hears every open and close.
 */
public class FloatingActionMenu extends ViewGroup {

    public interface OnMenuToggleListener {
        void onMenuToggle(boolean opened);
    }

    /**
     * Created here but added as a child only in onFinishInflate; until then it is not part of the
     * view tree.
     */
    public final FloatingActionButton menuButton;
    /**
     * Kept in XML order, so index 0 is the top row and the last index sits just above the menu
     * button.
     */
    public final List<FloatingActionButton> items = new ArrayList<>();
    public OnMenuToggleListener toggleListener;
    public boolean opened;
    /** Whether toggling from the menu button animates. */
    public boolean animated = true;
    /** Whether the menu button is shown while it is not hidden by setMenuButtonShown. */
    public boolean menuButtonVisibleInMenu = true;
    public boolean menuButtonShown = true;
    /**
     * Both the gap between rows and a quarter of the slide distance used when items appear or
     * disappear.
     */
    public int spacing;
    public int labelMargin;
    /**
     * Milliseconds, used for the rotation, the item fades and the menu button's scaling.
     */
    public long animationDuration = 200;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = Math.round(4 * density);
        labelMargin = Math.round(4 * density);

        menuButton = new FloatingActionButton(context);
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setColorFilter(Color.WHITE);
        menuButton.setOnClickListener(new FabMenuClickListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML children are the actions; the menu button goes on top of them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton && child != menuButton) {
                // Collected first, with labels added in a second pass, because addView inside this
                // loop would change the child count and shift the indices being walked.
                items.add((FloatingActionButton) child);
            }
        }
        for (FloatingActionButton item : items) {
            addLabel(item);
        }
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // opened is still false here, so every item and its label start INVISIBLE without
        // animation.
        updateItemVisibility();
        updateMenuButtonVisibility();
    }

    public void addLabel(final FloatingActionButton item) {
        Label label = new Label(getContext());
        label.setShadow(item);
        label.updateBackground();
        // getLabelText falls back to the content description, so an action without label text
        // still gets a label when it has a description.
        label.setText(item.getLabelText());
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through performClick means a tap on the label both runs the action and
                // closes the open menu.
                item.performClick();
            }
        });
        // Set before the label is added so that viewsOf and the item's setVisibility find it from
        // now on.
        item.label = label;
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnMenuToggleListener(OnMenuToggleListener listener) {
        toggleListener = listener;
    }

    /** Replaces what a tap on the menu button does (by default it toggles the menu). */
    public void setOnMenuButtonClickListener(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    public void setMenuButtonVisibilityInMenu(boolean visible) {
        menuButtonVisibleInMenu = visible;
        updateMenuButtonVisibility();
        requestLayout();
    }

    /** Shows or hides the menu button, shrinking it away or growing it back. */
    public void setMenuButtonShown(boolean shown) {
        if (menuButtonShown == shown) {
            return;
        }
        menuButtonShown = shown;
        // When the menu button is not visible in the menu, only the flag changes;
        // updateMenuButtonVisibility reads it later.
        if (!menuButtonVisibleInMenu) {
            return;
        }
        menuButton.animate().cancel();
        if (shown) {
            // Made visible before growing so the scale-up is seen; it starts from whatever scale a
            // hide left, 0 after a finished hide.
            menuButton.setVisibility(VISIBLE);
            menuButton.animate().scaleX(1f).scaleY(1f).setDuration(animationDuration).start();
        } else {
            menuButton.animate().scaleX(0f).scaleY(0f).setDuration(animationDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked again so that a show requested before the end action
                    // runs is not undone.
                    if (!menuButtonShown) {
                        // INVISIBLE rather than GONE, so the button keeps its place in measure and
                        // layout while hidden.
                        menuButton.setVisibility(INVISIBLE);
                    }
                }
            }).start();
        }
    }

    public void updateMenuButtonVisibility() {
        // GONE takes the button out of measure and layout, unlike the INVISIBLE state that
        // setMenuButtonShown leaves it in.
        menuButton.setVisibility(menuButtonVisibleInMenu && menuButtonShown ? VISIBLE : GONE);
    }

    public boolean isOpened() {
        return opened;
    }

    public void toggle(boolean animate) {
        if (opened) {
            close(animate);
        } else {
            open(animate);
        }
    }

    public void open(boolean animate) {
        if (opened) {
            return;
        }
        opened = true;
        menuButton.animate().rotation(45f).setDuration(animate ? animationDuration : 0).start();
        int delay = 0;
        // Items are walked from the bottom row upward, and 40 ms are added per item shown, so rows
        // nearest the menu button appear first; with three visible items, items 2, 1 and 0 start
        // after 0, 40 and 80 ms.
        for (int i = items.size() - 1; i >= 0; i--) {
            FloatingActionButton item = items.get(i);
            // Items hidden in the menu are skipped and add no delay.
            if (!item.visibilityInMenu) {
                continue;
            }
            showItem(item, animate, delay);
            delay += animate ? 40 : 0;
        }
        if (toggleListener != null) {
            toggleListener.onMenuToggle(true);
        }
    }

    public void close(boolean animate) {
        if (!opened) {
            return;
        }
        opened = false;
        menuButton.animate().rotation(0f).setDuration(animate ? animationDuration : 0).start();
        // Every item is hidden at once with no stagger, including those that were never shown.
        for (FloatingActionButton item : items) {
            hideItem(item, animate);
        }
        if (toggleListener != null) {
            toggleListener.onMenuToggle(false);
        }
    }

    public void showItem(View item, boolean animate, long delay) {
        List<View> views = viewsOf(item);
        for (View view : views) {
            view.animate().cancel();
            view.setVisibility(VISIBLE);
            if (animate) {
                // Each view starts transparent and 4 spacings below its place, e.g. 32px when
                // spacing is 8px, then fades and slides up.
                view.setAlpha(0f);
                view.setTranslationY(spacing * 4);
                view.animate().alpha(1f).translationY(0f).setStartDelay(delay)
                        .setDuration(animationDuration).start();
            } else {
                view.setAlpha(1f);
                view.setTranslationY(0f);
            }
        }
    }

    public void hideItem(View item, boolean animate) {
        for (final View view : viewsOf(item)) {
            view.animate().cancel();
            // Only views that are visible fade out; any other view is set INVISIBLE at once.
            if (animate && view.getVisibility() == VISIBLE) {
                view.animate().alpha(0f).translationY(spacing * 4).setStartDelay(0)
                        .setDuration(animationDuration).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // If the menu was opened again before the fade ended, the view
                                // stays visible.
                                if (!opened) {
                                    view.setVisibility(INVISIBLE);
                                }
                            }
                        }).start();
            } else {
                view.setVisibility(INVISIBLE);
            }
        }
    }

    /** The item and its label. */
    public List<View> viewsOf(View item) {
        List<View> views = new ArrayList<>();
        views.add(item);
        if (item instanceof FloatingActionButton) {
            Label label = ((FloatingActionButton) item).label;
            // A label is included only when it handles visibility changes; otherwise its
            // visibility is left alone.
            if (label != null && label.handleVisibilityChanges) {
                views.add(label);
            }
        }
        return views;
    }

    /** Shows the actions that are visible in the menu when it is open, hides the others. */
    public void updateItemVisibility() {
        for (FloatingActionButton item : items) {
            if (opened && item.visibilityInMenu) {
                showItem(item, false, 0);
            } else {
                hideItem(item, false);
            }
        }
        // A change in visibilityInMenu changes which rows take space, so the menu needs a new
        // measure and layout.
        requestLayout();
    }

    /** Whether an item takes a row: it does while it is visible in the menu. */
    public boolean takesRow(FloatingActionButton item) {
        // opened plays no part here: hidden items are INVISIBLE, not GONE, so their rows are
        // reserved while the menu is closed.
        return item.visibilityInMenu && item.getVisibility() != GONE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with no limit, so it reports the size it wants.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int buttonWidth = 0, labelWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
        if (menuButton.getVisibility() != GONE) {
            buttonWidth = menuButton.getMeasuredWidth();
            height = menuButton.getMeasuredHeight();
        }
        for (FloatingActionButton item : items) {
            if (!takesRow(item)) {
                continue;
            }
            buttonWidth = Math.max(buttonWidth, item.getMeasuredWidth());
            // Only labels with text widen the menu, each with labelMargin added.
            if (item.label != null && item.label.getText().length() > 0) {
                labelWidth = Math.max(labelWidth, item.label.getMeasuredWidth() + labelMargin);
            }
            // A spacing is added only when something is already counted; a 56px menu button and
            // two 40px rows with 4px spacing give 56 + 44 + 44 = 144.
            height += item.getMeasuredHeight() + (height > 0 ? spacing : 0);
        }
        int width = buttonWidth + labelWidth + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Buttons share one centre line at the right; the column grows up from the bottom.
        int buttonWidth = menuButton.getVisibility() != GONE ? menuButton.getMeasuredWidth() : 0;
        for (FloatingActionButton item : items) {
            if (takesRow(item)) {
                buttonWidth = Math.max(buttonWidth, item.getMeasuredWidth());
            }
        }
        // The centre line is half the widest button in from the right padding; e.g. a width of
        // 300, no right padding and a widest button of 64 give 268.
        int centerX = (r - l) - getPaddingRight() - buttonWidth / 2;
        int bottom = (b - t) - getPaddingBottom();

        if (menuButton.getVisibility() != GONE) {
            int w = menuButton.getMeasuredWidth(), h = menuButton.getMeasuredHeight();
            menuButton.layout(centerX - w / 2, bottom - h, centerX - w / 2 + w, bottom);
            bottom -= h + spacing;
        }
        // Rows are placed from the last item upward, so the first item ends at the top.
        for (int i = items.size() - 1; i >= 0; i--) {
            FloatingActionButton item = items.get(i);
            if (!takesRow(item)) {
                continue;
            }
            int w = item.getMeasuredWidth(), h = item.getMeasuredHeight();
            int left = centerX - w / 2;
            item.layout(left, bottom - h, left + w, bottom);
            Label label = item.label;
            if (label != null) {
                int lw = label.getMeasuredWidth(), lh = label.getMeasuredHeight();
                // Labels end at the left edge of the widest button less labelMargin, so they line
                // up whatever each button's own width.
                int labelRight = centerX - buttonWidth / 2 - labelMargin;
                // Each label is centred vertically on its button's row.
                int labelTop = bottom - h + (h - lh) / 2;
                label.layout(labelRight - lw, labelTop, labelRight, labelTop + lh);
            }
            bottom -= h + spacing;
        }
    }

    /** A tap on the open menu that no action takes closes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach here only when no child took them; while open, every such touch is
        // consumed and a finger lifted closes the menu.
        if (opened) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                close(animated);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children get plain ViewGroup layout params; margins are not part of them, and measure
        // and layout ignore them.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LayoutParams(p);
    }
}
