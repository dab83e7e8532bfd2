package com.jallaza.colophon

/**
 * The kind of an exchange fault. Declaration order fixes the wire value (ordinal + 1).
 */
enum class ExchangeFaultKind {
    UNAUTHORIZED;

    companion object
}
