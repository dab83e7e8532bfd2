/*
 * Records why a source digest in a namespace was left out, as a reason string.
 */
package com.jallaza.colophon

data class SwiftOmission(
    val namespace: String,
    val sourceDigest: String,
    val reason: String
) {
    companion object {}
}
