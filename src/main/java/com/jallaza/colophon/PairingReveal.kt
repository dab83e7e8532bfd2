package com.jallaza.colophon

/**
 * The values a pairing reveals once the peer's nonce has arrived.
 */
data class PairingReveal(
    val e: ByteArray,
    val nb: ByteArray,
) {
    /**
     * Generated equals and hashCode compare e and nb by array reference, not contents.
     */
    companion object
}
