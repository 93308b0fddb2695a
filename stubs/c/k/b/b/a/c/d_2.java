package c.k.b.b.a.c;

import java.util.List;

/**
 * Stand-in for the YouTube playlist items list response: e() items, f() next page token.
 */
public class d_2 {
    private final List<b_2> items;
    private final String nextPageToken;

    public d_2(List<b_2> items, String nextPageToken) {
        this.items = items;
        this.nextPageToken = nextPageToken;
    }

    /** The items. */
    public List<b_2> e() {
        return items;
    }

    /** The next page token. */
    public String f() {
        return nextPageToken;
    }
}
