package shared.function;

import java.util.Comparator;

/**
 * Orders items by the key the extractor gives for each; the keys must be Comparable with each
 * other. Null keys sort first.
 */
public class ComparatorAdapter<T> implements Comparator<T> {
    public final KeyExtractor<T, ?> keyExtractor;

    public ComparatorAdapter(KeyExtractor<T, ?> keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compare(T left, T right) {
        Comparable a = (Comparable) keyExtractor.apply(left);
        Comparable b = (Comparable) keyExtractor.apply(right);
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }
}
