/*
 * Holds a page of catalogue adverts with facets, a result count and links to the neighbouring
 * pages. appendResults grows the advert list as further pages arrive, and copyWithoutAdverts
 * returns the same metadata without the list.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrowseCatalogueResponse implements Serializable {
	public int				resultCount;
	public ArrayList<Advert>	adverts;
	public Facets			facets;

	public String prevPageUrl;
	public String nextPageUrl;

	public BrowseCatalogueResponse() {}

	public BrowseCatalogueResponse(List<? extends Advert> adverts) {
		// Copies into a fresh list, so a null argument gives an empty list and a result count of
		// zero.
		this.adverts = new ArrayList<>();
		if (adverts != null) {
			this.adverts.addAll(adverts);
		}
		resultCount = this.adverts.size();
	}

	/**
	 * Needs a non-null adverts list, which the no-argument constructor does not create. The
	 * incoming response's facets object is changed in place before it replaces this one.
	 */
	public void appendResults(BrowseCatalogueResponse response) {
		adverts.addAll(response.adverts);
		// Keep the known taxons when the next page arrives without them
		if (facets != null && facets.getTaxons() != null) {
			if (response.getFacets() != null && response.getFacets().getTaxons() == null) {
				response.getFacets().setTaxons(facets.getTaxons(), facets.getNestedTaxons());
			}
		}
		facets = response.facets;
		resultCount = response.resultCount;
	}

	public BrowseCatalogueResponse copyWithoutAdverts() {
		BrowseCatalogueResponse result = new BrowseCatalogueResponse();
		// The copy shares this facets object rather than duplicating it, and its adverts stay
		// null.
		result.facets = this.facets;
		result.resultCount = this.resultCount;
		result.prevPageUrl = this.prevPageUrl;
		result.nextPageUrl = this.nextPageUrl;
		return result;
	}

	public ArrayList<Advert> getAdverts() {
		return adverts;
	}

	public Facets getFacets() {
		return facets;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setAdverts(ArrayList<Advert> adverts) {
		this.adverts = adverts;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}
}
