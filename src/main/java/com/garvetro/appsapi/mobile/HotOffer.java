/*
 * Adds no fields to Advert and declares itself Serializable.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;

public class HotOffer extends Advert implements Serializable {
}
