/*
 * Places one seller marker on the product-detail map once the map is ready and the advert has a
 * location, then centres the camera on it. The marker returned by the map is stored in the owner
 * fragment's mapHolder. That field both stops a second marker from being added and is later
 * revealed by ScrollToBottomListener.
 */
package app.filter;

import support.maps.CameraUpdates;

import mapsdk.MapController;
import mapsdk.MapReadyCallback;

import app.util.FormatUtils;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvetro.appsapi.mobile.ShowSellerAddressResponse;

public class AdvertMapCallback implements MapReadyCallback {
    public final ProductDetailFragment owner;
    public final SupportMapFragment mapFragment;

    public AdvertMapCallback(ProductDetailFragment owner, SupportMapFragment mapFragment) {

        this.owner = owner;
        this.mapFragment = mapFragment;
    }

    @Override
    public void onMapReady(final MapController map) {
        LatLng latLng = this.owner.advert == null ? null : this.owner.advert.getLatLng();
        // Skips everything when the map or the location is missing, or when an earlier call
        // already added a marker.
        if (map != null && latLng != null && this.owner.mapHolder == null) {
            map.getUiSettings().setCompassEnabled(false);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.c_4 = this.owner.advert.getSellerName();
            ShowSellerAddressResponse sellerAddress = this.owner.sellerAddress;
            // A missing seller-address response contributes null here, which leaves the advert's
            // city address as the only other candidate.
            options.d = FormatUtils.firstNonEmpty(sellerAddress != null ? sellerAddress.getFullAddress() : null, this.owner.advert.getSellerCityAddress());
            this.owner.mapHolder = map.addMarker(options);
            // Fixed zoom level 15, centred on the marker position.
            map.moveCamera(CameraUpdates.zoomTo(latLng, 15.0f));
            this.mapFragment.getView().post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }
}
