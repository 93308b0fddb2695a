/*
 * Pairs a list of bills with the total outstanding. That total is set from text with new
 * BigDecimal, which throws on null or non-numeric input.
 */
package com.garvetro.appsapi.mobile;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BillingResponse {
	public ArrayList<Bill> billings;
	public BigDecimal total_outstanding;

	public ArrayList<Bill> getBillings() {
		return billings;
	}

	public BigDecimal getTotal_outstanding() {
		return total_outstanding;
	}

	public void setBillings(ArrayList<Bill> bills) {
		this.billings = bills;
	}

	public void setTotal_outstanding(String total_outstanding) {
		this.total_outstanding = new BigDecimal(total_outstanding);
	}
}
