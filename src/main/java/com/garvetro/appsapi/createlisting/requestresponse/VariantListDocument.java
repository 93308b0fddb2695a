/*
 * JSON:API list document whose entries are Variant resources from attributeclasses.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.Variant;

import org.jsonapi.models.ListDocument;

public class VariantListDocument extends ListDocument<Variant>
{
}
