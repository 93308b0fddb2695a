/*
 * Holds the browse screen's filter, sort and seller state, turns it into a catalogue request, and
 * remembers the last request applied along with its facets and result count. Callers build a
 * request with buildRequest, send it, and pass both the request and the response to applyResponse.
 * hasRequestChanged then compares a freshly built request with the stored one, field by field,
 * through isSameRequest. As a Serializable it travels as an intent extra, and clone copies the
 * filter collections so a copy can be edited without touching the original.
 */
package app.filter;

import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.Facets;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Seller;
import com.garvetro.model.SearchLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BrowseViewModel implements Serializable, Cloneable {
    /**
     * Sellers listed for the seller filter; setSeller(null) empties this list along with
     * sellerFilter.
     */
    public ArrayList<Seller> sellers = new ArrayList<>();

    public String sellerFilter;
    public Seller seller;

    public HashSet<String> brandSlugs = new HashSet<>();
    public HashSet<String> availability = new HashSet<>();
    public HashSet<Integer> optionValueIds = new HashSet<>();
    public HashSet<Integer> productDbIds = new HashSet<>();
    public HashSet<String> genders = new HashSet<>();
    public String taxonSlug;

    public SearchLocation location;

    public String query;
    public Facets facets;
    public int resultCount;
    public Double minPrice;
    public Double maxPrice;
    public String sortBy;
    public String list;
    public String deviceId;

    // Saves the last request used to query products
    public RequestDtos.BrowseCatalogueRequest lastRequest;

    /**
     * Sets a placeholder seller that has only the id, type "loading" and a loading name, so
     * getSellerId returns the id and buildRequest filters by it before a full seller is set.
     */
    public void setLoadingSeller(Long sellerId) {
        seller = new Seller();
        seller.setId(sellerId);
        seller.setType("loading");
        seller.setBusinessName("Loading...");
    }

    /**
     * Maps a facet type id to its id set: 8 to optionValueIds and 9 to productDbIds. Returns null
     * before any response has set facets, and for any other type id.
     */
    public Set<Integer> getFacetIds(int typeId) {
        if (facets == null) return null;

        switch (typeId) {
            case 8:
                return optionValueIds;
            case 9:
                return productDbIds;
        }

        return null;
    }

    public Long getSellerId() {
        return (seller == null) ? null : seller.getId();
    }

    /**
     * A null or unrecognised sortBy maps to the default menu item.
     */
    public int getSortMenuId() {
        if (sortBy != null) {
            switch (sortBy) {
                case "latest":
                    return R.id.sort_latest;
                case "nearest":
                    return R.id.sort_nearest;
                case "most_expensive":
                    return R.id.sort_most_expensive;
                case "cheapest":
                    return R.id.sort_cheapest;
                case "sale":
                    return R.id.sort_sale;
                case "default":
                    return R.id.sort_default;
            }
        }

        return R.id.sort_default;
    }

    /**
     * True when nothing has been applied yet (no facets or no lastRequest), or when the request
     * the current filters would build differs from the last one applied.
     */
    public boolean hasRequestChanged() {
        if (facets == null || lastRequest == null) return true;

        RequestDtos.BrowseCatalogueRequest newRequest = buildRequest();
        return !isSameRequest(lastRequest, newRequest);
    }

    /**
     * Only filter fields count; seller, sort, list and deviceId do not make the model non-empty.
     */
    public boolean isEmpty() {
        return (brandSlugs.size() == 0 && availability.size() == 0 &&
                optionValueIds.size() == 0 && productDbIds.size() == 0 &&
                genders.size() == 0 &&
                taxonSlug == null && query == null &&
                minPrice == null && maxPrice == null &&
                location == null);
    }

    /**
     * Builds a new request on each call from the current fields, copying each set into a new list.
     */
    public RequestDtos.BrowseCatalogueRequest buildRequest() {
        RequestDtos.BrowseCatalogueRequest request = new RequestDtos.BrowseCatalogueRequest();
        request.setTaxon_slug(taxonSlug)
                .setBrand_slugs(CommonUtils.toArrayList(brandSlugs))
                .setAvailability(CommonUtils.toArrayList(availability))
                .setOptionValueIds(CommonUtils.toArrayList(optionValueIds))
                .setProductDbIds(CommonUtils.toArrayList(productDbIds))
                .setQuery(query)
                .setList(list)
                .setDevice_id(deviceId)
                .setSort_by(sortBy)
                .setGenders(CommonUtils.toArrayList(genders))
                .setMin_price(minPrice)
                .setMax_price(maxPrice)
                .setSeller_id(getSellerId());

        // Include location if user is not looking at a seller
        if (location != null && location.isLocationValid() && getSellerId() == null) {
            request.setLatitude(location.getLatLng().b)
                    .setLongitude(location.getLatLng().c)
                    .setRadiusKM(location.getRadiusKm());
        }

        // Page size is fixed at 20 and is not compared by isSameRequest.
        request.setPer_page(20);

        return request;
    }

    /**
     * True when a location is set and no seller is; setLocation keeps a nearest sort only in this
     * case.
     */
    public boolean isLocationOnly() {
        return seller == null && location != null;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;

        if (seller == null) {
            sellers.clear();
            sellerFilter = null;
        }
    }

    public void setLocation(SearchLocation location) {
        this.location = location;

        // Example: with a seller chosen, or with location null, a nearest sort is reset to null;
        // it survives only for a location-only search.
        if (!isLocationOnly() && "nearest".equals(sortBy)) sortBy = null;
    }

    /**
     * Sets the query, or null when it is empty
     */
    public void setQuery(String query) {
        // Null and empty are treated the same, so an empty query is sent and compared as null.
        if (FormatUtils.isEmpty(query)) this.query = null;
        else this.query = query;
    }

    /**
     * The request passed here must be the one that produced the response, because
     * hasRequestChanged compares later requests against it.
     */
    public void applyResponse(RequestDtos.BrowseCatalogueRequest request, BrowseCatalogueResponse browseResponse) {
        lastRequest = request;
        facets = browseResponse.getFacets();
        resultCount = browseResponse.getResultCount();
    }

    /**
     * Maps a facet type id to its string set: 4 to brandSlugs, 2 to availability and 5 to genders;
     * any other id gives null. Unlike getFacetIds, it does not depend on facets being set.
     */
    public Set<String> getFacetValues(int typeId) {
        switch (typeId) {
            case 4:
                return brandSlugs;
            case 2:
                return availability;
            case 5:
                return genders;
        }

        return null;
    }

    /**
     * R.id.sort_default and any unknown id both clear sortBy, and getSortMenuId still reports
     * sort_default for a null sortBy.
     */
    public void setSortFromMenuId(int menuId) {
        switch (menuId) {
            case R.id.sort_latest:
                sortBy = "latest";
                break;
            case R.id.sort_nearest:
                sortBy = "nearest";
                break;
            case R.id.sort_most_expensive:
                sortBy = "most_expensive";
                break;
            case R.id.sort_cheapest:
                sortBy = "cheapest";
                break;
            case R.id.sort_sale:
                sortBy = "sale";
                break;
            default:
                sortBy = null;
                break;
        }
    }

    /**
     * A null on either side counts as different, which makes hasRequestChanged report a change.
     * per_page is not compared.
     */
    public static boolean isSameRequest(RequestDtos.BrowseCatalogueRequest request1, RequestDtos.BrowseCatalogueRequest request2) {
        if (request1 == null || request2 == null) return false;

        return (CommonUtils.objectsEqual((Object) request1.taxon_slug, (Object) request2.taxon_slug) &&
                CommonUtils.objectsEqual((Object) request1.brand_slugs, (Object) request2.brand_slugs) &&
                CommonUtils.objectsEqual((Object) request1.availability, (Object) request2.availability) &&
                CommonUtils.objectsEqual((Object) request1.option_value_ids, (Object) request2.option_value_ids) &&
                CommonUtils.objectsEqual((Object) request1.product_db_ids, (Object) request2.product_db_ids) &&
                CommonUtils.objectsEqual((Object) request1.query, (Object) request2.query) &&
                CommonUtils.objectsEqual(request1.latitude, request2.latitude) &&
                CommonUtils.objectsEqual(request1.longitude, request2.longitude) &&
                CommonUtils.objectsEqual(request1.radius, request2.radius) &&
                CommonUtils.objectsEqual((Object) request1.list, (Object) request2.list) &&
                CommonUtils.objectsEqual((Object) request1.device_id, (Object) request2.device_id) &&
                CommonUtils.objectsEqual((Object) request1.sort_by, (Object) request2.sort_by) &&
                CommonUtils.objectsEqual((Object) request1.genders, (Object) request2.genders) &&
                CommonUtils.objectsEqual(request1.min_price, request2.min_price) &&
                CommonUtils.objectsEqual(request1.max_price, request2.max_price) &&
                CommonUtils.objectsEqual(request1.seller_id, request2.seller_id));
    }

    /**
     * Copies location and seller through their own clone methods and gives the copy its own
     * sellers list and filter sets. facets, lastRequest and the Seller objects inside sellers stay
     * shared with the original.
     */
    @Override
    public final BrowseViewModel clone() {
        try {
            BrowseViewModel clone = (BrowseViewModel) super.clone();
            if (location != null) clone.location = location.clone();
            if (seller != null) clone.seller = seller.clone();

            clone.sellers = (ArrayList<Seller>) sellers.clone();
            clone.availability = (HashSet<String>) availability.clone();
            clone.brandSlugs = (HashSet<String>) brandSlugs.clone();
            clone.genders = (HashSet<String>) genders.clone();
            clone.optionValueIds = (HashSet<Integer>) optionValueIds.clone();
            clone.productDbIds = (HashSet<Integer>) productDbIds.clone();

            return clone;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; the checked
            // exception is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
