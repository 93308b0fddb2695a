/*
 * Mutable holder for one athlete profile: names, location, counts, preferences, timestamps and
 * arrays of bikes, shoes and clubs. Every field is public and also has a getter and setter that
 * read or assign it directly, with no checks or copying. Accessor names repeat the underscored
 * field names, as in getCreated_at, so a field and its accessors must be renamed together.
 */
package com.garvetro.appsapi.strava;

public class StravaAthlete {

	/**
	 * Arrays are stored as given, so later changes the caller makes to the array are seen here;
	 * they stay null until set.
	 */
	public GearSummary[] bikes;

	public String city;

	public ClubSummary[] clubs;

	public String country;

	/**
	 * Kept as text; nothing in this class parses these timestamps.
	 */
	public String created_at;

	public String date_preference;

	public String email;

	public String firstname;

	/**
	 * Primitive counts default to 0, so an unset count cannot be told apart from a real zero.
	 */
	public int follower_count;

	public int friend_count;

	/**
	 * A String here, unlike the int id of ClubSummary.
	 */
	public String id;

	public String lastname;

	public String measurement_preference;

	public int mutual_friend_count;

	/**
	 * Defaults to false; its getter is getPremium rather than isPremium.
	 */
	public boolean premium;

	public String profile;

	public String profile_medium;

	/**
	 * Primitive int that reads 0 until set; no code here interprets its value.
	 */
	public int resource_state;

	public String sex;

	/**
	 * Handled like bikes: the given array is stored directly and may be null.
	 */
	public GearSummary[] shoes;

	public String state;

	public String updated_at;

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public GearSummary[] getBikes() {
		return bikes;
	}

	public String getCity() {
		return city;
	}

	public ClubSummary[] getClubs() {
		return clubs;
	}

	public String getCountry() {
		return country;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getDate_preference() {
		return date_preference;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstname() {
		return firstname;
	}

	public int getFollower_count() {
		return follower_count;
	}

	public int getFriend_count() {
		return friend_count;
	}

	public String getId() {
		return id;
	}

	public String getLastname() {
		return lastname;
	}

	public String getMeasurement_preference() {
		return measurement_preference;
	}

	public int getMutual_friend_count() {
		return mutual_friend_count;
	}

	public boolean getPremium() {
		return premium;
	}

	public String getProfile() {
		return profile;
	}

	public String getProfile_medium() {
		return profile_medium;
	}

	public int getResource_state() {
		return resource_state;
	}

	public String getSex() {
		return sex;
	}

	public GearSummary[] getShoes() {
		return shoes;
	}

	public String getState() {
		return state;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setBikes(final GearSummary[] bikes) {
		this.bikes = bikes;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public void setClubs(final ClubSummary[] clubs) {
		this.clubs = clubs;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public void setCreated_at(final String created_at) {
		this.created_at = created_at;
	}

	public void setDate_preference(final String date_preference) {
		this.date_preference = date_preference;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setFirstname(final String firstname) {
		this.firstname = firstname;
	}

	public void setFollower_count(final int follower_count) {
		this.follower_count = follower_count;
	}

	public void setFriend_count(final int friend_count) {
		this.friend_count = friend_count;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setLastname(final String lastname) {
		this.lastname = lastname;
	}

	public void setMeasurement_preference(final String measurement_preference) {
		this.measurement_preference = measurement_preference;
	}

	public void setMutual_friend_count(final int mutual_friend_count) {
		this.mutual_friend_count = mutual_friend_count;
	}

	public void setPremium(final boolean premium) {
		this.premium = premium;
	}

	public void setProfile(final String profile) {
		this.profile = profile;
	}

	public void setProfile_medium(final String profile_medium) {
		this.profile_medium = profile_medium;
	}

	public void setResource_state(final int resource_state) {
		this.resource_state = resource_state;
	}

	public void setSex(final String sex) {
		this.sex = sex;
	}

	public void setShoes(final GearSummary[] shoes) {
		this.shoes = shoes;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public void setUpdated_at(final String updated_at) {
		this.updated_at = updated_at;
	}
}
