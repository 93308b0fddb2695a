/*
 * Lists the option values a new variant links to, each as a ResourceIdentifier from the jsonapi
 * models library; the list may be null.
 */
package com.garvetro.appsapi.createlisting.outofspec;

import java.util.ArrayList;

import org.jsonapi.models.ResourceIdentifier;

public class NewVariantRelationship {

	public ArrayList<ResourceIdentifier> option_values;

	public ArrayList<ResourceIdentifier> getOption_values(){
		return option_values;
	}

	public void setOption_values(ArrayList<ResourceIdentifier> option_values){
		this.option_values = option_values;
	}


}
