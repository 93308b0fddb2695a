/*
 * Serializable holder for one store's display details, its cart line items and three money
 * amounts. The amounts are stored as BigDecimal but set from text, because each money setter
 * builds new BigDecimal(text). So "12.50" keeps scale 2, null throws NullPointerException, and
 * malformed text such as "12,50" throws NumberFormatException. Getters hand back the stored
 * objects, including the cart list itself.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Store implements Serializable {

	public String displayName;

	public String fullAddress;

	public String googleMapsUrl;

	public ArrayList<CartLineItem> cartLineItems;

	public BigDecimal subtotal;

	public BigDecimal total;

	public BigDecimal postage;

	public String logoUrl;

	public ArrayList<CartLineItem> getCartLineItems() {
		return cartLineItems;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public String getGoogleMapsUrl() {
		return googleMapsUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public BigDecimal getPostage() {
		return postage;
	}

	public BigDecimal getSubtotal() {
		return subtotal;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setCartLineItems(final ArrayList<CartLineItem> cartLineItems) {
		this.cartLineItems = cartLineItems;
	}

	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public void setFullAddress(final String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public void setGoogleMapsUrl(final String googleMapsUrl) {
		this.googleMapsUrl = googleMapsUrl;
	}

	public void setLogoUrl(final String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * Decimal text parses exactly, so "4.9" stays 4.9 without the binary rounding a double would
	 * add.
	 */
	public void setPostage(final String postage) {
		this.postage = new BigDecimal(postage);
	}

	public void setSubtotal(final String subtotal) {
		this.subtotal = new BigDecimal(subtotal);
	}

	public void setTotal(final String total) {
		this.total = new BigDecimal(total);
	}
}
