package com.garvetro.appsapi.strava;

import com.google.gson.annotations.SerializedName;

/**
 * Most field names match the response keys as written.
 */
public class ClubSummary {

	/**
	 * True, if this is a "private" club.
	 */
	@SerializedName("private")
	public boolean _private;

	/**
	 * The club's city.
	 */
	public String city;

	/**
	 * The club's country.
	 */
	public String country;

	public String cover_photo;

	public String cover_photo_small;

	/**
	 * True, if this is a "featured" club.
	 */
	public boolean featured;

	/**
	 * The id of the club.
	 */
	public int id;

	/**
	 * The club's member count.
	 */
	public int member_count;

	/**
	 * The name of the club.
	 */

	public String name;

	public String profile;

	public String profile_medium;

	public int resource_state;

	public String sport_type;

	/**
	 * The club's state or geographical region.
	 */
	public String state;

	public String url;

	/**
	 * True, if this is a "verified" club.
	 */
	public boolean verified;
}
