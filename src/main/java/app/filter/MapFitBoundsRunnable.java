/*
 * Adjusts the feed fragment's map to its markers when run, doing nothing while the map field is
 * still null.
 */
package app.filter;

import b.v.p;

import app.util.AdvertViews;
import c.k.a.a.l.i.b_2;

import com.google.android.gms.maps.model.LatLngBounds;

public class MapFitBoundsRunnable implements Runnable {
    public final ItemFeedFragment owner;
    public final LatLngBounds bounds;

    public MapFitBoundsRunnable(ItemFeedFragment fragment, LatLngBounds boundaries) {
        owner = fragment;
        bounds = boundaries;
    }

    @Override
    public void run() {
        if (owner.map != null) {
            // Zero markers take the else branch too; there the bounds are passed with 15+5 = 20 dp
            // converted to pixels, so that value scales with screen density.
            if (owner.markers.size() == 1) {
                /* only one marker - zoom on it */
                b_2 holder = (b_2) owner.markers.values().iterator().next();
                owner.map.a(p.a(holder.a(), 15.0F));
                holder.c();
            } else {
                /* multiple - zoom such that all visible */
                owner.map.a(p.a(bounds, AdvertViews.dpToPx(15+5)));
            }
        }
    }
}
