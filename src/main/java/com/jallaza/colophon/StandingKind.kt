package com.jallaza.colophon

/**
 * Declaration order sets ordinal and compareTo; reordering changes both.
 */
enum class StandingKind {
    /** A current controller. */
    CONTROLLER,

    /** A member of the account. */
    MEMBER,

    /** Not recognised. */
    UNKNOWN;

    companion object
}
