package c.k.a.a.k;

/**
 * Stand-in for the Play-services fused location API (implemented by c.k.a.a.j.g.e0).
 */
public interface a_2 {
}
