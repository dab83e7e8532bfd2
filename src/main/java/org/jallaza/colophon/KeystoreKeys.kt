/*
 * Opens or creates a pair of Android Keystore EC keys under one alias prefix, one for signing and
 * one for key agreement, and serves them as a KeyProvider. openOrCreate only checks the prefix;
 * the Keystore is first touched when a provider method or usedStrongBox is read, through the lazy
 * load. materialize then reloads an existing complete pair after checking its user-authentication
 * policy, or generates a new pair through generateIdentity, trying StrongBox first. Failures
 * surface as BindingException.KeyProvider, and a half-created pair is deleted before the error
 * propagates.
 */
package org.jallaza.colophon

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties

import com.jallaza.colophon.BindingException
import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.PlatformKeys

import java.security.InvalidAlgorithmParameterException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.ProviderException
import java.security.spec.ECGenParameterSpec

class KeystoreKeys private constructor(
    private val load: () -> Loaded,
) : KeyProvider {
    /**
     * Result of one load: the key pairs wrapped in PlatformKeys and whether the signing key is
     * StrongBox-backed.
     */
    class Loaded(
        val keys: PlatformKeys,
        val strongBox: Boolean,
    )

    /**
     * Kotlin's default lazy runs load once under a lock; if it throws, nothing is cached and the
     * next access runs it again.
     */
    private val loaded by lazy(load)
    val usedStrongBox: Boolean get() = loaded.strongBox
    override fun signingPublicKey() = loaded.keys.signingPublicKey()
    override fun sign(body: ByteArray) = loaded.keys.sign(body)
    override fun agreementPublicKey() = loaded.keys.agreementPublicKey()
    override fun agree(peer: ByteArray) = loaded.keys.agree(peer)

    companion object {
        fun openOrCreate(
            context: Context,
            aliasPrefix: String,
            presence: KeystorePresence? = null,
        ): KeystoreKeys {
            val prefix = aliasPrefix.trim()
            // The trimmed prefix must be 1 to 79 letters, digits, dots, hyphens or underscores; a
            // bad one fails here with IllegalArgumentException, before any Keystore access.
            require(prefix.isNotEmpty() && prefix.length < 80 && prefix.all { it.isLetterOrDigit() || it == '.' || it == '-' || it == '_' }) {
                "Invalid Keystore alias prefix"
            }
            return KeystoreKeys { materialize(prefix, presence) }
        }

        private fun materialize(
            prefix: String,
            presence: KeystorePresence?,
        ): Loaded {
            // For prefix app.id the keys live at app.id.signing and app.id.agreement.
            val signingAlias = "$prefix.signing"
            val agreementAlias = "$prefix.agreement"
            return try {
                val store = KeyStore.getInstance(STORE).apply { load(null) }
                val hasSigning = store.containsAlias(signingAlias)
                val hasAgreement = store.containsAlias(agreementAlias)
                // One alias without the other is an incomplete identity; it is reported, not
                // repaired or overwritten.
                if (hasSigning != hasAgreement) {
                    throw BindingException.KeyProvider("Incomplete Keystore identity for $prefix")
                }
                if (hasSigning) {
                    // Both existing keys must carry the requested presence policy before they are
                    // used.
                    checkPresence(store, signingAlias, presence)
                    checkPresence(store, agreementAlias, presence)
                    // StrongBox status is read from the signing key only.
                    Loaded(
                        PlatformKeys(
                            loadPair(store, signingAlias),
                            loadPair(store, agreementAlias),
                        ),
                        strongBox = strongBoxUsed(store, signingAlias),
                    )
                } else {
                    create(signingAlias = signingAlias, agreementAlias = agreementAlias, presence = presence)
                }
            } catch (error: BindingException) {
                throw error
            } catch (error: Exception) {
                throw BindingException.KeyProvider(error.message ?: "Keystore operation failed")
            }
        }

        private fun create(
            signingAlias: String,
            agreementAlias: String,
            presence: KeystorePresence?,
        ): Loaded {
            val store = KeyStore.getInstance(STORE).apply { load(null) }
            val strongBox = generateIdentity(
                signingAlias = signingAlias,
                agreementAlias = agreementAlias,
                generate = { alias, purposes, useStrongBox ->
                    generate(alias, purposes, useStrongBox, presence)
                },
                deletePartial = { deleteAliases(store, signingAlias, agreementAlias) },
            )
            // The pairs are read back from a freshly loaded store instead of taken from the
            // generator, so a new identity goes through the same loadPair path as an existing one.
            val reopened = KeyStore.getInstance(STORE).apply { load(null) }
            return Loaded(
                PlatformKeys(
                    loadPair(reopened, signingAlias),
                    loadPair(reopened, agreementAlias),
                ),
                strongBox = strongBox,
            )
        }

        private fun loadPair(
            store: KeyStore,
            alias: String,
        ): KeyPair {
            // Keystore private keys take no password, hence null; the public half comes from the
            // certificate stored with the key, and either one missing throws.
            val key = store.getKey(alias, null) as? PrivateKey
                ?: throw BindingException.KeyProvider("Missing Keystore private key $alias")
            val certificate = store.getCertificate(alias)
            val publicKey = certificate?.publicKey
                ?: throw BindingException.KeyProvider("Missing Keystore certificate $alias")
            return KeyPair(publicKey, key)
        }

        private fun generate(
            alias: String,
            purposes: Int,
            strongBox: Boolean,
            presence: KeystorePresence?,
        ) {
            // Both keys use P-256; only keys whose purposes include PURPOSE_SIGN get a SHA-256
            // digest.
            val spec = KeyGenParameterSpec.Builder(alias, purposes)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setInvalidatedByBiometricEnrollment(false)
            if (purposes and KeyProperties.PURPOSE_SIGN != 0) {
                spec.setDigests(KeyProperties.DIGEST_SHA256)
            }
            // With a presence policy each key use needs user authentication within validitySeconds
            // by the given types; without one, no authentication is required.
            if (presence != null) {
                spec.setUserAuthenticationRequired(true)
                spec.setUserAuthenticationParameters(
                    presence.validitySeconds,
                    presence.authenticationTypes,
                )
            }
            if (strongBox) {
                spec.setIsStrongBoxBacked(true)
            }
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, STORE)
                .run {
                    initialize(spec.build())
                    // The returned pair is discarded: generation stores the key under alias, where
                    // loadPair finds it later.
                    generateKeyPair()
                }
        }

        private fun checkPresence(
            store: KeyStore,
            alias: String,
            presence: KeystorePresence?,
        ) {
            val key = store.getKey(alias, null)
                ?: throw BindingException.KeyProvider("Missing Keystore key $alias")
            val information = java.security.KeyFactory
                .getInstance(key.algorithm, STORE)
                .getKeySpec(key, KeyInfo::class.java)
            // An existing key matches only if it needs no authentication when presence is null, or
            // needs it with the same seconds and types otherwise; a key made with 60 seconds fails
            // against KeystorePresence(300).
            val same = if (presence == null) {
                information.isUserAuthenticationRequired == false
            } else {
                information.isUserAuthenticationRequired &&
                    information.userAuthenticationValidityDurationSeconds == presence.validitySeconds &&
                    information.userAuthenticationType == presence.authenticationTypes
            }
            if (!same) {
                throw BindingException.KeyProvider("Existing Keystore presence policy differs for $alias; use a separate alias pair")
            }
        }

        private fun strongBoxUsed(
            store: KeyStore,
            alias: String,
        ): Boolean {
            // Any failure to read KeyInfo counts as not StrongBox instead of failing the load.
            val key = store.getKey(alias, null) ?: return false
            return try {
                java.security.KeyFactory
                    .getInstance(key.algorithm, STORE)
                    .getKeySpec(key, KeyInfo::class.java)
                    .securityLevel == KeyProperties.SECURITY_LEVEL_STRONGBOX
            } catch (_: Exception) {
                false
            }
        }

        /** Removes both keys of an identity, so that a later open never meets just one of them. */
        fun deleteAliases(store: KeyStore, signingAlias: String, agreementAlias: String) {
            deleteQuietly(store, signingAlias)
            deleteQuietly(store, agreementAlias)
        }

        // Errors are swallowed so that cleanup after a failed generation never replaces the error
        // being propagated.
        private fun deleteQuietly(
            store: KeyStore,
            alias: String,
        ) {
            try {
                if (store.containsAlias(alias)) {
                    store.deleteEntry(alias)
                }
            } catch (_: Exception) {
            }
        }

        // Generates the signing key, then the agreement key, first with StrongBox; on any failure
        // both aliases are cleared, and only a StrongBox-unavailability error leads to one retry
        // without it. Returns true if the StrongBox attempt succeeded and false after a successful
        // fallback; a failed fallback is cleared and rethrown.
        internal fun generateIdentity(
            signingAlias: String,
            agreementAlias: String,
            generate: (String, Int, Boolean) -> Unit,
            deletePartial: () -> Unit,
        ): Boolean {
            var strongBox = true
            try {
                generate(signingAlias, KeyProperties.PURPOSE_SIGN, strongBox)
                generate(agreementAlias, KeyProperties.PURPOSE_AGREE_KEY, strongBox)
            } catch (error: Exception) {
                deletePartial()
                if (!isStrongBoxUnavailable(error)) {
                    throw error
                }
                // Retry without StrongBox when the device lacks it.
                strongBox = false
                try {
                    generate(signingAlias, KeyProperties.PURPOSE_SIGN, strongBox)
                    generate(agreementAlias, KeyProperties.PURPOSE_AGREE_KEY, strongBox)
                } catch (fallbackError: Exception) {
                    deletePartial()
                    throw fallbackError
                }
            }
            return strongBox
        }

        // Walks the cause chain: any ProviderException or InvalidAlgorithmParameterException
        // counts whatever its message, as does a class name containing StrongBoxUnavailable or a
        // lowercased message naming strongbox with unavailable or not available. So a
        // RuntimeException wrapping a ProviderException returns true.
        internal fun isStrongBoxUnavailable(error: Throwable): Boolean {
            var current: Throwable? = error
            while (current != null) {
                if (current is ProviderException ||
                    current is InvalidAlgorithmParameterException
                ) {
                    return true
                }
                val className = current.javaClass.name
                if (className.contains("StrongBoxUnavailable")) {
                    return true
                }
                val message = current.message.orEmpty().lowercase()
                if (message.contains("strongbox") &&
                    (message.contains("unavailable") || message.contains("not available"))
                ) {
                    return true
                }
                current = current.cause
            }
            return false
        }

        // Provider name shared by the KeyStore, the key generator and the KeyFactory lookups.
        private const val STORE = "AndroidKeyStore"
    }
}
