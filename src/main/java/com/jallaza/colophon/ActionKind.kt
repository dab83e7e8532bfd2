package com.jallaza.colophon

/**
 * What an account action changes. Declaration order fixes the wire value (ordinal + 1).
 */
enum class ActionKind {
    /** A namespace write. */
    WRITE,

    /** A service call. */
    CALL,

    /** A change to the account's authority. */
    AUTHORITY;

    companion object
}
