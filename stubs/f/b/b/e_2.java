// Stand-in for the functional-types library's pair of two values (scrambled name f.b.b.e_2).
package f.b.b;

public class e_2<A, B> {
    public final A a;
    public final B b;

    public e_2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
