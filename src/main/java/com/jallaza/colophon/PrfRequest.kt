package com.jallaza.colophon

/**
 * A PRF evaluation asked of a controller's passkey.
 */
data class PrfRequest(
    val controller: String,
    val rp: String,
    val credential: ByteArray,
    val salt: ByteArray,
    val challenge: ByteArray,
) {
    /**
     * Generated equals and hashCode compare the arrays by reference, not contents.
     */
    companion object
}
