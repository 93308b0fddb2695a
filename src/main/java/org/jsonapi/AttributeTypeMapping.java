package org.jsonapi;

import com.garvetro.appsapi.createlisting.attributeclasses.Advert;
import com.garvetro.appsapi.createlisting.attributeclasses.Brand;
import com.garvetro.appsapi.createlisting.attributeclasses.Image;
import com.garvetro.appsapi.createlisting.attributeclasses.OptionType;
import com.garvetro.appsapi.createlisting.attributeclasses.OptionValue;
import com.garvetro.appsapi.createlisting.attributeclasses.Taxon;
import com.garvetro.appsapi.createlisting.attributeclasses.Variant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Links each JSON:API resource type name (for example "option_values") to the class its
 * attributes are read into.
 */
public class AttributeTypeMapping {
    private static final Map<String, Class<?>> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("adverts", Advert.class);
        TYPES.put("brands", Brand.class);
        TYPES.put("images", Image.class);
        TYPES.put("option_types", OptionType.class);
        TYPES.put("option_values", OptionValue.class);
        TYPES.put("taxons", Taxon.class);
        TYPES.put("variants", Variant.class);
    }

    /** The attribute class for a type name, or null for an unknown name. */
    public static Class classForName(String typeName) {
        return typeName == null ? null : TYPES.get(typeName);
    }

    /** The type name for an attribute class, or null for a class that has none. */
    public static String nameForClass(Class<?> type) {
        for (Map.Entry<String, Class<?>> entry : TYPES.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return null;
    }
}
