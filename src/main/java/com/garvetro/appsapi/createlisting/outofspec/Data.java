/*
 * One resource entry with string id, type, attributes and option-value relationships; NewVariant
 * wraps one of these.
 */
package com.garvetro.appsapi.createlisting.outofspec;

public class Data {

	public Attributes attributes;
	public String id;
	public Relationships relationships;
	public String type;

	public Attributes getAttributes() {
		return this.attributes;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * Parses the string id as a long; a null, empty or non-numeric id such as "abc" makes
	 * parseLong throw, which is caught and turned into 0.
	 */
	public long getIdAsLong(){
		try {
			return Long.parseLong(id);
		} catch (Exception e) {
			return 0L;
		}
	}

	public Relationships getRelationships() {
		return this.relationships;
	}

	public String getType() {
		return this.type;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRelationships(Relationships relationships) {
		this.relationships = relationships;
	}

	public void setType(String type) {
		this.type = type;
	}
}
