package com.garvetro.ui.swipedeck;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards, one per adapter item from the current position on; the top card is the item at
 * that position and up to {@link #visibleCards} - 1 more peek out below it. Dragging the top card
 * sideways past a third of the deck's width swipes it away (right or left), a shorter drag lets it
 * spring back; the callback hears the drag and each swipe. Swiped cards can be brought back one at
 * a time with {@link #rewind}.
 */
public class SwipeDeck extends FrameLayout {

    public interface SwipeDeckCallback {
        /** The top card is dragged; -1 is half the deck's width to the left, 1 to the right. */
        void onCardDragged(float scrollPercentage);

        void cardSwipedLeft(long itemId);

        void cardSwipedRight(long itemId);

        /** Whether the card of this item may be swiped away. */
        boolean canSwipe(long itemId);
    }

    public Adapter adapter;
    public SwipeDeckCallback callback;
    /** Adapter position of the top card. */
    public int position;
    public int visibleCards = 3;
    /** Rotation, in degrees, of a card dragged by the deck's full width. */
    public float maxRotation = 15f;
    public long animationDuration = 250;

    /** Card views on the deck by adapter position. */
    public SparseArray<View> cards = new SparseArray<>();
    /** Cards that fly off after a swipe; they leave the deck when their animation ends. */
    public final List<View> flying = new ArrayList<>();

    public final int touchSlop;
    public float downX, downY;
    public boolean dragging;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            cards.clear();
            layoutCards();
        }
    };

    public SwipeDeck(Context context) {
        this(context, null);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        position = 0;
        cards.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutCards();
    }

    public void setCallback(SwipeDeckCallback callback) {
        this.callback = callback;
    }

    public int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The top card, or null when the deck is empty. */
    public View getTopCard() {
        return position < count() ? cards.get(position) : null;
    }

    /** Item id of the top card, or null when the deck is empty. */
    public Long getTopCardItemId() {
        return position < count() ? adapter.getItemId(position) : null;
    }

    public boolean canRewind() {
        return position > 0 && adapter != null;
    }

    /** Puts the card swiped last back on top. */
    public void rewind() {
        if (!canRewind()) {
            return;
        }
        position--;
        layoutCards();
    }

    /** Takes the top card off the deck without telling the callback. */
    public void removeTopCard() {
        if (position >= count()) {
            return;
        }
        position++;
        layoutCards();
    }

    public void swipeTopCardLeft(int duration) {
        swipeTopCard(false, duration);
    }

    public void swipeTopCardRight(int duration) {
        swipeTopCard(true, duration);
    }

    /**
     * Swipes the top card off to one side: the deck moves on at once and the callback hears the
     * swipe before this returns; the card flies off over the given time.
     */
    public void swipeTopCard(boolean right, long duration) {
        if (position >= count()) {
            return;
        }
        long itemId = adapter.getItemId(position);
        final View card = cards.get(position);
        cards.remove(position);
        position++;
        if (card != null) {
            flying.add(card);
            float distance = Math.max(getWidth(), card.getWidth()) * 1.5f;
            card.animate().cancel();
            card.animate()
                    .translationX(right ? distance : -distance)
                    .rotation(right ? maxRotation : -maxRotation)
                    .alpha(0f)
                    .setDuration(duration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            flying.remove(card);
                            removeView(card);
                        }
                    })
                    .start();
        }
        layoutCards();
        if (callback != null) {
            callback.onCardDragged(0f);
            if (right) {
                callback.cardSwipedRight(itemId);
            } else {
                callback.cardSwipedLeft(itemId);
            }
        }
    }

    /**
     * Shows the cards from the current position on: makes or rebinds their views, stacks them with
     * the top card last, and lets the ones below peek out, smaller and lower.
     */
    public void layoutCards() {
        int count = count();
        int end = Math.min(count, position + visibleCards);
        SparseArray<View> old = cards;
        cards = new SparseArray<>();
        for (int i = 0; i < getChildCount(); ) {
            View child = getChildAt(i);
            if (!flying.contains(child)) {
                removeViewAt(i);
            } else {
                i++;
            }
        }
        float density = getResources().getDisplayMetrics().density;
        // Lowest card first, so the top card is drawn over the others; flying cards stay above.
        for (int i = end - 1; i >= position; i--) {
            View card = adapter.getView(i, old.get(i), this);
            cards.put(i, card);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) params
                    : params == null ? new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(params);
            if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                lp.gravity = Gravity.CENTER;
            }
            if (card.getParent() instanceof ViewGroup) {
                ((ViewGroup) card.getParent()).removeView(card);
            }
            addView(card, getChildCount() - flying.size(), lp);

            int depth = i - position;
            card.animate().cancel();
            card.setTranslationX(0f);
            card.setRotation(0f);
            card.setAlpha(1f);
            card.setTranslationY(depth * 8 * density);
            card.setScaleX(1f - depth * 0.05f);
            card.setScaleY(1f - depth * 0.05f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && getTopCard() != null && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopCard();
        if (top == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                top.setTranslationX(dx);
                top.setTranslationY(dy);
                top.setRotation(getWidth() > 0 ? maxRotation * dx / getWidth() : 0f);
                if (callback != null && getWidth() > 0) {
                    callback.onCardDragged(dx / (getWidth() / 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                long itemId = adapter.getItemId(position);
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f;
                if (far && (callback == null || callback.canSwipe(itemId))) {
                    swipeTopCard(dx > 0, animationDuration);
                } else {
                    top.animate().translationX(0f).translationY(0f).rotation(0f)
                            .setDuration(animationDuration).start();
                    if (callback != null) {
                        callback.onCardDragged(0f);
                    }
                }
                return true;
        }
        return true;
    }
}
