package com.jallaza.colophon

/**
 * An access right on a namespace. Declaration order fixes the wire value (ordinal + 1).
 */
enum class Access {
    READ,
    WRITE;

    companion object
}
