package c.k.a.a.k;

/**
 * Stand-in for the Play-services settings API (implemented by c.k.a.a.j.g.x).
 */
public interface g_2 {
}
