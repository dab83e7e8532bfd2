package com.jallaza.colophon

/**
 * One prepared history-read call: target URL, authorization value and
 * request envelope.
 */
data class HistoryReadCall(
    val url: String,
    val authorization: String,
    val envelope: ByteArray,
) {
    /**
     * Generated equals and hashCode treat envelope by array reference, not content.
     */
    companion object
}
