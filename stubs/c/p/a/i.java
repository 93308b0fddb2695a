package c.p.a;

/**
 * Stand-in for the FishBun string resource ids: the app's resources hold these strings.
 */
public final class i {
    public static final int msg_no_selected = com.ixdanor.R.string.msg_no_selected;
    public static final int msg_full_image = com.ixdanor.R.string.msg_full_image;
    public static final int str_all_view = com.ixdanor.R.string.str_all_view;
    public static final int album = com.ixdanor.R.string.album;
}
