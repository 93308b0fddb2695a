package org.jsonapi.models;

import java.util.List;

/**
 * A JSON:API document whose data is a list of resources of one type. Subclasses fix the
 * attribute type, so gson reads the attributes into that class.
 */
public class ListDocument<T> extends DocumentBase {
    public List<ResourceBase<T>> data;

    public List<ResourceBase<T>> getData() {
        return data;
    }

    public void setData(List<ResourceBase<T>> data) {
        this.data = data;
    }
}
