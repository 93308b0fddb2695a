// Stand-in for the JOSE library's algorithm requirement level (name chosen here, c.n.a.p; the code only passes null).
package c.n.a;

public enum p {
    REQUIRED, RECOMMENDED, OPTIONAL
}
