/*
 * Holds fixed integer drawable resource ids used as plain constants. ThumbView passes rotate to
 * ContextCompat.getDrawable for its icon. Because the values are literal numbers, they resolve to
 * the intended drawables only while they match the ids in the app's built resources.
 */
package app.ui.slider;

public final class DrawableIds {
    public static final int notification_action_background = 2131231106;

    public static final int notification_bg = 2131231107;

    public static final int notification_bg_low = 2131231108;

    public static final int notification_bg_low_normal = 2131231109;

    public static final int notification_bg_low_pressed = 2131231110;

    public static final int notification_bg_normal = 2131231111;

    public static final int notification_bg_normal_pressed = 2131231112;

    public static final int notification_icon_background = 2131231113;

    public static final int notification_template_icon_bg = 2131231114;

    public static final int notification_template_icon_low_bg = 2131231115;

    public static final int notification_tile_bg = 2131231116;

    public static final int notify_panel_notification_icon_bg = 2131231117;

    public static final int roundrect = 2131231137;

    public static final int rotate = 2131231135;
}
