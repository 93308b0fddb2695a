/*
 * JSON:API list document whose entries are Image resources.
 */
package com.garvetro.appsapi.createlisting.requestresponse;

import com.garvetro.appsapi.createlisting.attributeclasses.Image;

import org.jsonapi.models.ListDocument;

public class ImageListDocument extends ListDocument<Image>
{
}
