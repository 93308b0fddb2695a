/*
 * Links a Data entry to its option values, wrapped in an OptionValues list.
 */
package com.garvetro.appsapi.createlisting.outofspec;

public class Relationships {

	public OptionValues option_values;

	public OptionValues getOption_values(){
		return option_values;
	}

	public void setOption_values(OptionValues option_values){
		this.option_values = option_values;
	}


}
