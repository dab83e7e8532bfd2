package com.jallaza.colophon.session

/**
 * Asserts passkeys for the account.
 */
interface PasskeyAuthenticator {
    /**
     * The relying party id.
     */
    val rp: String

    /**
     * Asserts a passkey over [challenge]; only the credential [credentialId] when one is given.
     */
    suspend fun get(challenge: String, credentialId: ByteArray?): PasskeyGet
}
