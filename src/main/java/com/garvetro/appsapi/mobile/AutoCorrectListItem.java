/*
 * Holds a name, taxon slug and type as plain fields with getters and setters; toString returns the
 * name alone, so the item prints as just that text.
 */
package com.garvetro.appsapi.mobile;

@Deprecated
public class AutoCorrectListItem {
	public String name;
	public String taxonSlug;
	public String type;

	public String getName() {
		return name;
	}

	public String getTaxonSlug() {
		return taxonSlug;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTaxonSlug(String taxonSlug) {
		this.taxonSlug = taxonSlug;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return name;
	}
}
