package org.jsonapi.models;

import java.util.LinkedHashMap;

/**
 * A resource's relationships by name. Read with JsonApiRelationshipMapDeserializer, which picks
 * the to-one or to-many form of each entry.
 */
public class MapOfStringRelationshipBase extends LinkedHashMap<String, RelationshipBase> {
    public MapOfStringRelationshipBase() {
    }

    public MapOfStringRelationshipBase(int initialCapacity) {
        super(initialCapacity);
    }
}
