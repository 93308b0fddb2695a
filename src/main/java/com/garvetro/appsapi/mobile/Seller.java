/*
 * Serializable, cloneable record of one seller: names, contact details, policies, a type string
 * and optional coordinates. getLatLng turns the coordinates into a map point only when both look
 * real. isPrivate decides whether toString shows the first name or the business name. clone makes
 * a field-by-field copy that shares the same String and Double objects.
 */
package com.garvetro.appsapi.mobile;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Seller implements Serializable, Cloneable {

	/**
	 * Possible values of type: isLoadingPlaceholder and isPrivate compare against TYPE_LOADING and
	 * TYPE_PRIVATE, while TYPE_CLUB and TYPE_RETAILER are not tested in this class.
	 */
	public static final String TYPE_CLUB = "club";

	public static final String TYPE_LOADING = "loading";

	public static final String TYPE_PRIVATE = "private";

	public static final String TYPE_RETAILER = "retailer";

	public String address;

	public String businessName;

	public String city;

	public String clickAndCollectPolicy;

	public String companylogo;

	public String deliveryDetails;

	public String email;

	public String firstName;

	/**
	 * Primitive, so it reads 0 until setId is called.
	 */
	public long id;

	/**
	 * Boxed so a missing coordinate can be null; getLatLng treats null like an unset value.
	 */
	public Double latitude;

	public Double longitude;

	public String phone;

	public String region;

	public String returnPolicy;

	public String servicePolicy;

	public String slug;

	public String type;

	public String getAddress() {
		return address;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getCity() {
		return city;
	}

	public String getClickAndCollectPolicy() {
		return clickAndCollectPolicy;
	}

	public String getCompanylogo() {
		return companylogo;
	}

	public String getDeliveryDetails() {
		return deliveryDetails;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public long getId() {
		return id;
	}

	public LatLng getLatLng() {
		// Both coordinates must be non-null and farther than 0.01 from zero, so a 0,0 default
		// never becomes a point. Example: 51.5 and -0.12 give a LatLng, but 51.5 and 0.005 return
		// null because 0.005 <= 0.01.
		if ((latitude == null) || (longitude == null) || (Math.abs(latitude) <= 0.01) || (Math.abs(longitude) <= 0.01))
			return null;
		else
			return new LatLng(latitude.doubleValue(), longitude.doubleValue());
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegion() {
		return region;
	}

	public String getReturnPolicy() {
		return returnPolicy;
	}

	public String getServicePolicy() {
		return servicePolicy;
	}

	public String getSlug() {
		return slug;
	}

	public String getType() {
		return type;
	}

	/**
	 * Calling equals on the constant makes a null type give false instead of throwing.
	 */
	public boolean isLoadingPlaceholder() {
		return TYPE_LOADING.equals(getType());
	}

	public boolean isPrivate() {
		return TYPE_PRIVATE.equals(getType());
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setBusinessName(final String businessName) {
		this.businessName = businessName;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public void setClickAndCollectPolicy(final String clickAndCollectPolicy) {
		this.clickAndCollectPolicy = clickAndCollectPolicy;
	}

	public void setCompanylogo(final String companylogo) {
		this.companylogo = companylogo;
	}

	public void setDeliveryDetails(final String deliveryDetails) {
		this.deliveryDetails = deliveryDetails;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	/**
	 * Unboxes the Long, so passing null throws NullPointerException.
	 */
	public void setId(final Long id) {
		this.id = id.longValue();
	}

	public void setLatitude(final Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(final Double longitude) {
		this.longitude = longitude;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
	}

	public void setRegion(final String region) {
		this.region = region;
	}

	public void setReturnPolicy(final String returnPolicy) {
		this.returnPolicy = returnPolicy;
	}

	public void setServicePolicy(final String servicePolicy) {
		this.servicePolicy = servicePolicy;
	}

	public void setSlug(final String slug) {
		this.slug = slug;
	}

	public void setType(final String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Private sellers show firstName and all others businessName; the result is null when that
		// field is unset.
		if (isPrivate())
			return firstName;
		else
			return businessName;
	}

	@Override
	public final Seller clone() {
		// Cannot throw here because the class implements Cloneable; the catch only satisfies the
		// checked exception.
		try {
			return (Seller) super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
