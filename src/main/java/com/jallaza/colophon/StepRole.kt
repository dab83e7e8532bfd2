package com.jallaza.colophon

/**
 * Declaration order sets ordinal and compareTo; reordering changes both.
 */
enum class StepRole {
    /** A recipient's primary slot. */
    PRIMARY,

    /** Countersigning. */
    COSIGNATURE,

    /** A possession wrap. */
    POSSESSION,

    /** Handover. */
    HANDOVER;

    companion object
}
