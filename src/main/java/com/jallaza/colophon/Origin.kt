package com.jallaza.colophon

/**
 * Where an operation came from. Declaration order fixes the wire value (ordinal + 1).
 */
enum class Origin {
    /** Written in this library. */
    NATIVE,

    /** Brought in by an import. */
    IMPORTED;

    companion object
}
