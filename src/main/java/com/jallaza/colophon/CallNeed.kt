/*
 * Immutable value grouping a call's method, URL, path and other strings; equality compares all
 * fields.
 */
package com.jallaza.colophon

data class CallNeed(
    val ticket: ULong,
    val home: String,
    val audience: String,
    val purpose: String,
    val method: HttpMethod,
    val url: String,
    val path: String,
    val bodySha256: String,
) {
    internal companion object
}
