/*
 * Holds two helpers: one tells whether a binding error calls for an app update, the other quotes a
 * string as a JSON literal.
 */
package org.jallaza.colophon

import com.jallaza.colophon.BindingException

/**
 * True only for InvalidData whose detail starts with one of the two prefixes.
 */
internal fun BindingException.requiresUpdate(): Boolean =
    this is BindingException.InvalidData &&
        (detail.startsWith("newerFormat:") || detail.startsWith("Unsupported storage layout"))

/**
 * Escapes only backslash, quote, newline, carriage return and tab; every other character is
 * appended unchanged.
 */
internal fun jsonString(value: String): String = buildString(value.length + 2) {
    append('"')
    for (character in value) {
        when (character) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> append(character)
        }
    }
    append('"')
}
