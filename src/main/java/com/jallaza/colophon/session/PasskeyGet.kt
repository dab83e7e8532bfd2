package com.jallaza.colophon.session

/**
 * A WebAuthn get assertion: the credential id, the authenticator's signature,
 * the authenticator data and the client data. Its [toString] hides the bytes.
 */
class PasskeyGet(
    val credential: ByteArray,
    val signature: ByteArray,
    val authenticatorData: ByteArray,
    val clientData: ByteArray,
) {
    /**
     * Prints no field, so logging an assertion reveals none of its bytes.
     */
    override fun toString(): String = "PasskeyGet(redacted)"
}
