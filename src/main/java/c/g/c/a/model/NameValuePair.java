package c.g.c.a.model;

import java.io.Serializable;

/**
 * A serializable holder for a public, mutable name string and value string.
 */
public class NameValuePair implements Serializable {
    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
