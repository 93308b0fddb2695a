package c.i;

/**
 * Stand-in for the Facebook Graph API HTTP method.
 */
public enum o {
    GET, POST, DELETE
}
