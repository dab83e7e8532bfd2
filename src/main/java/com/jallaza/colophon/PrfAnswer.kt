package com.jallaza.colophon

/**
 * A passkey's answer to a [PrfRequest]: the assertion and the PRF output.
 */
data class PrfAnswer(
    val authenticatorData: ByteArray,
    val clientData: ByteArray,
    val signature: ByteArray,
    val output: ByteArray,
) {
    /**
     * Generated equals and hashCode compare all four arrays by reference, not contents.
     */
    companion object
}
