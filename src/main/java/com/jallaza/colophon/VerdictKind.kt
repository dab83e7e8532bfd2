/*
 * Defines the seven verdict classes as plain enum constants, with no other logic.
 */
package com.jallaza.colophon

/** Verdict class. */
public enum class VerdictKind {
    ADMITTED,
    HELD,
    REFUSED,
    NEWER_FORMAT,
    MALFORMED,
    BAD_SIGNATURE,
    UNAVAILABLE,
    ;

    public companion object
}
