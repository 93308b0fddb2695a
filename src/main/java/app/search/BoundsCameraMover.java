/*
 * Runnable posted by SellerSearchFragment to its map fragment's view; when run, it hands the
 * seller bounds and a 20 dp margin, converted to pixels, to that fragment's current map.
 */
package app.search;

import b.v.p;

import app.util.AdvertViews;

import com.google.android.gms.maps.model.LatLngBounds;

public class BoundsCameraMover implements Runnable {
    public final SellerSearchFragment fragment;
    public final LatLngBounds bounds;

    public BoundsCameraMover(SellerSearchFragment fragment, LatLngBounds bounds) {
        this.fragment = fragment;
        this.bounds = bounds;
    }

    public void run() {
        // Padding so there is a margin from the edges
        int pad = AdvertViews.dpToPx(20);
        fragment.map.a(p.a(bounds, pad));
    };
}
