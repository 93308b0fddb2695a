/*
 * JSON:API list document whose entries are Brand resources.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.Brand;

import org.jsonapi.models.ListDocument;

public class BrandListDocument extends ListDocument<Brand>
{
}
