/*
 * Response wrapper holding a single AdvertDetail under the advert field.
 */
package com.garvetro.appsapi.mobile;

public class AdvertDetailResponse
{
	public AdvertDetail advert;

	public AdvertDetail getAdvert() {
		return advert;
	}
}
