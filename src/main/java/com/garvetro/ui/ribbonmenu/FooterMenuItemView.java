/*
 * A TextView that renders one MoreInfoItem as a left icon plus an optional upper-cased title.
 * bindItemData feeds setIcon and setTitle, and both recompute the visible text through
 * updateTitleText. onMeasure enforces a minimum width and then centers the icon, or the icon and
 * first text line, by rewriting horizontal padding. A long press with no visible text shows the
 * title in a Toast placed near the button.
 */
package com.garvetro.ui.ribbonmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdanor.R;

import app.image.menu.MoreInfoItem;
import app.util.AdvertViews;

@SuppressLint("AppCompatCustomView")
public class FooterMenuItemView extends TextView implements View.OnLongClickListener {

    public MoreInfoItem itemData;
    public boolean expanded;
    public CharSequence title;
    public Drawable icon;

    public int minWidth;
    public boolean showTitle;
    public int paddingStart;

    public FooterMenuItemView(Context context) {
        this(context, null);
    }

    @SuppressLint("MissingSuperCall")
    public FooterMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        context.getResources();
        showTitle = true;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ActionMenuItemView, 0, 0
        );
        // Reads the first attribute of the styleable with a default of 0; a zero minWidth disables
        // the minimum-width remeasure in onMeasure.
        minWidth = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();

        setOnLongClickListener(this);

        // Clearing the transformation drops any style-applied text transform, which is why
        // bindItemData upper-cases titles itself.
        setTransformationMethod(null);

        // Negative until setPadding records a start padding.
        paddingStart = -1;

    }

    /**
     * The icon is set before the title, and both recompute the text, so the final text reflects
     * the new icon.
     */
    public void bindItemData(MoreInfoItem itemData) {
        this.itemData = itemData;

        if (itemData.getIcon() != null) {
            setIcon(itemData.getIcon());
        }

        CharSequence title = itemData.title;
        // Spannable titles keep their spans and case; plain ones are upper-cased, for example
        // "Share file" becomes "SHARE FILE".
        if (!(title instanceof Spannable)) {
            title = title.toString().toUpperCase();
        }
        setTitle(title);

        // The view id becomes the item id, which FooterMenuView's click listener uses to look the
        // item up again.
        setId(itemData.id);
        setVisibility(itemData.visible ? VISIBLE : GONE);
        setEnabled(itemData.enabled);
    }

    public final void updateTitleText() {
        // Text shows only if the title is non-empty and either there is no icon, or bit 4 of
        // showAsAction is set and showTitle or expanded holds. For example, an icon with
        // showAsAction 2 gives 2 & 4 = 0, so the button is icon-only.
        CharSequence text = !TextUtils.isEmpty(this.title) & (this.icon == null ||
                ((itemData.showAsAction & 4) == 4 &&
                (showTitle || expanded))) ? this.title : null;

        setText(text);
    }

    public MoreInfoItem getItemData() {
        return itemData;
    }

    /**
     * Show a toast for this menu item using its {@link MoreInfoItem#title} as the text for the toast.
     */
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed.
        if (hasText()) {
            // Don't show the toast if the button already shows text.
            return false;
        }

        final int[] screenPos = new int[2];
        final Rect displayFrame = new Rect();
        getLocationOnScreen(screenPos);
        getWindowVisibleDisplayFrame(displayFrame);

        final Context context = getContext();
        final int width = getWidth();
        final int height = getHeight();
        final int midy = screenPos[1] + height / 2;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width_d = metrics.widthPixels;

        Toast cheatSheet = Toast.makeText(context, itemData.title, Toast.LENGTH_SHORT);
        // If the view's vertical center is above the visible frame's height, the toast goes at the
        // top. The right-edge offset width_d - x - width/2 puts its edge at the view's center:
        // 1080 - 900 - 60 = 120.
        if (midy < displayFrame.height()) {
            // Show along the top; follow action buttons
            cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                    width_d - screenPos[0] - width / 2, height);
        } else {
            // Show along the bottom center
            cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        }
        cheatSheet.show();
        return true;

    }

    public boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        final boolean textVisible = hasText();

        // Restores the caller's start padding for text-only buttons, undoing icon-centering
        // padding from earlier passes, which went through super.setPadding and never changed
        // paddingStart.
        if (textVisible && (icon == null) && paddingStart >= 0) {
            super.setPadding(paddingStart, this.getPaddingTop(),
                    this.getPaddingRight(), this.getPaddingBottom());
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int oldMeasuredWidth = getMeasuredWidth();

        final int targetWidth;
        // Under AT_MOST the target is capped by the available size: minWidth 64 with AT_MOST 48
        // gives 48.
        if (widthMode == MeasureSpec.AT_MOST) {
            targetWidth = Math.min(widthSize, minWidth);
        } else {
            targetWidth = minWidth;
        }

        // Remeasures only when the first pass came out narrower than the target and the parent did
        // not fix the width, for example a 40 measure against a 48 target.
        if (widthMode != MeasureSpec.EXACTLY && minWidth > 0 && oldMeasuredWidth < targetWidth) {
            // Remeasure at exactly the minimum width.
            super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }

        // For an icon-only button the left padding centers the icon: (120 - 48) / 2 = 36.
        if(!textVisible && icon != null) {
            super.setPadding((getMeasuredWidth() - icon.getIntrinsicWidth()) / 2,
                    this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        }
        else if(textVisible && icon != null){

            CharSequence inputText = getText();
            TransformationMethod method = getTransformationMethod();
            CharSequence text = method != null ? method.getTransformation(inputText, this) : inputText;

            // Only the first line is measured, so multi-line titles are centered by their first
            // line.
            String[] lines = text.toString().split("\n");
            float lineWidth = getPaint().measureText(lines[0]);

            // Splits the leftover width evenly around the icon, the text and an 8dp gap: (200 - 80
            // - 48 - 16) / 2 = 28 at density 2.
            int padding = (int)((getMeasuredWidth() - lineWidth - icon.getIntrinsicWidth() - (8 * AdvertViews.density)) / 2);
            super.setPadding(padding, getPaddingTop(), padding,
                    this.getPaddingBottom());
        }

    }

    @Override
    public void setPadding(int start, int top, int right, int bottom) {
        // Records the caller's start padding so onMeasure can restore it; padding that onMeasure
        // sets via super bypasses this.
        paddingStart = start;
        super.setPadding(start, top, right, bottom);
    }

    @SuppressLint("MissingSuperCall")
    public void setChecked(boolean checked){ }

    @SuppressLint("MissingSuperCall")
    public void setCheckable(boolean checkable){ }

    /**
     * Only stores the flag; the visible text changes at the next setIcon or setTitle.
     */
    public void setExpandedFormat(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
        }
    }

    public void setIcon(Drawable icon) {

        this.icon = icon;

        // The icon is drawn as the left compound drawable at its intrinsic size, which is the
        // width onMeasure centers against.
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        updateTitleText();
    }

    public void setTitle(CharSequence title) {
        this.title = title;

        // The content description always carries the title, even when updateTitleText hides the
        // text.
        setContentDescription(this.title);

        updateTitleText();
    }
}
