/*
 * Holds the list of taxon matches for a TaxonSearchRequest; the list stays null until assigned.
 */
package com.garvetro.appsapi.createlisting.outofspec;

import java.util.ArrayList;

public class TaxonSearchResponse {

	public ArrayList<TaxonSearchData> data;

	public ArrayList<TaxonSearchData> getData() {
		return data;
	}

	public void setData(ArrayList<TaxonSearchData> data) {
		this.data = data;
	}
}
