/*
 * Exposes a blocking KeyProvider through the suspending AsyncKeyProvider interface by calling it
 * directly inside each suspend function.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.PublicKeys

/** Adapter exposing a synchronous [KeyProvider] as an [AsyncKeyProvider]. */
class SyncKeyProviderAdapter(
    private val keys: KeyProvider
) : AsyncKeyProvider {
    override suspend fun publicKeys(): PublicKeys =
        PublicKeys(keys.signingPublicKey(), keys.agreementPublicKey())

    override suspend fun sign(
        message: ByteArray
    ): ByteArray =
        keys.sign(message)

    /**
     * The raw agreement bytes from keys.agree are passed to SecretBytes.adopt to produce the
     * returned secret.
     */
    override suspend fun sharedSecret(
        peerAgreementPublicKey: ByteArray
    ): SecretBytes =
        SecretBytes.adopt(keys.agree(peerAgreementPublicKey))
}
