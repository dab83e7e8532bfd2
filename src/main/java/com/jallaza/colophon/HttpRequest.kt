package com.jallaza.colophon

/**
 * An HTTP request the engine asks the host to send to a home; `ticket` ties the answer to it.
 */
data class HttpRequest(
    val ticket: ULong,
    val home: String,
    val method: HttpMethod,
    val url: String,
    val headers: List<Header>,
    val body: ByteArray,
) {
    /**
     * Generated equals and hashCode compare body by array reference, not contents.
     */
    companion object
}
