package c.p.a;

/**
 * Stand-in for the FishBun dimension resource ids: the app's resources hold these.
 */
public final class d_2 {
    public static final int album_thum_size = com.ixdanor.R.dimen.album_thum_size;
}
