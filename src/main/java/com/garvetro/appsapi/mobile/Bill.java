/*
 * Holds one bill: an id, money totals, a status, an email id, timestamps, a billing type and an
 * advert. Several setters take text and convert it, so the stored types differ from the setter
 * parameters. The static constants give the known status and billing type values.
 */
package com.garvetro.appsapi.mobile;

import app.util.FormatUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TimeZone;

public class Bill {
	public Long id;
	public BigDecimal total;
	public BigDecimal taxTotal;
	public String status;
    public String emailId;

    public Date createdAt;
	public Date updatedAt;

	public String billingType;
	public final static String BILLING_TYPE_AD_PLACEMENT = "advert_placement";

	public final static String STATUS_PAID = "paid";
	public final static String STATUS_UNPAID = "unpaid";
	public final static String STATUS_CANCELLED = "cancelled";
    public Date paidDate;

    public Advert advert;

	public Advert getAdvert() {
		return advert;
	}

	public String getBillingType() {
		return billingType;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

    public String getEmailId() {
        return emailId;
    }

	public Long getId() {
		return id;
	}

    public Date getPaidDate() {
        return paidDate;
    }

	public String getStatus() {
		return status;
	}

	public BigDecimal getTaxTotal() {
		return taxTotal;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setAdvert(Advert advert) {
		this.advert = advert;
	}

	public void setBillingType(String billingType) {
		this.billingType = billingType;
	}

	/**
	 * Parses the text in the Melbourne time zone through FormatUtils, unlike setUpdatedAt, which
	 * stores a Date as given.
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt = FormatUtils.parseDate(createdAt, "yyyy-MM-ddTHH:mm:ssz", TimeZone.getTimeZone("Australia/Melbourne"));
	}

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setId(Long id) {
		this.id = id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * new BigDecimal keeps the scale of the text, so "1.50" stays 1.50; null or non-numeric text
	 * throws, and setTotal behaves the same way.
	 */
	public void setTaxTotal(String taxTotal) {
		this.taxTotal = new BigDecimal(taxTotal);
	}

	public void setTotal(String total) {
		this.total = new BigDecimal(total);
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}
}
