/*
 * JSON:API document carrying a single Image resource from attributeclasses.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.Image;

import org.jsonapi.models.SingleDocument;

public class ImageSingleDocument extends SingleDocument<Image>
{
}
