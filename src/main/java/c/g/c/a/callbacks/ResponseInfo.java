/*
 * Read-only access to a response's message text and integer code.
 */
package c.g.c.a.callbacks;

public interface ResponseInfo {
     String getMessage();
     int getCode();
}
