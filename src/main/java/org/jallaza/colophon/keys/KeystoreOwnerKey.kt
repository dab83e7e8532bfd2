/*
 * Holds an owner identity as two separate stored P-256 key pairs, one for ECDSA signing and one
 * for ECDH agreement, and exposes them as a raw-form controller and key provider. The constructor
 * is private, so openOrCreate is the only way to build one. It loads both aliases from an
 * OwnerKeyStore or generates them together, trying StrongBox first and then retrying without it,
 * and it checks that the stored presence policy matches. Signing, agreement and opening all run
 * inside keyCall, so their failures come out as tagged KeyOutcome errors. WebAuthn assertions are
 * refused for this raw form.
 */
package org.jallaza.colophon.keys

import com.jallaza.colophon.ControllerProvider
import com.jallaza.colophon.KeyForm
import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.WebauthnResult
import com.jallaza.colophon.session.P256
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.util.Base64
import javax.crypto.KeyAgreement

class KeystoreOwnerKey private constructor(
    private val signing: StoredOwnerKey,
    private val agreement: StoredOwnerKey,
) : ControllerProvider, KeyProvider {
    val presence: OwnerPresence get() = signing.presence
    /**
     * True only when both pairs were created in StrongBox.
     */
    val usedStrongBox: Boolean get() = signing.strongBox && agreement.strongBox

    override fun form(): KeyForm = KeyForm.RAW
    /**
     * The descriptor JSON holds both public points as standard Base64 next to the raw form tag.
     */
    override fun descriptor(): ByteArray = """{"form":"raw","signing":"${base64(signingPublicKey())}","agreement":"${base64(agreementPublicKey())}"}""".toByteArray()
    override fun signingPublicKey(): ByteArray = (signing.pair.public as ECPublicKey).point()
    override fun agreementPublicKey(): ByteArray = (agreement.pair.public as ECPublicKey).point()
    override fun sign(body: ByteArray): ByteArray = keyCall {
        val signer = Signature.getInstance("SHA256withECDSA")
        signer.initSign(signing.pair.private)
        signer.update(body)
        signer.sign().rawSignature()
    }
    override fun agree(peer: ByteArray): ByteArray = keyCall {
        // Accepts only uncompressed points: a 0x04 tag byte, then 32 bytes of X and 32 bytes of Y,
        // for 1 + 32 + 32 = 65 bytes.
        require(peer.size == 65 && peer[0] == 4.toByte()) { "Expected P-256 point" }
        val parameters = AlgorithmParameters.getInstance("EC")
        parameters.init(ECGenParameterSpec("secp256r1"))
        // The named-curve parameters are looked up so the peer coordinates can be rebuilt as a
        // secp256r1 public key.
        val spec = parameters.getParameterSpec(ECParameterSpec::class.java)
        val peerKey = KeyFactory.getInstance("EC").generatePublic(
            ECPublicKeySpec(
                ECPoint(BigInteger(1, peer.copyOfRange(1, 33)), BigInteger(1, peer.copyOfRange(33, 65))),
                spec,
            )
        )
        val privateKey = agreement.pair.private
        // Keystore-backed private keys need the AndroidKeyStore provider's ECDH; other private
        // keys use the default provider.
        val keyAgreement = if (privateKey.javaClass.name.contains("AndroidKeyStore")) {
            KeyAgreement.getInstance("ECDH", "AndroidKeyStore")
        } else {
            KeyAgreement.getInstance("ECDH")
        }
        keyAgreement.init(privateKey)
        keyAgreement.doPhase(peerKey, true)
        val secret = keyAgreement.generateSecret()
        // Normalize the shared secret to exactly 32 bytes.
        when {
            secret.size == 32 -> secret
            // A shorter secret has lost leading zero bytes, so a 31-byte result gets one zero byte
            // prepended.
            secret.size in 1 until 32 -> ByteArray(32 - secret.size) + secret
            // Any other length is rejected, and an empty secret also ends up here. The only
            // exception is a 33-byte value whose first byte is zero, which has that byte dropped.
            secret.size != 33 || secret[0] != 0.toByte() ->
                keyFailure(KeyOutcome.HARDWARE_UNAVAILABLE, "Invalid P-256 ECDH output")
            else -> secret.copyOfRange(1, 33)
        }
    }
    override fun assert(challenge: String, body: ByteArray?): WebauthnResult =
        keyFailure(KeyOutcome.UNSUPPORTED_HERE, "Raw keys do not provide WebAuthn assertions")

    companion object {
        // Synchronized on the companion, so concurrent callers in one process cannot both find the
        // aliases missing and generate competing pairs.
        @Synchronized
        fun openOrCreate(
            aliasPrefix: String,
            presence: OwnerPresence = OwnerPresence(),
            store: OwnerKeyStore = AndroidOwnerKeyStore(),
        ): KeystoreOwnerKey = keyCall {
            // The prefix must be 1 to 79 letters, digits, dots, underscores or hyphens; for
            // example, "app.main" gives the aliases app.main.owner.signing and
            // app.main.owner.agreement.
            require(aliasPrefix.isNotEmpty() && aliasPrefix.length < 80 && aliasPrefix.all { it.isLetterOrDigit() || it in "._-" }) {
                "Invalid owner alias prefix"
            }
            if (store.apiLevel < 31) keyFailure(KeyOutcome.UNSUPPORTED_HERE, "Keystore agreement requires API 31+")
            val signingAlias = "$aliasPrefix.owner.signing"
            val agreementAlias = "$aliasPrefix.owner.agreement"
            val storedSigning = store.load(signingAlias)
            val storedAgreement = store.load(agreementAlias)
            // Exactly one alias being present means a half-created pair, which is reported as an
            // error and not regenerated.
            if ((storedSigning == null) != (storedAgreement == null)) keyFailure(KeyOutcome.CREDENTIAL_MISSING, "Incomplete owner alias pair")
            val pair = if (storedSigning != null && storedAgreement != null) {
                storedSigning to storedAgreement
            } else {
                try {
                    // If StrongBoxUnavailableException is thrown, both keys are generated again
                    // without StrongBox; generatePair has already deleted any partial aliases, so
                    // the retry starts clean.
                    generatePair(store, signingAlias, presence, agreementAlias, true)
                } catch (error: StrongBoxUnavailableException) {
                    generatePair(store, signingAlias, presence, agreementAlias, false)
                }
            }
            val signing = pair.first.also {
                // Loaded keys created under a different OwnerPresence are rejected instead of
                // being used with the wrong policy.
                if (it.presence != presence || pair.second.presence != presence) {
                    keyFailure(KeyOutcome.PRESENCE_FAILED, "Existing owner authentication policy differs")
                }
            }
            KeystoreOwnerKey(signing, pair.second).also {
                // Rejects a store that returns the same public key for both aliases.
                if (it.signingPublicKey().contentEquals(it.agreementPublicKey())) {
                    keyFailure(KeyOutcome.HARDWARE_UNAVAILABLE, "Owner signing and agreement keys must differ")
                }
            }
        }

        private fun generatePair(
            store: OwnerKeyStore,
            signingAlias: String,
            presence: OwnerPresence,
            agreementAlias: String,
            strongBox: Boolean,
        ): Pair<StoredOwnerKey, StoredOwnerKey> = try {
            // The signing key is created first. If either generation throws, both aliases are
            // deleted, so a later open does not hit the incomplete-pair check, and the error is
            // rethrown so the StrongBox fallback can run.
            store.generate(signingAlias, OwnerKeyUsage.SIGN, strongBox, presence) to
                store.generate(agreementAlias, OwnerKeyUsage.AGREE, strongBox, presence)
        } catch (error: Exception) {
            store.delete(signingAlias)
            store.delete(agreementAlias)
            throw error
        }
    }
}

/**
 * Uses the standard alphabet with padding, not the URL-safe variant.
 */
private fun base64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

private fun ECPublicKey.point(): ByteArray = P256.point(this)

/** The 64-byte `r ‖ s` form of a DER ECDSA signature. */
private fun ByteArray.rawSignature(): ByteArray = P256.derToRaw(this)
