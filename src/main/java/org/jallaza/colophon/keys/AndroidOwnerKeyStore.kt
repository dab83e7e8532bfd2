/*
 * Creates and reloads a secp256r1 owner key in the Android Keystore that always requires user
 * authentication. generate builds the key spec from the usage and presence settings, creates the
 * pair, then reads it back through load, so a new key must pass the same checks as a stored one.
 * load rejects keys that have no positive authentication window or are not backed by TEE or
 * StrongBox hardware, and rebuilds the presence settings from the key's own KeyInfo. Each
 * operation opens its own KeyStore through store().
 */
package org.jallaza.colophon.keys

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import java.security.InvalidAlgorithmParameterException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.ProviderException
import java.security.spec.ECGenParameterSpec

/**
 * Android Keystore seam for a secp256r1 owner key.
 *
 * When StrongBox is requested and key generation fails with `ProviderException` or
 * `InvalidAlgorithmParameterException`, the failure is surfaced as [StrongBoxUnavailableException].
 */
class AndroidOwnerKeyStore : OwnerKeyStore {
    override val apiLevel: Int
        get() = Build.VERSION.SDK_INT

    override fun delete(alias: String) {
        store().deleteEntry(alias)
    }

    override fun load(alias: String): StoredOwnerKey? {
        val ks = store()
        // An absent alias returns null, but an alias that exists without a private key or
        // certificate fails with CREDENTIAL_MISSING.
        if (!ks.containsAlias(alias)) return null
        // Android Keystore entries take no password, so null is passed.
        val entry = ks.getKey(alias, null) as? PrivateKey
            ?: keyFailure(KeyOutcome.CREDENTIAL_MISSING, "Missing owner private key")
        val pub = ks.getCertificate(alias)?.publicKey
            ?: keyFailure(KeyOutcome.CREDENTIAL_MISSING, "Missing owner certificate")
        // The key's KeyInfo comes from a KeyFactory on the AndroidKeyStore provider and reports
        // its authentication settings and hardware security level.
        val info = KeyFactory.getInstance("EC", "AndroidKeyStore")
            .getKeySpec(entry, KeyInfo::class.java)

        // Refuse keys that lack a positive user-authentication validity window.
        if (!info.isUserAuthenticationRequired || info.userAuthenticationValidityDurationSeconds <= 0) {
            // For example, a key made with presence.validitySeconds 0 is created by generate but
            // then fails here on reload with PRESENCE_FAILED.
            keyFailure(
                KeyOutcome.PRESENCE_FAILED,
                "Owner key requires a positive authentication validity window",
            )
        }
        // Any level other than TEE or StrongBox, such as software, ends in HARDWARE_UNAVAILABLE.
        val level = info.securityLevel
        if (level != KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT &&
            level != KeyProperties.SECURITY_LEVEL_STRONGBOX
        ) {
            keyFailure(KeyOutcome.HARDWARE_UNAVAILABLE, "Owner key is not hardware-backed")
        }
        // strongBox is read from the key's actual security level, not from what generate asked
        // for.
        return StoredOwnerKey(
            pair = KeyPair(pub, entry),
            presence = OwnerPresence(
                info.userAuthenticationValidityDurationSeconds,
                info.userAuthenticationType,
            ),
            strongBox = level == KeyProperties.SECURITY_LEVEL_STRONGBOX,
        )
    }

    override fun generate(
        alias: String,
        usage: OwnerKeyUsage,
        requireStrongBox: Boolean,
        presence: OwnerPresence,
    ): StoredOwnerKey {
        // Every usage other than SIGN gets key agreement.
        val purposes = if (usage == OwnerKeyUsage.SIGN) KeyProperties.PURPOSE_SIGN else KeyProperties.PURPOSE_AGREE_KEY
        val spec = KeyGenParameterSpec.Builder(alias, purposes)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setUserAuthenticationRequired(true)
            .setUserAuthenticationParameters(presence.validitySeconds, presence.authenticationTypes)
            .setIsStrongBoxBacked(requireStrongBox)
        // Only signing keys are limited to SHA-256. Agreement keys get no digest.
        if (usage == OwnerKeyUsage.SIGN) {
            spec.setDigests(KeyProperties.DIGEST_SHA256)
        }
        // When StrongBox was not requested, both caught exception types are rethrown unchanged.
        try {
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
                .apply { initialize(spec.build()) }
                .generateKeyPair()
        } catch (error: ProviderException) {
            if (requireStrongBox) {
                throw StrongBoxUnavailableException(error)
            }
            throw error
        } catch (error: InvalidAlgorithmParameterException) {
            if (requireStrongBox) {
                throw StrongBoxUnavailableException(error)
            }
            throw error
        }
        // The reload applies load's checks to the new key. A null result means the alias was not
        // found after generation.
        return load(alias) ?: keyFailure(KeyOutcome.HARDWARE_UNAVAILABLE, "Generated owner key missing")
    }

    /**
     * load(null) initialises the provider-backed store, which needs no input stream.
     */
    private fun store(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
}
