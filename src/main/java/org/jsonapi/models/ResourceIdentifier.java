package org.jsonapi.models;

/**
 * A JSON:API resource identifier: a type name and an id (kept as text).
 */
public class ResourceIdentifier {
    public String type;
    public String id;

    public ResourceIdentifier() {
    }

    public ResourceIdentifier(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The id as a number; 0 when it is missing or not a whole number. */
    public long getIdAsLong() {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
