package com.jallaza.colophon

/**
 * The kind of access a grant gives. Declaration order fixes the wire value (ordinal + 1).
 */
enum class AccessKind {
    READ,
    WRITE;

    companion object
}
