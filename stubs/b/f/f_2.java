// Stand-in for androidx.collection.LruCache (scrambled b.f.f_2): android.util.LruCache, with
// c(key, value) the entry size and a(evicted, key, old, new) the removal hook.
package b.f;

import android.util.LruCache;

public class f_2<K, V> extends LruCache<K, V> {
    public f_2(int maxSize) {
        super(maxSize);
    }

    /** Size of one entry. */
    public int c(K key, V value) {
        return 1;
    }

    /** Called when an entry is evicted or replaced. */
    public void a(boolean evicted, K key, V oldValue, V newValue) {
    }

    @Override
    protected final int sizeOf(K key, V value) {
        return c(key, value);
    }

    @Override
    protected final void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        a(evicted, key, oldValue, newValue);
    }
}
