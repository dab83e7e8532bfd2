package com.jallaza.colophon

/**
 * A member's public keys: signing and key agreement.
 */
data class PublicKeys(
    val signing: ByteArray,
    val agreement: ByteArray,
) {
    /**
     * Generated equals and hashCode compare the arrays by reference, not contents.
     */
    companion object
}
