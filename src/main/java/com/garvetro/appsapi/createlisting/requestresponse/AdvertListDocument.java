/*
 * JSON:API list document whose entries are Advert resources from the attributeclasses package.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.Advert;

import org.jsonapi.models.ListDocument;

public class AdvertListDocument extends ListDocument<Advert>
{
}
