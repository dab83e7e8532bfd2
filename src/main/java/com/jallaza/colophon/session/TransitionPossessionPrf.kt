/*
 * Signs a challenge through a provider assertion salted with a random per-instance value, and
 * holds that assertion's 32-byte PRF output for one later pickup. takeAnswer returns the output
 * once, and only for a request whose controller, salt and challenge match, then drops it; close
 * closes any held output.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.PrfRequest
import com.jallaza.colophon.Signature
import java.security.SecureRandom
import java.util.Base64

class TransitionPossessionPrf(
    val controller: String
) : AutoCloseable {

    class Input(val salt: ByteArray, val challenge: ByteArray)

    /**
     * This salt is fixed for the instance's lifetime, so every assertion and every cached Input
     * share the same 32 random bytes.
     */
    private val salt = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private var cached: Pair<Input, HostPrfAnswer>? = null

    val input: Input?
        get() = cached?.first

    suspend fun sign(
        challengeB64u: String,
        provider: AsyncKeyProvider
    ): Signature {
        val challenge =
            Base64.getUrlDecoder().decode(challengeB64u)
        // Malformed Base64 throws IllegalArgumentException in the decoder before this size check
        // is reached.
        if (challenge.size != 32) {
            throw KeyCustodyException.MissingChallenge()
        }
        val assertion = provider.assert(
            challengeB64u,
            salt
        ) ?: throw KeyCustodyException.Unsupported()
        assertion.prf?.let { output ->
            if (output.size == 32) {
                // Closes any earlier cached output before it is overwritten.
                close()
                cached = Pair(
                    Input(salt, challenge),
                    HostPrfAnswer(
                        authenticatorData =
                            assertion.authenticatorData,
                        clientData = assertion.clientData,
                        signature =
                            assertion.signature,
                        output = output
                    )
                )
            } else {
                // An output of the wrong length is closed and not cached, but the signature is
                // still returned.
                output.close()
            }
        }
        return assertion.signatureValue
    }

    fun takeAnswer(
        request: PrfRequest
    ): HostPrfAnswer? {
        val entry = cached ?: return null
        val input = entry.first
        if (request.controller != controller ||
            !request.salt.contentEquals(input.salt) ||
            !request.challenge.contentEquals(input.challenge)
        ) {
            return null
        }
        val answer = entry.second
        // Cleared so the same answer cannot be taken twice.
        cached = null
        return answer
    }

    override fun close() {
        cached?.second?.output?.close()
        cached = null
    }
}
