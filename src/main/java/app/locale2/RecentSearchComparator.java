/*
 * Orders recent-search entries newest first by negating an ascending comparison of their creation
 * dates.
 */
package app.locale2;

import com.garvetro.model.IRecentSearchEntry;

import java.util.Comparator;

public final class RecentSearchComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj2) {
        IRecentSearchEntry arg1 = ((IRecentSearchEntry) obj);
        IRecentSearchEntry arg2 = (IRecentSearchEntry) obj2;
        // For example, dates 5 and 9 compare ascending as -1, which is negated to 1, so the entry
        // dated 9 sorts first.
        return -(arg1.getCreationDate() < arg2.getCreationDate() ? -1
                : arg1.getCreationDate() == arg2.getCreationDate() ? 0 : 1);
    }
}
