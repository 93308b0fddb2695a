package core.util;

/**
 * A test on one item, passed to the CommonUtils search helpers.
 */
public interface ItemPredicate<T> extends f.b.b.d_2<T> {
}
