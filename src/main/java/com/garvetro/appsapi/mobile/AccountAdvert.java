/*
 * An Advert as seen in the owner's account, adding publish state and expiry dates that arrive as
 * text and are parsed only when asked for.
 */
package com.garvetro.appsapi.mobile;

import app.util.FormatUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

public class AccountAdvert extends Advert implements Serializable {

	public String dateExpires;
	public String featuredExpires;
	public Boolean published;

	public String getDateExpires() {
		return dateExpires;
	}

	/**
	 * Null or empty text gives null; otherwise the text is parsed with the pattern yyyy-MM-dd in
	 * the Australia/Melbourne time zone.
	 */
	public Date getDateExpiresParsed() {
		if (!FormatUtils.isEmpty(dateExpires)) {
			return FormatUtils.parseDate(dateExpires, "yyyy-MM-dd", TimeZone.getTimeZone("Australia/Melbourne"));
		} else {
			return null;
		}
	}

	public String getFeaturedExpires() {
		return featuredExpires;
	}

	/**
	 * Same parsing rule as getDateExpiresParsed, applied to the featured expiry.
	 */
	public Date getFeaturedExpiresParsed() {
		if (!FormatUtils.isEmpty(featuredExpires)) {
			return FormatUtils.parseDate(featuredExpires, "yyyy-MM-dd", TimeZone.getTimeZone("Australia/Melbourne"));
		} else {
			return null;
		}
	}

	public Boolean getPublished() {
		return published;
	}

	public void setPublished(Boolean published) {
		this.published = published;
	}
}
