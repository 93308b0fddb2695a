package org.jsonapi.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A relationship to a list of resources.
 */
public class ToManyRelationship extends RelationshipBase {
    public List<ResourceIdentifier> data = new ArrayList<>();

    public List<ResourceIdentifier> getData() {
        return data;
    }

}
