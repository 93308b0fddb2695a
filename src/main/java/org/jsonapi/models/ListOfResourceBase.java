package org.jsonapi.models;

import java.util.ArrayList;

/**
 * A list of resources of mixed types (a document's "included" member). Read with
 * JsonApiResourceListDeserializer, which picks each resource's attribute class by its type.
 */
public class ListOfResourceBase extends ArrayList<ResourceBase> {
    public ListOfResourceBase() {
    }

    public ListOfResourceBase(int initialCapacity) {
        super(initialCapacity);
    }
}
