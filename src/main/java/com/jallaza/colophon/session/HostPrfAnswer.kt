package com.jallaza.colophon.session

/**
 * Authenticator data, client data, signature and PRF output from this
 * device. [toString] never shows them.
 */
class HostPrfAnswer(
    val authenticatorData: ByteArray,
    val clientData: ByteArray,
    val signature: ByteArray,
    val output: SecretBytes,
) {
    /**
     * This is not a data class, so equality is by identity, not by array contents.
     */
    override fun toString() = "HostPrfAnswer(redacted)"
}
