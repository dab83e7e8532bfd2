/*
 * Groups the source key, category and destination id strings, and equality compares all three.
 */
package com.jallaza.colophon

data class SwiftIdentity(
    val sourceKey: String,
    val category: String,
    val destinationId: String
) {
    companion object {}
}
