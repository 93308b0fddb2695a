package c.k.b.a.a.a.a;

/**
 * Stand-in for the Google API client's JSON factory (Android).
 */
public class a_2 {
}
