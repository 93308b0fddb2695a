/*
 * One option value with a numeric id, a type and attributes.
 */
package com.garvetro.appsapi.createlisting.outofspec;

public class OptionValuesData {

	public Attributes attributes;
	public Long id;
	public String type;

	public Attributes getAttributes() {
		return attributes;
	}

	public Long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public void setAttributes(Attributes attributes){
		this.attributes = attributes;
	}

	public void setId(Long id){
		this.id = id;
	}

	public void setType(String type){
		this.type = type;
	}

	/**
	 * Shows the presentation text when attributes exist, or the type otherwise; if attributes
	 * exist but presentation is null, null is returned.
	 */
	@Override
	public String toString(){
		if(attributes != null){
			return attributes.getPresentation();
		}
		return type;
	}
}
