package com.jallaza.colophon

/**
 * The answer to an [HttpRequest]: status, headers and body.
 */
data class HttpAnswer(
    val status: UInt,
    val headers: List<Header>,
    val body: ByteArray,
) {
    /**
     * Generated equals and hashCode compare body by array reference, not contents.
     */
    companion object
}
