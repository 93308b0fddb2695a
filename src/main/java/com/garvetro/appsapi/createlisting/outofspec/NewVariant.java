/*
 * Wrapper holding one Data entry under the data field, read through getData.
 */
package com.garvetro.appsapi.createlisting.outofspec;

public class NewVariant {

	public Data data;

	public Data getData(){
		return data;
	}

}
