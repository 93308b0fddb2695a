/*
 * Holds an access token string beside a StravaAthlete; each is a public field with a plain getter
 * and setter.
 */
package com.garvetro.appsapi.strava;

public class StravaResponse {

	public String access_token;

	public StravaAthlete athlete;

	public String getAccess_token() {
		return access_token;
	}

	public StravaAthlete getAthlete() {
		return athlete;
	}

	public void setAccess_token(final String access_token) {
		this.access_token = access_token;
	}

	public void setAthlete(final StravaAthlete athlete) {
		this.athlete = athlete;
	}
}
