/*
 * Serializable search settings, a business name and an optional location, that buildRequest turns
 * into a BrowseSellersRequest.
 */
package app.filter;

import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.model.SearchLocation;

import java.io.Serializable;

public class SellerSearchParams implements Serializable {

    public String businessName;

    public SearchLocation location;

    public RequestDtos.BrowseSellersRequest buildRequest() {

        RequestDtos.BrowseSellersRequest request = new RequestDtos.BrowseSellersRequest();

        request.setBusinessName(businessName);

        // Without a location only the name is sent; with one, the radius in metres and the
        // coordinates are added.
        if (location != null) {
            request.setDistance(location.getRadiusMetres())
                    .setLatitude(location.getLatLng().latitude).setLongitude(location.getLatLng().longitude);
        }

        return request;
    }
}
