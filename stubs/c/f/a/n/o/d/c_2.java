package c.f.a.n.o.d;

/**
 * Stand-in for the image loader's drawable transition options: c() a cross-fade.
 */
public class c_2 {
    public final int durationMillis;

    private c_2(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    /** A cross-fade. */
    public static c_2 c() {
        return new c_2(300);
    }
}
