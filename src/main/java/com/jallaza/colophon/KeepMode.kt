/*
 * Enumerates three keep modes: everything, nothing, or explicit.
 */
package com.jallaza.colophon

enum class KeepMode {
    EVERYTHING, NOTHING, EXPLICIT;

    companion object
}
