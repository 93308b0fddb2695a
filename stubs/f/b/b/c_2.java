// Stand-in for the functional-types library's supplier (scrambled name f.b.b.c_2).
package f.b.b;

public interface c_2<T> {
    T a();
}
