/*
 * An advert listing with pricing, images, seller, location, availability and variants.
 * getActualPrice picks the sale price over the regular price when it is non-zero, and the
 * hasMultiple*PriceOptions checks run a similar comparison against every variant to tell whether
 * prices differ across options. Availability arrives as raw strings and is mapped to
 * MPConstants.Availability constants, dropping unknown entries, before canBuyInApp inspects it.
 * Location is exposed as a LatLng only when both coordinates are set and away from zero.
 */
package com.garvetro.appsapi.mobile;

import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import com.google.android.gms.maps.model.LatLng;
import com.garvetro.model.MPConstants;

import core.util.ItemPredicate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Advert implements Serializable {
    /**
     * Known saleType values; saleType itself is a free String, so nothing forces it to be one of
     * these.
     */
    public static final String SALE_TYPE_hire = "hire";
    public static final String SALE_TYPE_classified = "classified";
    public static final String SALE_TYPE_buy_online = "buy_online";
    public String title;
    public String description;
    public String specifications;
    /**
     * salePrice takes precedence over price in getActualPrice whenever it is non-zero.
     */
    public BigDecimal salePrice;
    public BigDecimal price;
    public ArrayList<String> imageUrls;
    public String brandName;
    public String condition;
    /**
     * This flag is separate from the features object below, which holds product feature strings.
     */
    public boolean featured;
    public String gender;
    public Features features;
    public String taxonTitle;
    public String size;
    public String saleType;
    /**
     * Raw availability names; getAvailabilityAsEnums turns them into enum constants.
     */
    public ArrayList<String> availability;
    public String sellerName;
    /**
     * Primitive, so an unset seller or advert id is 0 rather than null.
     */
    public long sellerId;
    public long id;
    /**
     * Boxed so a missing count stays null instead of 0.
     */
    public Integer viewCount;
    public Integer enquiries;
    public Integer quantity;
    public int sizeIndex;
    public int quantityIndex = 0;
    public String advertUrl;
    public ArrayList<Variant> variants;
    public Double latitude;
    public Double longitude;

    public Advert() {
        //empty constructor
    }

    /**
     * Sets the listing fields including both index values; everything not passed, such as
     * description, brandName and variants, keeps its default.
     */
    public Advert(String title, BigDecimal salePrice, BigDecimal price, ArrayList<String> imageUrls, String saleType, String sellerName,
                  long id, Integer viewCount, Integer enquiries, String advertUrl, String condition, int sizeIndex, int quantityIndex,
                  Integer quantity, String size, String s) {

        this.title = title;
        this.salePrice = salePrice;
        this.price = price;
        this.imageUrls = imageUrls;
        this.saleType = saleType;
        this.sellerName = sellerName;
        this.id = id;
        this.viewCount = viewCount;
        this.enquiries = enquiries;
        this.advertUrl = advertUrl;
        this.condition = condition;
        this.sizeIndex = sizeIndex;
        this.quantityIndex = quantityIndex;
        this.quantity = quantity;
        this.size = size;
    }

    /**
     * Same as the first constructor without indices, so sizeIndex and quantityIndex stay 0. Here
     * sellerName comes before saleType, the reverse of the other constructor, so positional calls
     * must follow this order.
     */
    public Advert(String title, BigDecimal salePrice, BigDecimal price, ArrayList<String> imageUrls, String sellerName, String saleType,
                  long id, Integer viewCount, Integer enquiries, String advertUrl, String condition, Integer quantity, String size) {

        this.title = title;
        this.salePrice = salePrice;
        this.price = price;
        this.imageUrls = imageUrls;
        this.sellerName = sellerName;
        this.saleType = saleType;
        this.id = id;
        this.viewCount = viewCount;
        this.enquiries = enquiries;
        this.advertUrl = advertUrl;
        this.condition = condition;
        this.quantity = quantity;
        this.size = size;
    }

    public void setLatitude (Double latitude){
        this.latitude = latitude;
    }

    public void setLongitude (Double longitude){
        this.longitude = longitude;
    }

    /**
     * Treats any coordinate within 0.01 of zero as unset, not just exact zero: (-37.8, 144.9)
     * gives a LatLng, while (-37.8, 0.005) or a null latitude gives null. Both values must clear
     * the threshold, so a point on the equator with a real longitude also gives null.
     */
    public LatLng getLatLng(){
        // Only return latlng if it is not 0 and 0
        if (latitude != null && longitude != null
                && Math.abs(latitude) > 0.01 && Math.abs(longitude) > 0.01){
            return new LatLng(latitude, longitude);
        } else {
            return null;
        }
    }

    /**
     * Returns salePrice unless FormatUtils treats it as zero, then price: salePrice 80 with price
     * 100 gives 80, salePrice 0 gives 100.
     */
    public BigDecimal getActualPrice() {
        return (!FormatUtils.isZero(salePrice)) ? salePrice : price;
    }

    public Double getLatitude(){
        return latitude;
    }

    public Double getLongitude(){
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTaxonTitle() {
        return taxonTitle;
    }

    public void setTaxonTitle(String taxonTitle) {
        this.taxonTitle = taxonTitle;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    /**
     * Wraps the primitive sellerId; the setter unboxes its argument, so setSellerId(null) throws
     * NullPointerException.
     */
    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Integer getEnquiries() {
        return enquiries;
    }

    public void setEnquiries(Integer enquiries) {
        this.enquiries = enquiries;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public int getQuantityIndex() {
        return quantityIndex;
    }

    public void setQuantityIndex(int quantityIndex) {
        this.quantityIndex = quantityIndex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public ArrayList<String> getAvailability() {
        return availability;
    }

    public void setAvailability(ArrayList<String> availability) {
        this.availability = availability;
    }

    /**
     * Builds a new list on each call by passing every string to valueOf; names with no matching
     * constant, and null entries, throw and are skipped, so [buy_online, foo] gives [buy_online].
     * A null availability list gives an empty list, never null.
     */
    public ArrayList<MPConstants.Availability> getAvailabilityAsEnums() {
        ArrayList<MPConstants.Availability> availabilityList = new ArrayList<>();
        if (availability != null) {
            for (String availabilityItem : availability) {
                try {
                    availabilityList.add(MPConstants.Availability.valueOf(availabilityItem));
                } catch (Exception ex) {
                    //Do nothing
                }
            }
        }
        return availabilityList;
    }

    /**
     * True if any one of the three in-app purchase constants is present; a list holding only
     * click_and_collect returns true, and one holding only unknown names returns false.
     */
    public boolean canBuyInApp() {
        ArrayList<MPConstants.Availability> list = getAvailabilityAsEnums();
        return list.contains(MPConstants.Availability.buy_online) || list.contains(MPConstants.Availability.click_and_collect)
                || list.contains(MPConstants.Availability.buy_online_or_click_and_collect);
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications (String specifications) {
        this.specifications = specifications;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    /**
     * Unwraps the nested Features holder, returning null when features is absent; the returned
     * list is the stored one.
     */
    public ArrayList<String> getFeatures() {
        return features == null ? null : features.productFeatures;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }


    public ArrayList<Variant> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<Variant> variants) {
        this.variants = variants;
    }

    /**
     * True when some variant has a non-zero price that differs from this advert's price. compareTo
     * ignores scale, so 10.0 and 10.00 count as equal; if the advert's price is null, any variant
     * with a non-zero price counts.
     */
    public boolean hasMultiplePriceOptions() {
        return CommonUtils.anyMatch(variants, new ItemPredicate<Variant>() {
            @Override
            public boolean apply(Variant v) {
                return !FormatUtils.isZero(v.getPrice()) && (price == null || v.getPrice().compareTo(price) != 0);
            }
        });
    }

    /**
     * Same test on sale prices: advert salePrice 80 with variants at 80 and 70 returns true
     * because of the 70.
     */
    public boolean hasMultipleSalePriceOptions() {
        return CommonUtils.anyMatch(variants, new ItemPredicate<Variant>() {
            @Override
            public boolean apply(Variant v) {
                return !FormatUtils.isZero(v.getSalePrice()) && (salePrice == null || v.getSalePrice().compareTo(salePrice) != 0);
            }
        });
    }

    /**
     * Same test using each variant's getActualPrice against this advert's getActualPrice, computed
     * once beforehand and held final so the anonymous predicate can read it.
     */
    public boolean hasMultipleActualPriceOptions() {
        final BigDecimal actualPrice  = getActualPrice();
        return CommonUtils.anyMatch(variants, new ItemPredicate<Variant>() {
            @Override
            public boolean apply(Variant v) {
                return !FormatUtils.isZero(v.getActualPrice()) && (actualPrice == null || v.getActualPrice().compareTo(actualPrice) != 0);
            }
        });
    }

    /**
     * Wrapper matching a nested features object whose productFeatures list holds the feature
     * strings.
     */
    public static class Features implements Serializable {
        public ArrayList<String> productFeatures;
    }

}
