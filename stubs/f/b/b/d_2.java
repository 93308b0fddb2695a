// Stand-in for the functional-types library's predicate (scrambled name f.b.b.d_2).
package f.b.b;

public interface d_2<T> {
    boolean apply(T input);
}
