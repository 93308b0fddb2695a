package com.garvetro.appsapi.mobile;

import com.google.gson.annotations.SerializedName;

/**
 * The app version the server reports in AppInfo: the newest build and the oldest build it still
 * serves. Keys are capitalised like the other AppInfo keys.
 */
public class AppVersion {
	@SerializedName("Latest")
	public String latest;

	@SerializedName("Minimum")
	public String minimum;
}
