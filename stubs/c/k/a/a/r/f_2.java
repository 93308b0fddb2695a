package c.k.a.a.r;

/**
 * Stand-in for the Play-services task failure listener.
 */
public interface f_2 {
    void a(Exception e);
}
