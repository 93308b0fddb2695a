package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.Advert;
import com.ixdanor.R;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * View helpers shared by the screens: server image and page URLs, dp sizes, tinted icons,
 * prices, styled text and spinner selection.
 */
public class AdvertViews {

    /** The screen density (pixels per dp). */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    // ---- URLs ----

    /**
     * An absolute form of a URL that the server sent: absolute URLs stay as they are,
     * "//host/..." gets https, and a path is resolved against the server's web address.
     * null or empty gives null.
     */
    public static String resolveUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (Uri.parse(url).getScheme() != null) {
            return url;
        }
        String base = GarvetroApplication.getWebserviceUrl2();
        if (base == null) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return url.startsWith("/") ? base + url : base + "/" + url;
    }

    /** A local file path from a "file:" URI or a path. */
    public static String normalizePath(String uri) {
        if (uri != null && uri.startsWith("file:")) {
            String path = Uri.parse(uri).getPath();
            return path != null ? path : uri;
        }
        return uri;
    }

    /** The rotation in degrees that the image file's EXIF orientation asks for (0 when none). */
    public static int exifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    // ---- sizes ----

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    // ---- drawables and colours ----

    /** The drawable, mutated and tinted with the colour (0 leaves it untinted). */
    public static Drawable getTintedDrawable(Context context, int resId, int tint) {
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        if (tint != 0) {
            drawable.setTint(tint);
        }
        return drawable;
    }

    /**
     * The icon in a normal and a pressed state, each tinted with its colour (null leaves that
     * state untinted).
     */
    public static StateListDrawable createStateListDrawable(Context context, int resId, Integer normalColor, Integer pressedColor) {
        StateListDrawable states = new StateListDrawable();
        Drawable pressed = getTintedDrawable(context, resId, pressedColor != null ? pressedColor : 0);
        Drawable normal = getTintedDrawable(context, resId, normalColor != null ? normalColor : 0);
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_activated}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /** The colours of the pull-to-refresh spinner. */
    public static int[] refreshColors() {
        Resources res = GarvetroApplication.getContext().getResources();
        return new int[]{res.getColor(R.color.action_bar_bg), res.getColor(R.color.button_enquiry),
                res.getColor(R.color.theme_highlight)};
    }

    public static int[] getColorScheme() {
        return refreshColors();
    }

    /** The average colour of the pixels (opaque). */
    public static int pickColor(int[] pixels) {
        if (pixels == null || pixels.length == 0) {
            return Color.WHITE;
        }
        long r = 0, g = 0, b = 0;
        for (int p : pixels) {
            r += Color.red(p);
            g += Color.green(p);
            b += Color.blue(p);
        }
        int n = pixels.length;
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    // ---- views ----

    /** Calls the callback for the view and every view below it. */
    public static void forEachView(View view, ValueCallback<View> callback) {
        if (view == null) {
            return;
        }
        callback.apply(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachView(group.getChildAt(i), callback);
            }
        }
    }

    /** Shows the view's content description as a toast; a long-click handler for icon buttons. */
    public static boolean showLongClickHint(View view) {
        CharSequence hint = view.getContentDescription();
        if (hint == null || hint.length() == 0) {
            return false;
        }
        Toast.makeText(view.getContext(), hint, Toast.LENGTH_SHORT).show();
        return true;
    }

    /** Puts the label into text1 and the value into text2 of a two-line row. */
    public static void setLabelAndValue(View itemView, CharSequence line1, CharSequence line2) {
        TextView text1 = (TextView) itemView.findViewById(R.id.text1);
        TextView text2 = (TextView) itemView.findViewById(R.id.text2);
        if (text1 != null) {
            text1.setText(line1);
        }
        if (text2 != null) {
            text2.setText(line2);
            text2.setVisibility(line2 == null || line2.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the advert's price: the actual price, and when it is on sale below the normal price,
     * the normal price struck through after it.
     */
    public static void bindPrice(TextView view, Advert advert) {
        if (view == null || advert == null) {
            return;
        }
        BigDecimal actual = advert.getActualPrice();
        StyledText text = new StyledText(FormatUtils.formatAmount(actual));
        BigDecimal price = advert.getPrice();
        if (!FormatUtils.isZero(advert.getSalePrice()) && price != null && actual != null && price.compareTo(actual) > 0) {
            text.append(' ');
            text.appendStyled(FormatUtils.formatAmount(price), new StrikethroughSpan());
        }
        view.setText(text);
    }

    /** Selects the spinner entry equal to the value (or whose text equals it). */
    public static boolean setSpinnerValue(Spinner spinner, Object value) {
        Adapter adapter = spinner.getAdapter();
        if (adapter == null || value == null) {
            return false;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (value.equals(item) || (item != null && value.toString().equals(item.toString()))) {
                spinner.setSelection(i);
                return true;
            }
        }
        return false;
    }

    // ---- styled text ----

    /** The style of a label before its value: bold. */
    public static Object labelStyle() {
        return new StyleSpan(Typeface.BOLD);
    }

    /** The style of a heading: bold and a little larger. */
    public static Object headingSpan() {
        return new HeadingSpan();
    }

    public static class HeadingSpan extends RelativeSizeSpan {
        public HeadingSpan() {
            super(1.15f);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setFakeBoldText(true);
        }

        @Override
        public void updateMeasureState(TextPaint ds) {
            super.updateMeasureState(ds);
            ds.setFakeBoldText(true);
        }
    }

    /** Text built in parts, some with a style. */
    public static class StyledText extends SpannableStringBuilder {
        public StyledText() {
            super();
        }

        public StyledText(CharSequence text) {
            super(text == null ? "" : text);
        }

        /** Appends the text (nothing for null). */
        public StyledText appendText(CharSequence text) {
            if (text != null) {
                append(text);
            }
            return this;
        }

        /** Appends the text with the style span over it. */
        public StyledText appendStyled(CharSequence text, Object span) {
            if (text != null) {
                int start = length();
                append(text);
                if (span != null) {
                    setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }
    }




}
