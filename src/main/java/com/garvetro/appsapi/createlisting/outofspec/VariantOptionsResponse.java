package com.garvetro.appsapi.createlisting.outofspec;

import java.util.ArrayList;

/**
 * The option types a new variant of an advert must choose from, each with its option values.
 */
public class VariantOptionsResponse {

	public ArrayList<Data> data;

	/** The option types; empty when there are none. */
	public ArrayList<Data> getData() {
		if (data == null) {
			data = new ArrayList<>();
		}
		return data;
	}
}
