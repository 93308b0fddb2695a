/*
 * Plain holder for the attribute values of an option value or variant, used by Data,
 * NewVariantData and OptionValuesData; each getter and setter reads or writes one public field
 * directly, with no checks.
 */
package com.garvetro.appsapi.createlisting.outofspec;

public class Attributes {

	/**
	 * Kept as text, not a number, so any conversion to a count is left to the caller.
	 */
	public String count_on_hand;		// available quantity
	public Boolean feature;
	public String name;
	public String presentation;
	public Boolean variant;


	/* Getters, setters */
	public String getCount_on_hand() {
		return this.count_on_hand;
	}

	public Boolean getFeature() {
		return this.feature;
	}

	public String getName() {
		return this.name;
	}

	public String getPresentation() {
		return this.presentation;
	}

	public Boolean getVariant() {
		return this.variant;
	}

	public void setCount_on_hand(String count_on_hand) {
		this.count_on_hand = count_on_hand;
	}

	public void setFeature(Boolean feature) {
		this.feature = feature;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPresentation(String presentation) {
		this.presentation = presentation;
	}

	public void setVariant(Boolean variant) {
		this.variant = variant;
	}

}
