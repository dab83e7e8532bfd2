package com.jallaza.colophon

/**
 * The kinds of verdict a live path's head can receive.
 */
enum class LiveVerdictKind { CURRENT, SUPERSEDED, RETAINED, EQUIVOCATION, QUARANTINED, REFUSED, INVALID;

    /**
     * Reordering the constants changes their ordinal values and compareTo ordering.
     */
    companion object
}
