/*
 * Wraps a single Seller, exposed by the seller field and getSeller.
 */
package com.garvetro.appsapi.mobile;

public class SellerDetailResponse {

	public Seller seller;

	public Seller getSeller() {
		return seller;
	}
}
