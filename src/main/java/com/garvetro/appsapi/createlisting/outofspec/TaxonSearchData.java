package com.garvetro.appsapi.createlisting.outofspec;

import com.garvetro.appsapi.createlisting.attributeclasses.Taxon;

/**
 * One category found by a category name search: its id and type, and its name, slug and tree
 * name.
 */
public class TaxonSearchData {

	public String id;
	public String type;
	public Taxon attributes;
}
