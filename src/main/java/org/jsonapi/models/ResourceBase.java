package org.jsonapi.models;

/**
 * A JSON:API resource: its identifier, its attributes and its relationships by name.
 */
public class ResourceBase<T> extends ResourceIdentifier {
    public T attributes;
    public MapOfStringRelationshipBase relationships;

    public T getAttributes() {
        return attributes;
    }

    public void setAttributes(T attributes) {
        this.attributes = attributes;
    }

    /** The relationships; an empty map is made on first use when there are none. */
    public MapOfStringRelationshipBase getRelationships() {
        if (relationships == null) {
            relationships = new MapOfStringRelationshipBase(4);
        }
        return relationships;
    }

    public void setRelationships(MapOfStringRelationshipBase relationships) {
        this.relationships = relationships;
    }
}
