package com.jallaza.colophon.session

import com.jallaza.colophon.AccountAction
import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.KeepMode
import com.jallaza.colophon.RevokeKeep
import com.jallaza.colophon.SignerNeed
import com.jallaza.colophon.Written
import java.security.SecureRandom

/**
 * Revokes one member using the CONTROL signers of the owner and returns what the engine
 * wrote.
 */
internal class RevokeAction(private val worker: SessionWorker, private val member: String) {
    suspend operator fun invoke(engine: ColophonEngine, custody: KeyCustody, ownerId: String): Written {
        val signers = worker.signers(engine, ownerId, SignerNeed.CONTROL)
        val givenPair = worker.persistOn(engine)
        return engine.execute(custody, givenPair) { beginRevokeAction(member, signers, it) }
    }

    companion object {
        fun beginRevokeAction(member: String, signers: List<String>, engine: AccountEngine): AccountAction {
            // one-shot random nonce, zeroed once the action is built
            val token = ByteArray(32).also { SecureRandom().nextBytes(it) }
            return try {
                // EVERYTHING mode is used with empty kept and head lists.
                engine.beginRevoke(
                    member = member,
                    keep = RevokeKeep(mode = KeepMode.EVERYTHING, kept = listOf(), heads = listOf()),
                    signers = signers,
                    entropy = token,
                )
            } finally {
                // This runs in finally, so the nonce is zeroed whether beginRevoke returns or
                // throws.
                token.fill(0)
            }
        }
    }
}
