/*
 * Holds the account's adverts alongside a jsonapi Links object; both fields stay null until set or
 * filled in.
 */
package com.garvetro.appsapi.mobile;

import java.util.ArrayList;

import org.jsonapi.models.Links;

public class AccountAdvertListResponse
{
	public ArrayList<AccountAdvert> adverts;
	public Links links;

	public ArrayList<AccountAdvert> getAdverts() {
		return adverts;
	}

	public Links getLinks() {
		return links;
	}

	public void setAdverts(ArrayList<AccountAdvert> adverts) {
		this.adverts = adverts;
	}

	public void setLinks(Links links) {
		this.links = links;
	}
}
