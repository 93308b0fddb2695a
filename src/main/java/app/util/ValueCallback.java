/*
 * Single-method callback that hands one value of type T to its implementer.
 */
package app.util;

public interface ValueCallback<T> {
    void apply(T i);
}
