package com.jallaza.colophon

/** The kind of a move. */
public enum class MoveKind {
    /**
     * Entry order sets each ordinal and compareTo result; moving one changes them.
     */
    UPGRADE,
    SWIFT_VETO,
    SWIFT_FREEZE,
    SWIFT_MIGRATION,
    RENEW_SHARES,
    FINISHED;

    public companion object
}
