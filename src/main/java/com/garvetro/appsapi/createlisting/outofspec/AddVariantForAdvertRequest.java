package com.garvetro.appsapi.createlisting.outofspec;

/**
 * Request to add a variant for an existing advert (listing), i.e. create new variant for it
 */
public class AddVariantForAdvertRequest {

	/**
	 * Request body for the new variant: its attributes, its links to option values and its type.
	 */
	public NewVariantData data;

}
