package c.k.a.a.r;

/**
 * Stand-in for the Play-services task success listener.
 */
public interface g_2<TResult> {
    void a(TResult result);
}
