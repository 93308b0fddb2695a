/*
 * JSON:API list document whose entries are Taxon resources.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.Taxon;

import org.jsonapi.models.ListDocument;

public class TaxonListDocument extends ListDocument<Taxon> {
}
