/*
 * Turns controller key providers into public keys, IDs and JSON, and uses them to sign host
 * actions and open vault slots. controllerPublic parses each provider's descriptor, and
 * controllerID hashes the signing key it yields. unlockVault finds providers for slot inputs by
 * that ID. signAction checks each step's signing key against the content signer first, then
 * against the controllers' signing keys.
 */
package com.jallaza.colophon

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

public fun ControllerProvider.controllerID(): String =
    keyID(controllerPublic().signing)

public fun controllerJSON(provider: ControllerProvider, label: String, roles: List<String>): ByteArray =
    "{\"key\":${String(provider.descriptor())},\"label\":${keyQuote(label)},\"roles\":[${roles.joinToString(",") { keyQuote(it) }}]}"
        .toByteArray(Charsets.UTF_8)

/**
 * The signing key is required, but a missing agreement key gives an empty array rather than an
 * error.
 */
public fun ControllerProvider.controllerPublic(): PublicKeys {
    val descriptor = keyObject(this.descriptor())
    return PublicKeys(
        signing = Base64.getDecoder().decode(descriptor.string("signing") ?: throw BindingException.InvalidData("Missing signing key")),
        agreement = descriptor.string("agreement")?.let(Base64.getDecoder()::decode) ?: ByteArray(0)
    )
}

/** Hex of the first 16 bytes of the SHA-256 digest of the signing key. */
public fun keyID(signing: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(signing).take(16).joinToString("") { "%02x".format(it.toInt() and 0xff) }

public fun rawDescriptor(keys: PublicKeys): ByteArray =
    """{"form":"raw","signing":"${Base64.getEncoder().encodeToString(keys.signing)}","agreement":"${Base64.getEncoder().encodeToString(keys.agreement)}"}""".toByteArray(Charsets.UTF_8)

/**
 * Returns one result per signing step, in step order; only WebAuthn-form controller steps carry an
 * assertion.
 */
public fun signAction(action: HostAction, contentSigner: KeyProvider?, controllers: List<ControllerProvider>): List<SignatureResult> {
    val controllerSigners = controllers.map { it.controllerPublic().signing to it }
    return action.signingSteps().map { step ->
        if (contentSigner != null && step.signingKey.contentEquals(contentSigner.signingPublicKey())) {
            // The content signer only signs raw-form steps.
            if (step.form != KeyForm.RAW) throw BindingException.InvalidData("Member signing form")
            SignatureResult(contentSigner.sign(step.body), null)
        } else {
            // If several controllers share the step's signing key, the first in the list is used.
            val signer = controllerSigners.firstOrNull { it.first.contentEquals(step.signingKey) }?.second
                ?: throw BindingException.KeyProvider("No provider for required controller")
            if (signer.form() != step.form) throw BindingException.KeyProvider("Controller form mismatch")
            if (step.form == KeyForm.RAW) SignatureResult(signer.sign(step.body), null) else {
                // WebAuthn steps sign the step's challenge instead of its body.
                val assertion = signer.assert(step.challenge ?: throw BindingException.InvalidData("Missing WebAuthn challenge"), null)
                SignatureResult(assertion.signature, assertion)
            }
        }
    }
}

public fun NativeLibrary.unlockVault(providers: List<ControllerProvider>) {
    val byID = providers.associateBy { it.controllerID() }
    val transaction = beginUnlockSlots()
    // Picks the first slot where every input has a provider of the right form: raw for ECDH,
    // WebAuthn for PRF. A slot with no inputs matches at once.
    val slot = transaction.firstOrNull { slot ->
        slot.inputs.all {
            when (it) {
                is SlotInput.Ecdh -> byID[it.controller]?.form() == KeyForm.RAW
                is SlotInput.Prf -> byID[it.controller]?.form() == KeyForm.WEBAUTHN
            }
        }
    } ?: throw BindingException.KeyProvider("No openable vault slot for these controllers")
    val secrets = ArrayList<SlotSecret>()
    try {
        slot.inputs.mapTo(secrets) {
            when (it) {
                is SlotInput.Ecdh -> SlotSecret.Ecdh(byID.getValue(it.controller).agree(it.enc))
                is SlotInput.Prf -> {
                    // Each PRF input gets a fresh random 32-byte challenge, sent as base64url
                    // without padding.
                    val challenge = ByteArray(32).also(SecureRandom()::nextBytes)
                    val assertion = byID.getValue(it.controller).assert(Base64.getUrlEncoder().withoutPadding().encodeToString(challenge), it.salt)
                    SlotSecret.Prf(assertion.prf ?: throw BindingException.KeyProvider("WebAuthn PRF unsupported or missing results.first"))
                }
            }
        }
        finishUnlockSlot(slot, secrets)
    } finally {
        // Zeroes the gathered secrets whether finishing succeeds or a provider call throws partway
        // through.
        secrets.forEach { when (it) { is SlotSecret.Ecdh -> it.secret.fill(0); is SlotSecret.Prf -> it.output.fill(0) } }
    }
}
