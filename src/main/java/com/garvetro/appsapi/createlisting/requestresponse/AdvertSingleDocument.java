/*
 * JSON:API document carrying one Advert resource from the attributeclasses package.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.Advert;

import org.jsonapi.models.SingleDocument;

public class AdvertSingleDocument extends SingleDocument<Advert>
{
}
