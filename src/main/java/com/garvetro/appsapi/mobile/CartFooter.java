/*
 * Summarises the cart amounts for a store. Delivery and total come from the store at construction,
 * while discount and the two fulfilment flags start as null and are set later. equals and hashCode
 * cover all five fields, so two footers compare by value.
 */
package com.garvetro.appsapi.mobile;

import java.math.BigDecimal;

public class CartFooter {

	/**
	 * The store must be non-null, and its postage becomes the delivery amount.
	 */
	public CartFooter(Store store) {
			delivery = store.getPostage();
			total = store.getTotal();
	}

	public BigDecimal delivery;
	public BigDecimal discount;
	public BigDecimal total;
	public Boolean clickAndCollect;
	public Boolean buyOnline;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Because the classes must match exactly, a subclass instance is never equal to a
		// CartFooter.
		if (o == null || CartFooter.class != o.getClass()) return false;

		CartFooter that = (CartFooter) o;

		// BigDecimal.equals also checks scale, so a total of 5.0 differs from 5.00 even though the
		// amounts match.
		if (delivery != null ? !delivery.equals(that.delivery) : that.delivery != null) return false;
		if (buyOnline != null ? !buyOnline.equals(that.buyOnline) : that.buyOnline != null) return false;
		if (clickAndCollect != null ? !clickAndCollect.equals(that.clickAndCollect) : that.clickAndCollect != null) return false;
		if (total != null ? !total.equals(that.total) : that.total != null) return false;
		return discount != null ? discount.equals(that.discount) : that.discount == null;

	}

	@Override
	public int hashCode() {
		// Folds each field's hash with the factor 31, in the same field order as equals and with 0
		// for null, so equal footers get equal hashes.
		int result = delivery != null ? delivery.hashCode() : 0;
		result = 31 * result + (buyOnline != null ? buyOnline.hashCode() : 0);
		result = 31 * result + (clickAndCollect != null ? clickAndCollect.hashCode() : 0);
		result = 31 * result + (total != null ? total.hashCode() : 0);
		result = 31 * result + (discount != null ? discount.hashCode() : 0);
		return result;
	}

	public Boolean getBuyOnline() {
		return buyOnline;
	}

	public Boolean getClickAndCollect() {
		return clickAndCollect;
	}

	public BigDecimal getDelivery() {
		return delivery;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setBuyOnline(Boolean buyOnline) {
		this.buyOnline = buyOnline;
	}

	public void setClickAndCollect(Boolean clickAndCollect) {
		this.clickAndCollect = clickAndCollect;
	}

	public void setDelivery(String delivery) {
		this.delivery = new BigDecimal(delivery);
	}

	public void setDiscount(String discount) {
		this.discount = new BigDecimal(discount);
	}

	public void setTotal(String total) {
		this.total = new BigDecimal(total);
	}
}
