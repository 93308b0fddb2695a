/*
 * Request for a brand search by name, whose reply is read as a BrandSearchResponse.
 */
package com.garvetro.appsapi.createlisting.outofspec;

import app.network.RequestPath;

import core.api.ResponseHandler;

@RequestPath(Path = "/brands/search?name={name}")
public class BrandSearchRequest implements ResponseHandler<BrandSearchResponse> {

	public String name;

	/**
	 * Returns this so the setter can be chained while building the request.
	 */
	public BrandSearchRequest setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		return name;
	}

	@Override
	public Object getResponseType() {
		return BrandSearchResponse.class;
	}
}
