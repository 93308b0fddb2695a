/*
 * A list of sellers under its own class name, adding nothing.
 */
package com.garvetro.appsapi.mobile;

import java.util.ArrayList;

public class BrowseSellersResponse extends ArrayList<Seller> {}
