/*
 * App metadata with build date, version and a string settings map, mapped from capitalised JSON
 * keys through Gson's SerializedName.
 */
package com.garvetro.appsapi.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class AppInfo implements Serializable
{

	@SerializedName("BuildDate")
	public Date buildDate = null;

	@SerializedName("AppVersion")
	public AppVersion appVersion = null;

	@SerializedName("Settings")
	public HashMap<String, String> settings;

	public AppVersion getAppVersion() {
		return appVersion;
	}

	/**
	 * Returns this so setters can be chained, as setBuildDate does too.
	 */
	public AppInfo setAppVersion(AppVersion appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	public Date getBuildDate() {
		return buildDate;
	}

	public AppInfo setBuildDate(Date buildDate) {
		this.buildDate = buildDate;
		return this;
	}

	public HashMap<String, String> getSettings() {
		return settings;
	}

	/**
	 * Looks up AboutUsPageLink in settings; gives null if the key is absent, and throws
	 * NullPointerException if settings was never set.
	 */
	public String getAboutUsPageLink() {
		return settings.get("AboutUsPageLink");
	}

	/**
	 * Same lookup and null rules as getAboutUsPageLink, for the TermsAndConditionsLink key.
	 */
	public String getTermsAndConditionsLink() {
		return settings.get("TermsAndConditionsLink");
	}

}
