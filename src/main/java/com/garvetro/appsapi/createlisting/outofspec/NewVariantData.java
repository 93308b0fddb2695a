/*
 * Body sent to add a variant: its attributes, its option-value links as a NewVariantRelationship,
 * and a type string; AddVariantForAdvertRequest holds it as data.
 */
package com.garvetro.appsapi.createlisting.outofspec;

public class NewVariantData {

	public Attributes attributes;

	/**
	 * Unlike Data, these relationships carry plain resource identifiers rather than full option
	 * values.
	 */
	public NewVariantRelationship relationships;

	public String type;

	public Attributes getAttributes(){
		return attributes;
	}

	public NewVariantRelationship getRelationships(){
		return relationships;
	}

	public String getType(){
		return type;
	}

	public void setAttributes(Attributes attributes){
		this.attributes = attributes;
	}

	public void setRelationships(NewVariantRelationship relationships){
		this.relationships = relationships;
	}

	public void setType(String type){
		this.type = type;
	}
}
