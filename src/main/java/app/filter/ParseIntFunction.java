/*
 * Parses a String argument with Integer.parseInt; the ShopActivity constructor argument goes
 * unused.
 */
package app.filter;

import com.garvetro.activity.browse.ShopActivity;

import f.b.b.b_2;

public class ParseIntFunction implements b_2 {
    public ParseIntFunction(ShopActivity shopPlaylistActivity) {
    }

    @Override
    public Object   apply(Object o) {
        return Integer.parseInt((String) o);
    }
}
