/*
 * JSON:API list document whose entries are OptionType resources from attributeclasses.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.OptionType;

import org.jsonapi.models.ListDocument;

public class OptionTypeListDocument extends ListDocument<OptionType>
{
}
