package shared.function;

/**
 * Maps one value to another: a sort key for ComparatorAdapter, or an element for the
 * CommonUtils mapping helpers.
 */
public interface KeyExtractor<T, R> extends f.b.b.b_2<T, R> {
}
