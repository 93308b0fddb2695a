/*
 * Three levels declared in the order LOW, MEDIUM, HIGH. ordinal() and compareTo follow that order.
 */
package c.g.c.a.security;

public enum SecurityLevel {
    LOW,
    MEDIUM,
    HIGH
}
