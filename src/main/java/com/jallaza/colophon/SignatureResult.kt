/*
 * Pairs signature bytes with a WebauthnResult that may be null.
 */
package com.jallaza.colophon

public data class SignatureResult(
    val signature: ByteArray,
    val assertion: WebauthnResult?,
) {
    public companion object
}
