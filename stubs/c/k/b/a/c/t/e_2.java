package c.k.b.a.c.t;

/**
 * Stand-in for the Google API client's HTTP transport. Plain: the YouTube stand-in sends nothing.
 */
public class e_2 {
}
