/*
 * Response wrapper holding the list of adverts under the adverts field.
 */
package com.garvetro.appsapi.mobile;

import java.util.ArrayList;

public class AdvertListResponse
{
	public ArrayList<Advert> adverts;

	public ArrayList<Advert> getAdverts() {
		return adverts;
	}
}
