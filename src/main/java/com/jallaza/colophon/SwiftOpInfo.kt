/*
 * Read-only description of one operation: its author and source library, the digest of its signed
 * body, its kind, the payload as JSON text, and an unsigned version and admitted order.
 */
package com.jallaza.colophon

data class SwiftOpInfo(
    val sourceLibrary: String,
    val authorId: String,
    val authorLabel: String,
    val operationId: String,
    val signedBodyDigest: String,
    val kind: String,
    val version: ULong,
    val payloadJson: String,
    val admittedOrder: ULong
) {
    companion object {}
}
