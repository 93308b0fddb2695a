/*
 * Declares the request descriptors of a mobile API client as static nested classes, one per
 * endpoint. Each class is tagged with @RequestPath giving its URL path and implements
 * ResponseHandler, whose getResponseType returns the Class matching its type argument. Callers
 * build a request with setters that store values in public fields and mostly return this for
 * chaining. Where a path holds a placeholder such as {seller_id}, the class has a field of the
 * same name. Classes marked @QueryBinding("bodyParameters") keep their payload in a field of that
 * name, and BrowseCatalogueRequest stores list filters as joined strings that its getters split
 * back.
 */
package com.garvetro.appsapi.mobile;

import app.network.QueryBinding;
import app.network.RequestPath;
import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import shared.function.KeyExtractor;
import core.api.ResponseHandler;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * RequestDtos holds no state of its own and only groups the nested types. They are all static, so
 * each can be created without an outer instance.
 */
public class RequestDtos {
    /**
     * This request has no fields, so only its path and class identify it. The same holds for the
     * other field-less requests such as BrandsRequest, CategoriesRequest and BillingsRequest.
     */
    @RequestPath(Path = "/info/android")
    public static class AppInfoRequest implements ResponseHandler<AppInfo> {
        /**
         * getResponseType is declared to return Object, so AppInfo.class comes back typed as
         * Object. The class returned always matches the ResponseHandler type argument, here and in
         * every request below.
         */
        @Override
        public Object getResponseType() {
            return AppInfo.class;
        }
    }


    @RequestPath(Path = "/brands")
    public static class BrandsRequest implements ResponseHandler<BrandsResponse> {
        @Override
        public Object getResponseType() {
            return BrandsResponse.class;
        }
    }


    @RequestPath(Path = "/categories")
    public static class FlatCategoriesRequest implements ResponseHandler<FlatCategoriesResponse> {
        @Override
        public Object getResponseType() {
            return FlatCategoriesResponse.class;
        }
    }


    @QueryBinding
    @RequestPath(Path = "/orders/update_anonymous_orders")
    public static class UpdateAnonymousOrdersRequest implements ResponseHandler<Void> {
        /**
         * device_id stays null until the setter runs; nothing in this class requires it to be set
         * before the request is used.
         */
        public String device_id;

        public UpdateAnonymousOrdersRequest setDevice_id(String device_ud) {
            device_id = device_ud;
            return this;
        }


        @Override
        public Object getResponseType() {
            return Void.class;
        }
    }


    /**
     * Only sort_dir has a setter. sort_by, per_page and page must be assigned directly as public
     * fields, and all four stay null when left unset.
     */
    @RequestPath(Path = "/orders")
    public static class OrdersRequest implements ResponseHandler<OrdersResponse> {
        public String sort_by, sort_dir;
        public Integer per_page, page;

        public OrdersRequest setSort_dir(String sort_dir) {
            this.sort_dir = sort_dir;
            return this;
        }

        @Override
        public Object getResponseType() {
            return OrdersResponse.class;
        }
    }

    /**
     * The {keyword} placeholder in the path has the same name as the keyword field that setKeyword
     * fills.
     */
    @RequestPath(Path = "/catalogue/autocomplete/{keyword}")
    public static class ProductSearchRequest implements ResponseHandler<ProductSearchResponse> {

        public String keyword;

        public ProductSearchRequest setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        @Override
        public Object getResponseType() {
            return ProductSearchResponse.class;
        }
    }

    /**
     * distance, latitude and longitude are boxed Doubles, so each can stay null. The setters take
     * Double rather than double and accept null as well.
     */
    @RequestPath(Path = "/sellers")
    public static class BrowseSellersRequest implements ResponseHandler<BrowseSellersResponse> {
        public String business_name;
        public Double distance;
        public Double latitude, longitude;

        public BrowseSellersRequest setBusinessName(String businessName) {
            business_name = businessName;
            return this;
        }

        public BrowseSellersRequest setDistance(Double distance) {
            this.distance = distance;
            return this;
        }

        public BrowseSellersRequest setLatitude(Double lat) {
            latitude = lat;
            return this;
        }

        public BrowseSellersRequest setLongitude(Double lon) {
            longitude = lon;
            return this;
        }

        @Override
        public Object getResponseType() {
            return BrowseSellersResponse.class;
        }
    }

    /**
     * seller_id is a Long filled by setSellerId, and its name matches the {seller_id} placeholder
     * in the path.
     */
    @RequestPath(Path = "/sellers/{seller_id}")
    public static class SellerRequest implements ResponseHandler<SellerDetailResponse> {
        public Long seller_id;

        public SellerRequest setSellerId(Long id) {
            this.seller_id = id;
            return this;
        }

        @Override
        public Object getResponseType() {
            return SellerDetailResponse.class;
        }
    }

    /**
     * The five paging and filter fields are all null until set.
     */
    @RequestPath(Path = "/blogs")
    public static class BrowseBlogRequest implements ResponseHandler<BrowseBlogResponse> {

        public Integer page;
        public Integer per_page;
        public String query;
        public String slug;
        public String sort_by;

        /**
         * Unlike the other setters in this class, setSortBy returns void. It cannot sit in a
         * setter chain and must be called as its own statement.
         */
        public void setSortBy(String sortBy) {
            this.sort_by = sortBy;
        }

        public BrowseBlogRequest setPage(Integer page) {
            this.page = page;
            return this;
        }

        public BrowseBlogRequest setPerPage(Integer perPage) {
            this.per_page = perPage;
            return this;
        }

        public BrowseBlogRequest setQuery(String query) {
            this.query = query;
            return this;
        }

        public BrowseBlogRequest setSlug(String slug) {
            this.slug = slug;
            return this;
        }

        /**
         * The getters return the raw fields, including null for anything never set.
         */
        public Integer getPage() {
            return page;
        }

        public Integer getPerPage() {
            return per_page;
        }

        public String getQuery() {
            return query;
        }

        public String getSlug() {
            return slug;
        }

        public String getSortBy() {
            return sort_by;
        }

        @Override
        public Object getResponseType() {
            return BrowseBlogResponse.class;
        }
    }


    /**
     * The setters take a primitive long and box it into the Long fields, so a value stored through
     * them is never null, while a field never set stays null. The phone, address and email-address
     * requests share this shape with different paths.
     */
    @RequestPath(Path = "/sellers/{seller_id}/phone")
    public static class ShowSellerPhoneRequest implements ResponseHandler<ShowSellerPhoneResponse> {
        public Long seller_id;
        public Long advert_id;


        public ShowSellerPhoneRequest setSellerId(long sellerId) {
            this.seller_id = sellerId;
            return this;
        }

        public ShowSellerPhoneRequest setAdvertId(long advertId) {
            this.advert_id = advertId;
            return this;
        }

        @Override
        public Object getResponseType() {
            return ShowSellerPhoneResponse.class;
        }
    }


    @RequestPath(Path = "/sellers/{seller_id}/address")
    public static class ShowSellerAddressRequest implements ResponseHandler<ShowSellerAddressResponse> {
        public Long seller_id;
        public Long advert_id;


        public ShowSellerAddressRequest setSellerId(long sellerId) {
            this.seller_id = sellerId;
            return this;
        }

        public ShowSellerAddressRequest setAdvertId(long advertId) {
            this.advert_id = advertId;
            return this;
        }

        @Override
        public Object getResponseType() {
            return ShowSellerAddressResponse.class;
        }
    }

    @QueryBinding(value = "bodyParameters")
    @RequestPath(Path = "/sellers/{seller_id}/email_seller")
    public static class EmailSellerRequest implements ResponseHandler<ErrorDataBase> {
        /**
         * A plain holder for the email form's fields. Every field is a String or boxed type, so
         * any of them may be null.
         */
        public static class EmailSellerRequestBody {
            public String first_name;
            public String email_address;
            public String phone;
            public Boolean edm_enabled;
            public String postcode;
            public Long advert_id;
            public String message;
            public String device_id;

            /**
             * The private constructor limits creation to code inside RequestDtos, such as the
             * field initializer below.
             */
            private EmailSellerRequestBody() {}
        }

        /**
         * Created eagerly, so each request starts with its own empty body. Every accessor below
         * dereferences this field, so it must not be set to null.
         */
        public EmailSellerRequestBody bodyParameters = new EmailSellerRequestBody();


        /**
         * A primitive long, so it reads 0 rather than null when setSellerId was never called,
         * unlike the Long seller_id fields elsewhere.
         */
        public long seller_id;

        public EmailSellerRequest setSellerId(long sellerId) {
            this.seller_id = sellerId;
            return this;
        }

        /**
         * The getters and setters below only forward to bodyParameters. These setters return void,
         * so they cannot be chained the way setSellerId can.
         */
        public String getPostcode() {
            return bodyParameters.postcode;
        }

        public String getEmailAddress() {
            return bodyParameters.email_address;
        }

        public String getPhone() {
            return bodyParameters.phone;
        }

        public Boolean getEdmEnabled() {
            return bodyParameters.edm_enabled;
        }

        public String getMessage() {
            return bodyParameters.message;
        }

        public String getFirstName() {
            return bodyParameters.first_name;
        }

        public Long getAdvertId() {
            return bodyParameters.advert_id;
        }

        public void setDeviceId(String deviceId) {
            bodyParameters.device_id = deviceId;
        }

        public void setPostcode(String postcode) {
            bodyParameters.postcode = postcode;
        }

        public void setEmailAddress(String emailAddress) {
            bodyParameters.email_address = emailAddress;
        }

        public void setPhone(String phone) {
            bodyParameters.phone = phone;
        }

        public void setEdmEnabled(Boolean edmEnabled) {
            bodyParameters.edm_enabled = edmEnabled;
        }

        public void setMessage(String message) {
            bodyParameters.message = message;
        }

        public void setFirstName(String firstName) {
            bodyParameters.first_name = firstName;
        }

        public void setAdvertId(Long advertId) {
            bodyParameters.advert_id = advertId;
        }


        @Override
        public Object getResponseType() {
            return ErrorDataBase.class;
        }
    }


    @RequestPath(Path = "/sellers/{seller_id}/email_address")
    public static class ShowSellerEmailAddressRequest implements ResponseHandler<ShowSellerEmailResponse> {

        public Long seller_id;
        public Long advert_id;

        public ShowSellerEmailAddressRequest setSellerId(long sellerId) {
            this.seller_id = sellerId;
            return this;
        }

        public ShowSellerEmailAddressRequest setAdvertId(long advertId) {
            this.advert_id = advertId;
            return this;
        }

        @Override
        public Object getResponseType() {
            return ShowSellerEmailResponse.class;
        }
    }

    /**
     * list_name matches the {list_name} placeholder. device_id has no placeholder and is carried
     * alongside it.
     */
    @RequestPath(Path = "/catalogue/lists/{list_name}")
    public static class GetListRequest implements ResponseHandler<AdvertListResponse> {
        public String list_name;
        public String device_id;


        public GetListRequest setList_name(String list_name) {
            this.list_name = list_name;
            return this;
        }

        public GetListRequest setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Override
        public Object getResponseType() {
            return AdvertListResponse.class;
        }
    }


    @RequestPath(Path = "/catalogue/lists")
    public static class GetListsRequest implements ResponseHandler<ListsResponse> {
        public String device_id;

        public GetListsRequest setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Override
        public Object getResponseType() {
            return ListsResponse.class;
        }
    }

    @QueryBinding
    @RequestPath(Path = "/catalogue/lists/update_anonymous_wishlist")
    public static class UpdateAnonymousWishlistRequest implements ResponseHandler<Void> {
        public String device_id;

        public UpdateAnonymousWishlistRequest setDevice_id(String device_ud) {
            device_id = device_ud;
            return this;
        }


        @Override
        public Object getResponseType() {
            return Void.class;
        }
    }


    /**
     * Both placeholders, {list_name} and {advert_id}, match fields of this class; device_id has no
     * placeholder.
     */
    @RequestPath(Path = "/catalogue/lists/{list_name}/{advert_id}")
    public static class WishlistRequest implements ResponseHandler<Void> {

        public String list_name;
        public Long advert_id;
        public String device_id;

        public WishlistRequest setList_name(String list_name) {
            this.list_name = list_name;
            return this;
        }

        public WishlistRequest setAdvert_id(Long advert_id) {
            this.advert_id = advert_id;
            return this;
        }

        public WishlistRequest setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Override
        public Object getResponseType() {
            return Void.class;
        }
    }


    /**
     * The only request here that implements Serializable. Every field is a String, a boxed number
     * or a Boolean, all of which are themselves Serializable, so an instance can be written out
     * whole by Java serialization.
     */
    @RequestPath(Path = "/catalogue")
    public static class BrowseCatalogueRequest implements ResponseHandler<BrowseCatalogueResponse>, Serializable {
        /**
         * All filter fields start null. Each scalar setter stores its argument as given, while the
         * list setters further down turn their lists into one string.
         */
        public String query;
        public String taxon_slug;
        public String list;
        public Double min_price;
        public Double max_price;
        public Double latitude;
        public Double longitude;
        public Double radius;
        // Multi-value filters are kept as comma-separated strings
        public String availability;
        public String sort_by;
        public Long seller_id;
        public Integer page;
        public Integer per_page;
        public String brand_slugs;
        public String genders;
        public String device_id;
        public String product_db_ids;
        public String option_value_ids;
        public Boolean exclude_taxons;

        public BrowseCatalogueRequest setTaxon_slug(String taxon_slug) {
            this.taxon_slug = taxon_slug;
            return this;
        }

        public BrowseCatalogueRequest setList(String list) {
            this.list = list;
            return this;
        }

        public BrowseCatalogueRequest setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public BrowseCatalogueRequest setQuery(String query) {
            this.query = query;
            return this;
        }

        public BrowseCatalogueRequest setMin_price(Double min_price) {
            this.min_price = min_price;
            return this;
        }

        public BrowseCatalogueRequest setMax_price(Double max_price) {
            this.max_price = max_price;
            return this;
        }

        public BrowseCatalogueRequest setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public BrowseCatalogueRequest setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * Stores into the field named radius, and getRadiusKM reads the same field back.
         */
        public BrowseCatalogueRequest setRadiusKM(Double radius) {
            this.radius = radius;
            return this;
        }

        public BrowseCatalogueRequest setSort_by(String sort_by) {
            this.sort_by = sort_by;
            return this;
        }

        public BrowseCatalogueRequest setSeller_id(Long sellerId) {
            this.seller_id = sellerId;
            return this;
        }

        /**
         * @param page - Page of adverts to display.
         * @return final request
         */
        public BrowseCatalogueRequest setPage(Integer page) {
            this.page = page;
            return this;
        }

        /**
         * @param per_page = items per page
         * @return final request
         */
        public BrowseCatalogueRequest setPer_page(Integer per_page) {
            this.per_page = per_page;
            return this;
        }

        /**
         * Filter by brand, value is a brand slug
         *
         * @param brand_slug brand slugs to filter by
         * @return the final request
         */
        public BrowseCatalogueRequest setBrand_slugs(List<String> brand_slug) {
            // For a list of "a" and "b", the field holds both slugs joined with a comma separator.
            // A list that FormatUtils.isEmpty treats as empty leaves the field null instead, so
            // getBrand_slugs later returns an empty list.
            if (FormatUtils.isEmpty(brand_slug)) {
                brand_slugs = null;
            } else {
                brand_slugs = FormatUtils.join(brand_slug, ",", false);
            }
            return this;
        }

        /**
         * Filter by gender
         *
         * @param genders - genders to filter by
         * @return the final request
         */
        public BrowseCatalogueRequest setGenders(List<String> genders) {
            // Same join-or-null rule as setBrand_slugs, applied to the genders field.
            if (FormatUtils.isEmpty(genders)) {
                this.genders = null;
            } else {
                this.genders = FormatUtils.join(genders, ",", false);
            }
            return this;
        }

        /**
         * The Integers are joined into text here and parsed back in getOption_value_ids, which
         * splits on ",". The round trip therefore depends on the join separator staying a comma.
         */
        public BrowseCatalogueRequest setOptionValueIds(List<Integer> optionValueIds) {
            if (FormatUtils.isEmpty(optionValueIds)) {
                this.option_value_ids = null;
            } else {
                this.option_value_ids = FormatUtils.join(optionValueIds, ",", false);
            }
            return this;
        }

        /**
         * Same join-or-null rule again; getAvailability later splits the joined text on commas
         * without parsing.
         */
        public BrowseCatalogueRequest setAvailability(List<String> availability) {
            if (FormatUtils.isEmpty(availability)) {
                this.availability = null;
            } else {
                this.availability = FormatUtils.join(availability, ",", false);
            }
            return this;
        }

        /**
         * Product ids follow the same path as option value ids: joined here, then split and parsed
         * by getProductDbIds.
         */
        public BrowseCatalogueRequest setProductDbIds(List<Integer> productDbIds) {
            if (FormatUtils.isEmpty(productDbIds)) {
                this.product_db_ids = null;
            } else {
                this.product_db_ids = FormatUtils.join(productDbIds, ",", false);
            }
            return this;
        }

        public BrowseCatalogueRequest setExcludeTaxons(Boolean exclude_taxons) {
            this.exclude_taxons = exclude_taxons;
            return this;
        }

        /**
         * The scalar getters return fields as stored, null included; only the list getters below
         * rebuild values.
         */
        public Integer getPage() {
            return page;
        }

        public Integer getPer_page() {
            return per_page;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public Double getMin_price() {
            return min_price;
        }

        public Double getMax_price() {
            return max_price;
        }

        public String getQuery() {
            return query;
        }

        public Double getRadiusKM() {
            return radius;
        }

        public Long getSeller_id() {
            return seller_id;
        }

        /**
         * Returns a fresh empty ArrayList when FormatUtils.isEmpty reports the stored string
         * empty. Otherwise it splits on "," and wraps the pieces with CommonUtils.listOf. A single
         * value that itself contained a comma comes back as two elements, and String.split drops
         * trailing empty pieces.
         */
        public List<String> getAvailability() {
            return FormatUtils.isEmpty(availability) ? new ArrayList<>() : CommonUtils.listOf(availability.split(","));
        }

        public List<Integer> getOption_value_ids() {
            // Each comma-separated piece goes through Integer.parseInt, which throws
            // NumberFormatException for a piece that is not a plain whole number: "42" gives 42,
            // but "4.2" or " 42" throws. Such a piece can appear if option_value_ids is assigned
            // directly rather than through setOptionValueIds.
            return FormatUtils.isEmpty(option_value_ids) ? new ArrayList<>() : CommonUtils.mapArray(option_value_ids.split(","), new KeyExtractor<String, Integer>() {
                @Override
                public Integer apply(String s) {
                    return Integer.parseInt(s);
                }
            });
        }

        public List<Integer> getProductDbIds() {
            // Same parse as getOption_value_ids, applied to product_db_ids. The stored field is a
            // String, so editing the returned list never changes the filter; only the setter does.
            return FormatUtils.isEmpty(product_db_ids) ? new ArrayList<>() : CommonUtils.mapArray(product_db_ids.split(","), new KeyExtractor<String, Integer>() {
                @Override
                public Integer apply(String s) {
                    return Integer.parseInt(s);
                }
            });
        }

        /**
         * Brand slugs and genders come back as Strings without parsing, and an empty stored string
         * yields an empty list.
         */
        public List<String> getBrand_slugs() {
            return FormatUtils.isEmpty(brand_slugs) ? new ArrayList<>() : CommonUtils.listOf(brand_slugs.split(","));
        }

        public List<String> getGenders() {
            return FormatUtils.isEmpty(genders) ? new ArrayList<>() : CommonUtils.listOf(genders.split(","));
        }

        public String getTaxon_slug() {
            return taxon_slug;
        }

        public Boolean getExclude_taxons() {
            return exclude_taxons;
        }

        @Override
        public Object getResponseType() {
            return BrowseCatalogueResponse.class;
        }
    }

    /**
     * This path uses the camel-case {advertId} placeholder, matching the advertId field, while the
     * other advert paths use advert_id.
     */
    @RequestPath(Path = "/catalogue/advert/{advertId}")
    public static class AdvertRequest implements ResponseHandler<AdvertDetailResponse> {

        public Long advertId;

        public AdvertRequest setAdvertId(Long advertId) {
            this.advertId = advertId;
            return this;
        }

        @Override
        public Object getResponseType() {
            return AdvertDetailResponse.class;
        }
    }

    /**
     * taxon_slug matches the path placeholder. limit and expand_slug are carried alongside it and
     * stay null unless set.
     */
    @RequestPath(Path = "/catalogue/category/{taxon_slug}")
    public static class CategoryRequest implements ResponseHandler<CategoryResponse> {
        public String taxon_slug;
        public Integer limit;
        public String expand_slug;

        public CategoryRequest setTaxonSlug(String slug) {
            this.taxon_slug = slug;
            return this;
        }

        public CategoryRequest setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public CategoryRequest setExpandSlug(String expandSlug) {
            this.expand_slug = expandSlug;
            return this;
        }

        @Override
        public Object getResponseType() {
            return CategoryResponse.class;
        }
    }


    @RequestPath(Path = "/catalogue/categories")
    public static class CategoriesRequest implements ResponseHandler<CategoriesResponse> {
        @Override
        public Object getResponseType() {
            return CategoriesResponse.class;
        }
    }

    /**
     * FeedRequest and HomePageRequest share this shape: one device_id field with a getter and a
     * chaining setter.
     */
    @RequestPath(Path = "/catalogue/feed")
    public static class FeedRequest implements ResponseHandler<FeedResponse> {
        public String device_id;

        public String getDevice_id() {
            return device_id;
        }

        public FeedRequest setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Override
        public Object getResponseType() {
            return FeedResponse.class;
        }
    }


    /**
     * Sends a User as bodyParameters. setUser stores the reference, so later changes to that User
     * object are visible through the request. The annotations match UpdateUserRequest exactly, so
     * the class is the only thing here that tells the two apart. SessionDetailsRequest also
     * targets /user but has no body.
     */
    @QueryBinding(value = "bodyParameters")
    @RequestPath(Path = "/user")
    public static class SignupRequest implements ResponseHandler<Void> {
        /**
         * Null until setUser runs.
         */
        public User bodyParameters;

        public SignupRequest setUser(User user) {
            this.bodyParameters = user;
            return this;
        }

        @Override
        public Object getResponseType() {
            return Void.class;
        }
    }

    @QueryBinding(value = "bodyParameters")
    @RequestPath(Path = "/user")
    public static class UpdateUserRequest implements ResponseHandler<Void> {
        public User bodyParameters;

        public UpdateUserRequest setUser(User user) {
            this.bodyParameters = user;
            return this;
        }

        @Override
        public Object getResponseType() {
            return Void.class;
        }
    }

    /**
     * A response holder with two Strings that start null. setError(String message) assigns the
     * error field. message has no setter here and is only read through getMessage. It is the
     * response type of EmailSellerRequest, LogoutRequest, CheckoutAdVariant and
     * PasswordResetRequest.
     */
    public static class ErrorDataBase {
        public String message = null;
        public String error = null;

        public String getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returns this, so a caller can set the error and pass the object on in one expression.
         */
        public ErrorDataBase setError(String message) {
            this.error = message;
            return this;
        }

    }

    @RequestPath(Path = "/user/logout")
    public static class LogoutRequest implements ResponseHandler<ErrorDataBase> {
        @Override
        public Object getResponseType() {
            return ErrorDataBase.class;
        }
    }

    /**
     * Holds both a username/password pair and three OAuth fields. Each setter stores its value
     * independently, nothing ties the fields together, and any field not set stays null.
     */
    @QueryBinding
    @RequestPath(Path = "/user/login")
    public static class LoginRequest implements ResponseHandler<LoginResponse> {
        public String password;
        public String username;
        public String oauth_provider;
        public String oauth_token;
        public String oauth_uid;

        public LoginRequest setPassword(String password) {
            this.password = password;
            return this;
        }

        public LoginRequest setUsername(String username) {
            this.username = username;
            return this;
        }


        public LoginRequest setOAuthProvider(String provider) {
            this.oauth_provider = provider;
            return this;
        }

        public LoginRequest setOAuthToken(String token) {
            this.oauth_token = token;
            return this;
        }

        public LoginRequest setOAuthUid(String uid) {
            this.oauth_uid = uid;
            return this;
        }

        @Override
        public Object getResponseType() {
            return LoginResponse.class;
        }
    }

    @RequestPath(Path = "/user")
    public static class SessionDetailsRequest implements ResponseHandler<UserDetailResponse> {

        @Override
        public Object getResponseType() {
            return UserDetailResponse.class;
        }
    }

    @RequestPath(Path = "/user/client_token")
    public static class PaymentClientTokenRequest implements ResponseHandler<ClientTokenResponse> {
        @Override
        public Object getResponseType() {
            return ClientTokenResponse.class;
        }
    }

    /**
     * advert_id matches the {advert_id} placeholder. featured is a Boolean that stays null unless
     * setFeatured is called.
     */
    @RequestPath(Path = "/adverts/{advert_id}/upgrade_to_featured")
    public static class UpgradeToFeaturedRequest implements ResponseHandler<Void> {

        public Long advert_id;
        public Boolean featured;


        public UpgradeToFeaturedRequest setAdvertId(Long advertId) {
            this.advert_id = advertId;
            return this;
        }

        public UpgradeToFeaturedRequest setFeatured(Boolean featured) {
            this.featured = featured;
            return this;
        }

        @Override
        public Object getResponseType() {
            return Void.class;
        }
    }

    /**
     * page_number and page_size have no setters, so callers assign them directly; otherwise they
     * stay null. Their names differ from the page and per_page used by other requests.
     */
    @RequestPath(Path = "/adverts")
    public static class AccountAdsRequest implements ResponseHandler<AccountAdvertListResponse> {

        public Integer page_number;
        public Integer page_size;


        @Override
        public Object getResponseType() {
            return AccountAdvertListResponse.class;
        }
    }


    /**
     * The payload is the CheckoutAddress in bodyParameters. setBodyParameters stores the reference
     * passed in, so the caller's object and the request share it.
     */
    @QueryBinding(value = "bodyParameters")
    @RequestPath(Path = "/cart")
    public static class CheckoutOrderDetails implements ResponseHandler<CartResponse> {

        public CheckoutAddress bodyParameters;
        public CheckoutOrderDetails setBodyParameters(CheckoutAddress checkoutAddress) {
            this.bodyParameters =checkoutAddress;
            return this;
        }


        @Override
        public Object getResponseType() {
            return CartResponse.class;
        }
    }


    /**
     * variant_id is boxed from the primitive long given to setVariantId, so once set it is never
     * null.
     */
    @QueryBinding
    @RequestPath(Path = "/cart/line_items")
    public static class CheckoutAdVariant implements ResponseHandler<ErrorDataBase> {
        public Long variant_id;

        public CheckoutAdVariant setVariantId(long variantId) {
            this.variant_id = variantId;
            return this;
        }

        @Override
        public Object getResponseType() {
            return ErrorDataBase.class;
        }
    }

    @QueryBinding(value = "bodyParameters")
    @RequestPath(Path = "/cart/line_items/{line_item_id}")
    public static class CheckoutLineItemRequest implements ResponseHandler<Void> {
        public static class CheckoutLineItemRequestBody {
            public String delivery_type;
            public Integer quantity;

            private CheckoutLineItemRequestBody() {}
        }

        /**
         * Created with the request, so setQuantity and setDelivery_type can write into it right
         * away without a null check.
         */
        public CheckoutLineItemRequestBody bodyParameters = new CheckoutLineItemRequestBody();
        public Long line_item_id;

        public String getDelivery_type() {
            return bodyParameters.delivery_type;
        }

        public Integer getQuantity() {
            return bodyParameters.quantity;
        }

        /**
         * Reads the request's own field, not the body.
         */
        public Long getLineItem_id() {
            return line_item_id;
        }

        public CheckoutLineItemRequest setQuantity(Integer quantity) {
            this.bodyParameters.quantity = quantity;
            return this;
        }

        public CheckoutLineItemRequest setLine_item_id(Long line_item_id) {
            this.line_item_id = line_item_id;
            return this;
        }

        public CheckoutLineItemRequest setDelivery_type(String delivery_type) {
            this.bodyParameters.delivery_type = delivery_type;
            return this;
        }

        @Override
        public Object getResponseType() {
            return Void.class;
        }
    }


    @RequestPath(Path = "/cart/finalize")
    public static class CheckoutFinalizeRequest implements ResponseHandler<CheckoutFinalizeResponse> {
        public String payment_method_nonce;
        public BigDecimal total;
        public String device_id;
        public Boolean save_order_details_to_user;

        public String getDevice_id() {
            return device_id;
        }

        /**
         * Stores the nonce as given; no check for null or empty is made here.
         */
        public CheckoutFinalizeRequest setPaymentMethodNonce(String nonce) {
            this.payment_method_nonce = nonce;
            return this;
        }

        public CheckoutFinalizeRequest setTotal(BigDecimal total) {
            this.total = total;
            return this;
        }

        public CheckoutFinalizeRequest setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public CheckoutFinalizeRequest setSave_order_details_to_user(Boolean save_order_details_to_user) {
            this.save_order_details_to_user = save_order_details_to_user;
            return this;
        }

        @Override
        public Object getResponseType() {
            return CheckoutFinalizeResponse.class;
        }
    }

    @RequestPath(Path = "/home")
    public static class HomePageRequest implements ResponseHandler<HomePageResponse> {

        public String device_id;

        public String getDevice_id() {
            return device_id;
        }

        public HomePageRequest setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Override
        public Object getResponseType() {
            return HomePageResponse.class;
        }
    }

    /**
     * email_address is a plain field on the request, not a body object.
     */
    @RequestPath(Path = "/user/password")
    public static class PasswordResetRequest implements ResponseHandler<ErrorDataBase> {

        public String email_address;

        public String getEmailAddress() {
            return email_address;
        }

        public PasswordResetRequest setEmailAddress(String emailAddress) {
            this.email_address = emailAddress;
            return this;
        }

        @Override
        public Object getResponseType() {
            return ErrorDataBase.class;
        }
    }

    @RequestPath(Path = "/billings")
    public static class BillingsRequest implements ResponseHandler<BillingResponse> {

        @Override
        public Object getResponseType() {
            return BillingResponse.class;
        }
    }

    @QueryBinding
    @RequestPath(Path = "/billings/pay_all_unpaid")
    public static class PayAllUnpaidBillsRequest implements ResponseHandler<Void> {


        public ArrayList<Long> billing_ids;
        public String payment_method_nonce;
        public BigDecimal total;


        public PayAllUnpaidBillsRequest setPaymentMethodNonce(String nonce) {
            this.payment_method_nonce = nonce;
            return this;
        }

        public PayAllUnpaidBillsRequest setTotal(BigDecimal total) {
            this.total = total;
            return this;
        }

        /**
         * Keeps the caller's ArrayList itself, so later additions or removals by the caller change
         * what this request holds.
         */
        public PayAllUnpaidBillsRequest setBillingIds(ArrayList<Long> billingIds) {
            this.billing_ids = billingIds;
            return this;
        }

        @Override
        public Object getResponseType() {
            return Void.class;
        }

    }

}
