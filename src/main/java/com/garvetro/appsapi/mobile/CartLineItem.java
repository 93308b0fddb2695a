/*
 * Holds one cart line: a title, two image links, the chosen variant, quantity, prices, and flags
 * for which of buy-online or click-and-collect is chosen or available. The quantity is kept as
 * text, and getQuantityInt turns it into a number. getSelectedVariant looks up the chosen variant
 * among the listed variants by variantId. The money setters parse text into BigDecimal.
 */
package com.garvetro.appsapi.mobile;

import app.ui.widget.fab.CommonUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Java serialization also needs the Variant and CartVariant objects held here to be serializable,
 * or writing this object throws NotSerializableException.
 */
public class CartLineItem implements Serializable {

	public String	title;
	public Long	id;
	public Boolean buyOnline;
	public Boolean clickAndCollect;
	public Boolean buyOnlineAvailable;
	public Boolean clickAndCollectAvailable;
	public String	imageUrl;
	public String	advertImageUrl;
	public Long	variantId;
	public String	quantity;
	public String	status;
	public BigDecimal total;
	public BigDecimal subtotal;
	public String quantityAvailable;
	public ArrayList<String> quantityOptions;
	public Boolean event;
	public String	outOfStock;
    public ArrayList<Variant> variants;
    public CartVariant variant;

    public String getAdvertImageUrl() {
		return advertImageUrl;
	}

    public Boolean getBuyOnline() {
		return buyOnline;
	}

	public Boolean getBuyOnlineAvailable() {
		return buyOnlineAvailable;
	}

	public Boolean getClickAndCollect() {
		return clickAndCollect;
	}

	public Boolean getClickAndCollectAvailable() {
		return clickAndCollectAvailable;
	}

	public Long getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getOutOfStock() {
		return outOfStock;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getQuantityAvailable() {
		return quantityAvailable;
	}
	/**
	 * Turns the quantity text into an int, giving 1 when it is null or not a whole number: "3"
	 * gives 3, while "2.5" or "" gives 1.
	 */
	public int getQuantityInt() {
		try {
			return Integer.parseInt(quantity);
		} catch (Exception e) {
			return 1;
		}
	}

	public ArrayList<String> getQuantityOptions() {
		return quantityOptions;
	}
    // First variant whose id matches the selected variant id
    public Variant getSelectedVariant() {
        // variantId is unboxed each time the predicate runs, so a null variantId throws
        // NullPointerException. The ids are compared as long values.
        return CommonUtils.findFirstMatching(getVariants(), input -> input.getId() == getVariantId().longValue());
    }
    public String getStatus() {
		return status;
	}

	public BigDecimal getSubtotal() {
		return subtotal;
	}

	public String getTitle() {
		return title;
	}

	public BigDecimal getTotal() {
		return total;
	}
    public CartVariant getVariant() {
        return variant;
    }
    public Long getVariantId() {
		return variantId;
	}
    public ArrayList<Variant> getVariants() {
        return variants;
    }

	public void setAdvertImageUrl(String advertImageUrl) {
		this.advertImageUrl = advertImageUrl;
	}
	public void setBuyOnline(Boolean buyOnline) {
		this.buyOnline = buyOnline;
	}
	public void setBuyOnlineAvailable(Boolean buyOnlineAvailable) {
		this.buyOnlineAvailable = buyOnlineAvailable;
	}
	public void setClickAndCollect(Boolean clickAndCollect) {
		this.clickAndCollect = clickAndCollect;
	}
	public void setClickAndCollectAvailable(Boolean clickAndCollectAvailable) {
		this.clickAndCollectAvailable = clickAndCollectAvailable;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setOutOfStock(String outOfStock) {
		this.outOfStock = outOfStock;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setQuantityAvailable(String quantityAvailable) {
		this.quantityAvailable = quantityAvailable;
	}
	public void setQuantityOptions(ArrayList<String> quantityOptions) {
		this.quantityOptions = quantityOptions;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * new BigDecimal throws on null or non-numeric text, as setTotal does too. "12.50" keeps its
	 * two decimal places.
	 */
	public void setSubtotal(String subtotal) {
		this.subtotal = new BigDecimal(subtotal);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal(String total) {
		this.total = new BigDecimal(total);
	}
    public void setVariant(CartVariant variant) {
        this.variant = variant;
    }
    public void setVariantId(Long variantId) {
		this.variantId = variantId;
	}
    public void setVariants(ArrayList<Variant> variants) {
        this.variants = variants;
    }
}
