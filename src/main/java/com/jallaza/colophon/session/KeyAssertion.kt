package com.jallaza.colophon.session

import com.jallaza.colophon.Signature

/**
 * A WebAuthn assertion from a key: the signature, the authenticator data, the client data and,
 * when a PRF salt was given, the PRF output.
 */
class KeyAssertion(
    val signature: ByteArray,
    val authenticatorData: ByteArray,
    val clientData: ByteArray,
    val prf: SecretBytes?,
) {
    /** The assertion as the signature an account step takes. */
    val signatureValue: Signature
        get() = Signature(signature, authenticatorData, clientData)
}
