package com.jallaza.colophon

/** A passkey ceremony's outputs: the assertion signature, the bound blobs, the PRF. */
public data class WebauthnResult(
    val signature: ByteArray,
    val authenticatorData: ByteArray,
    val clientData: ByteArray,
    val prf: ByteArray?,
) {
    /**
     * Generated equals and hashCode compare these arrays by identity, not content.
     */
    public companion object
}
