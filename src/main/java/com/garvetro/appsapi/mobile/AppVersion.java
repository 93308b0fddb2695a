package com.garvetro.appsapi.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The app version the server reports in AppInfo: the newest build and the oldest build it still
 * serves. Keys are capitalised like the other AppInfo keys.
 */
public class AppVersion implements Serializable {
	@SerializedName("Latest")
	public String latest;

	@SerializedName("Minimum")
	public String minimum;
}
