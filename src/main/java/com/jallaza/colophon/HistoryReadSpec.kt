/*
 * Gathers the inputs for one history-read request; the generated equals and hashCode compare its
 * ByteArray fields by reference, not by content.
 */
package com.jallaza.colophon

// Inputs for a history-read request.
data class HistoryReadSpec(
    val account: String,
    val asOfSeq: ULong,
    val asOfDigest: String,
    val signing: ByteArray,
    val audience: String,
    val path: String,
    val requestId: ByteArray,
    val created: String,
) {
    companion object
}
