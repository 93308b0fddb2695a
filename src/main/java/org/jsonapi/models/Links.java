package org.jsonapi.models;

/**
 * The links of a JSON:API document or relationship (paging and self links).
 */
public class Links {
    public String self;
    public String related;
    public String first;
    public String prev;
    public String next;
    public String last;

}
