/*
 * Wrapper around the list of OptionValuesData entries, held under the option_values field of
 * Relationships.
 */
package com.garvetro.appsapi.createlisting.outofspec;

import java.util.ArrayList;

public class OptionValues {

	public ArrayList<OptionValuesData> data;

	public ArrayList<OptionValuesData> getData(){
		return data;
	}

	public void setData(ArrayList<OptionValuesData> data){
		this.data = data;
	}
}
