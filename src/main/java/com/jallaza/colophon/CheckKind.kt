package com.jallaza.colophon

/**
 * Kind of a check.
 */
public enum class CheckKind {
    /**
     * Declaration order fixes each ordinal and compareTo result, so reordering these changes both.
     */
    AUTHORITY,
    CALL,
    SWIFT_PREDECESSOR;

    public companion object
}
