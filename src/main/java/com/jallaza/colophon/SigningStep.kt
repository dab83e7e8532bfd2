/*
 * Bundles one step's descriptor, key form, path, body, signing key and optional challenge.
 */
package com.jallaza.colophon

public data class SigningStep(
    val descriptor: ByteArray,
    val form: KeyForm,
    val challenge: String?,
    val path: String,
    val body: ByteArray,
    val signingKey: ByteArray,
) {
    public companion object
}
