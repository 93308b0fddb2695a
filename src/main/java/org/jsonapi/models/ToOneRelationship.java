package org.jsonapi.models;

/**
 * A relationship to at most one resource; its data is null when nothing is linked.
 */
public class ToOneRelationship extends RelationshipBase {
    public ResourceIdentifier data;

    public ToOneRelationship() {
    }

    public ToOneRelationship(ResourceIdentifier data) {
        this.data = data;
    }

    public ResourceIdentifier getData() {
        return data;
    }

}
