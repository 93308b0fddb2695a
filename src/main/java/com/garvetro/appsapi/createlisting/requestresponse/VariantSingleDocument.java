/*
 * JSON:API document carrying a single Variant resource from attributeclasses.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.Variant;

import org.jsonapi.models.SingleDocument;

public class VariantSingleDocument extends SingleDocument<Variant>
{
}
