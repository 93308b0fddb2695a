/*
 * Holds the list of brand matches for a BrandSearchRequest; the list stays null until assigned.
 */
package com.garvetro.appsapi.createlisting.outofspec;

import java.util.ArrayList;

public class BrandSearchResponse {
	public ArrayList<BrandSearchData> data;

	public ArrayList<BrandSearchData> getData() {
		return data;
	}

	public void setData(ArrayList<BrandSearchData> data) {
		this.data = data;
	}
}
