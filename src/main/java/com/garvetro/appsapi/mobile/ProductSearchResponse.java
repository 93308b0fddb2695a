package com.garvetro.appsapi.mobile;

import java.util.ArrayList;

/**
 * The keyword suggestions for a typed search text, in the order the server ranks them.
 */
public class ProductSearchResponse extends ArrayList<KeywordSearchItem> {
}
