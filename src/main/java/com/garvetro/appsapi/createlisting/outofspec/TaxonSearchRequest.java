/*
 * Request for a taxon search by name with an optional autocomplete flag, whose reply is read as a
 * TaxonSearchResponse.
 */
package com.garvetro.appsapi.createlisting.outofspec;

import app.network.RequestPath;

import core.api.ResponseHandler;

@RequestPath(Path = "/taxons/search")
public class TaxonSearchRequest implements ResponseHandler<TaxonSearchResponse> {

	public String name;
	public Integer autocomplete;

	/**
	 * Returns this so setters can be chained while building the request.
	 */
	public TaxonSearchRequest setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		return name;
	}

	/**
	 * Stores true as 1 and false as 0, and null as null so the flag can be left unset.
	 */
	public TaxonSearchRequest setAutocomplete(Boolean autocomplete){
		this.autocomplete = autocomplete == null ? null : (autocomplete ? 1 : 0);
		return this;
	}

	@Override
	public Object getResponseType() {
		return TaxonSearchResponse.class;
	}
}
