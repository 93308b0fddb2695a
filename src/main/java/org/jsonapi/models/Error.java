package org.jsonapi.models;

/**
 * One entry of a JSON:API document's "errors" member.
 */
public class Error {
    public String status;
    public String code;
    public String title;
    public String detail;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    /** The title, followed by the detail when there is one. */
    @Override
    public String toString() {
        return detail == null || detail.isEmpty() ? String.valueOf(title) : title + ": " + detail;
    }
}
