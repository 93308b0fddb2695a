package org.jsonapi.models;

/**
 * A JSON:API document whose data is one resource. Subclasses fix the attribute type, so gson
 * reads the attributes into that class.
 */
public class SingleDocument<T> extends DocumentBase {
    public ResourceBase<T> data;

    public ResourceBase<T> getData() {
        return data;
    }

    public void setData(ResourceBase<T> data) {
        this.data = data;
    }
}
