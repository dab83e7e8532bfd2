/*
 * Holds a digest and a millisecond issue time, plus an optional unsigned seq and layout.
 */
package com.jallaza.colophon

data class SwiftEntry(
    val seq: ULong?,
    val digest: String,
    val issuedMs: Long,
    val layout: ULong?
) {
    companion object {}
}
