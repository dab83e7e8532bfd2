/*
 * Keeps two P-256 key pairs in memory, one for signing and one for key agreement, and serves them
 * through the async key provider interface. The public points are encoded once, when the object is
 * built.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.PublicKeys
import com.jallaza.colophon.accountKeyId
import java.security.KeyPair
import java.security.interfaces.ECPublicKey

/** Key provider holding its P-256 signing and agreement key pairs in memory. */
class SoftwareKeys private constructor(
    private val signing: KeyPair,
    private val agreement: KeyPair,
) : AsyncKeyProvider {
    /**
     * The public constructor generates two independent key pairs. Supplying existing pairs is only
     * possible through the private constructor.
     */
    constructor() : this(P256.generate(), P256.generate())

    private val publics =
        PublicKeys(
            signing = P256.point(signing.public as ECPublicKey),
            agreement = P256.point(agreement.public as ECPublicKey),
        )

    val id: String
        get() = accountKeyId(publics.signing)

    /**
     * Returns fresh copies, so a caller that changes the result does not change the cached points.
     */
    override suspend fun publicKeys(): PublicKeys =
        PublicKeys(
            signing = publics.signing.copyOf(),
            agreement = publics.agreement.copyOf(),
        )

    override suspend fun sign(message: ByteArray): ByteArray =
        P256.sign(signing.private, message)

    override suspend fun sharedSecret(peerAgreementKey: ByteArray): SecretBytes =
        SecretBytes.adopt(P256.agree(agreement.private, peerAgreementKey))

    override fun toString(): String = "SoftwareKeys($id)"
}
