/*
 * Public fields only: a gear item's id, name, distance, primary flag and resource state.
 */
package com.garvetro.appsapi.strava;

public class GearSummary {

	public float distance;

	public String id;

	public String name;

	public boolean primary;

	public int resource_state;
}
