package com.jallaza.colophon

/** Why a read was denied, returned as data in a [Denial]. */
public enum class DenialReason {
    /**
     * Declaration order sets ordinal and compareTo, so reordering entries changes both.
     */
    NOT_GRANTED,
    REVOKED,
    EXPIRED,
    BUDGET_SPENT,
    NOT_READABLE,
    UNAVAILABLE,
    ;

    public companion object
}
