package c.p.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the FishBun image picker settings (a singleton: b() and field A). a() resets
 * every setting; field a is the image adapter, c the maximum count; the others are the colours,
 * texts and sizes of the album screens.
 */
public class b_2 {
    public static b_2 A;

    /** The image adapter. */
    public c.p.a.j.a.a.a_2 a;
    /** Maximum number of images. */
    public int c;
    /** Use the camera. */
    public boolean k;
    /** Action bar colour. */
    public int l;
    /** Action bar title colour. */
    public int m;
    /** Status bar colour. */
    public int n;
    /** Light status bar. */
    public boolean o;
    /** Exit when the limit is reached. */
    public boolean p;
    /** Album thumbnail size. */
    public int q;
    /** Text shown when nothing is selected. */
    public String r;
    /** Text shown when the limit is reached. */
    public String s;
    /** Title of the "all" album. */
    public String t;
    /** Title of the album list. */
    public String u;
    /** Done button drawable. */
    public Drawable w;
    /** Done button text drawable. */
    public Drawable x;
    /** Done button text colour. */
    public int y;

    private b_2() {
        a();
    }

    /** The instance. */
    public static synchronized b_2 b() {
        if (A == null) {
            A = new b_2();
        }
        return A;
    }

    /** Resets every setting to its default. */
    public void a() {
        a = null;
        c = 10;
        k = false;
        l = Integer.MAX_VALUE;
        m = Integer.MAX_VALUE;
        n = Integer.MAX_VALUE;
        o = false;
        p = false;
        q = Integer.MAX_VALUE;
        r = null;
        s = null;
        t = null;
        u = null;
        w = null;
        x = null;
        y = Integer.MAX_VALUE;
    }
}
