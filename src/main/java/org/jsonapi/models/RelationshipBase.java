package org.jsonapi.models;

/**
 * A JSON:API relationship: one resource (ToOneRelationship) or a list (ToManyRelationship).
 */
public abstract class RelationshipBase {
    /** This relationship as a to-one; throws ClassCastException for a to-many one. */
    public ToOneRelationship asToOneRelationship() {
        return (ToOneRelationship) this;
    }

}
