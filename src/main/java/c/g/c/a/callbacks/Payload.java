/*
 * An empty marker interface that declares no methods.
 */
package c.g.c.a.callbacks;

public interface Payload {

}
