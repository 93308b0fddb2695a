/*
 * A fixed choice between two provider constants, EMVCO and CARDINAL.
 */
package c.g.c.a.provider;

public enum DsProvider {
    EMVCO,
    CARDINAL
}
