package com.jallaza.colophon

/**
 * One admitted operation: who wrote it, when, and its payload.
 */
data class OperationView(
    val id: String,
    val kind: String,
    val author: String,
    val authorLabel: String,
    val origin: Origin,
    val clock: ULong,
    val created: String,
    val payload: ByteArray,
) {
    /**
     * Generated equals and hashCode compare payload by array reference, not contents.
     */
    companion object
}
