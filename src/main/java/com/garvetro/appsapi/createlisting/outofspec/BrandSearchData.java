package com.garvetro.appsapi.createlisting.outofspec;

import com.garvetro.appsapi.createlisting.attributeclasses.Brand;

/**
 * One brand found by a brand name search: its id and type, and its name and slug.
 */
public class BrandSearchData {

	public String id;
	public String type;
	public Brand attributes;
}
