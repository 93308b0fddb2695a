// Stand-in for the functional-types library's one-argument function (scrambled name f.b.b.b_2).
package f.b.b;

public interface b_2<T, R> {
    R apply(T input);
}
