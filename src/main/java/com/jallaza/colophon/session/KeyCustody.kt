package com.jallaza.colophon.session

import com.jallaza.colophon.AccountSigningStep
import com.jallaza.colophon.EpochAgreement
import com.jallaza.colophon.PrfRequest
import com.jallaza.colophon.SignForm
import com.jallaza.colophon.Signature
import com.jallaza.colophon.StepRole
import com.jallaza.colophon.UnlockInput
import com.jallaza.colophon.UnlockKind
import com.jallaza.colophon.accountKeyId

/** Holds the keys this session can exercise, answers the vault's key questions, and signs each account step in the form it asks for. */
class KeyCustody(
    val providers: Map<String, AsyncKeyProvider>,
    private val possessionPrf: TransitionPossessionPrf?,
) {
    constructor(providers: Map<String, AsyncKeyProvider>) : this(providers, null)

    /** Whether this session holds the key named `id`. */
    fun holds(id: String): Boolean = id in providers

    /** A custody that also holds `provider` under `id`. */
    fun merging(id: String, provider: AsyncKeyProvider): KeyCustody =
        KeyCustody(providers + (id to provider), possessionPrf)

    /**
     * Maps each item in order; if an item fails, closes the secrets of the results
     * already produced before rethrowing.
     */
    private inline fun <I, A> List<I>.collect(release: (A) -> SecretBytes, transform: (I) -> A): List<A> {
        val results = ArrayList<A>(size)
        try {
            for (item in this) {
                results.add(transform(item))
            }
            return results
        } catch (e: Throwable) {
            for (result in results) {
                release(result).close()
            }
            throw e
        }
    }

    /**
     * Answers the vault's PRF requests, one answer per request in order.
     * Missing or malformed PRF output reads as unsupported.
     */
    @Throws(KeyCustodyException.Unsupported::class)
    suspend fun answer(prfRequests: List<PrfRequest>): List<HostPrfAnswer> =
        prfRequests.collect(release = { it.output }) { request ->
            possessionPrf?.takeAnswer(request) ?: run {
                // Reached only when there is no possession PRF, or it gives no answer for this
                // request.
                val provider = provider(request.controller)
                val assertion = provider.assert(P256.base64url(request.challenge), request.salt)
                    ?: throw KeyCustodyException.Unsupported()
                val prf = assertion.prf ?: throw KeyCustodyException.Unsupported()
                // PRF output must be exactly 32 bytes. It is closed here because collect only
                // releases results already added.
                if (prf.size != 32) {
                    prf.close()
                    throw KeyCustodyException.Unsupported()
                }
                HostPrfAnswer(assertion.authenticatorData, assertion.clientData, assertion.signature, prf)
            }
        }

    /** Answers the vault's epoch agreements, one shared secret per agreement in order. */
    suspend fun answerEpochs(requests: List<EpochAgreement>): List<HostEpochAnswer> =
        requests.collect(release = { it.shared }) { request ->
            val provider = provider(request.recipient)
            HostEpochAnswer(
                request.namespace,
                request.epoch,
                provider.sharedSecret(request.peer),
            )
        }

    /** Answers the unlock rounds this session's keys open, one secret per request in order. */
    @Throws(KeyCustodyException.Unsupported::class)
    suspend fun answerUnlock(requests: List<UnlockInput>): List<HostUnlockSecret> =
        requests.collect(release = { it.secret }) { request ->
            val provider = provider(request.controller)
            when (request.kind) {
                UnlockKind.ECDH -> HostUnlockSecret(UnlockKind.ECDH, provider.sharedSecret(request.enc))
                UnlockKind.PRF -> {
                    val secret = provider.prf(request.salt)
                    // A missing PRF or one that is not 32 bytes reads as unsupported. The secret
                    // is closed first because it is not yet in results.
                    if (secret == null || secret.size != 32) {
                        secret?.close()
                        throw KeyCustodyException.Unsupported()
                    }
                    HostUnlockSecret(UnlockKind.PRF, secret)
                }
            }
        }

    /** Signs with the key each step names, honoring the form the step asks for. */
    @Throws(KeyCustodyException.MissingChallenge::class, KeyCustodyException.Unsupported::class)
    suspend fun sign(steps: List<AccountSigningStep>): List<Signature> {
        val result = mutableListOf<Signature>()
        for (step in steps) {
            val provider = provider(step.signer)
            when (step.form) {
                SignForm.RAW -> result += Signature(provider.sign(step.body), null, null)
                SignForm.WEBAUTHN -> {
                    // Only WebAuthn steps need a challenge; raw steps sign the body directly.
                    val challenge = step.challenge ?: throw KeyCustodyException.MissingChallenge()
                    val transition = possessionPrf
                    // The transition signs only possession steps whose signer is its controller.
                    // Every other WebAuthn step uses a plain assertion.
                    val signature = if (
                        transition != null &&
                        step.role == StepRole.POSSESSION &&
                        step.signer == transition.controller
                    ) {
                        transition.sign(challenge, provider)
                    } else {
                        val assertion = provider.assert(challenge, null)
                            ?: throw KeyCustodyException.Unsupported()
                        // Only the signature is kept, so any PRF output this assertion carries is
                        // closed here.
                        assertion.prf?.close()
                        assertion.signatureValue
                    }
                    result += signature
                }
                // An unknown form fails the whole call, and signatures already made are dropped.
                SignForm.UNKNOWN -> throw KeyCustodyException.Unsupported()
            }
        }
        return result
    }

    /**
     * An id this custody does not hold throws NoKey instead of returning null.
     */
    fun provider(id: String): AsyncKeyProvider =
        providers[id] ?: throw KeyCustodyException.NoKey(id)

    /**
     * If two providers share a key id, of keeps the last, as associateBy does.
     */
    companion object {
        /** Builds a custody holding the given keys, each under its provider's key id. */
        suspend fun of(providers: List<AsyncKeyProvider>): KeyCustody =
            KeyCustody(providers.associateBy { keyId(it) })

        /** The account key id of a provider's signing key. */
        suspend fun keyId(provider: AsyncKeyProvider): String = accountKeyId(provider.publicKeys().signing)
    }
}
