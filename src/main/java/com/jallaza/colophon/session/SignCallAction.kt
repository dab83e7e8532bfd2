/*
 * Signs a service call for the session's member and returns the envelope bytes. It reconciles the
 * worker when there is no engine and then needs an engine, member custody and a member id. It
 * rejects argsJson that Json.obj cannot read, and it refuses an audience and purpose that the
 * configured services do not cover. After that it advances the engine to the current time and runs
 * a call action built from the member's public signing key.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountAction
import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.AccountException
import com.jallaza.colophon.CallTarget
import com.jallaza.colophon.Changes
import java.security.SecureRandom

internal class SignCallAction(private val worker: SessionWorker, private val argsJson: String, private val audience: String, private val purpose: String) {
    suspend operator fun invoke(): ByteArray {
        if (worker.engine == null) worker.reconcile()
        val engine = worker.engine
        val custody = worker.memberCustody
        val memberId = worker.memberId
        // All three values are read after the possible reconcile, and any one of them being null
        // fails the call.
        if (engine == null || custody == null || memberId == null) throw SessionError.NotReady()
        Json.obj(argsJson) ?: throw SessionError.InvalidCommand()
        // This refusal happens before any key is read or any engine state changes.
        if (!SessionWorker.servicesCover(worker.configuration.services, audience, purpose)) {
            throw AccountException.Refused("refused:outOfScope", "outOfScope", "this session asked for no service $purpose at $audience")
        }
        val provider = custody.provider(memberId)
        val bytes = provider.publicKeys().signing
        val nowMs = worker.nowMs
        // Advance runs before execute so the call is built at the current time; its Changes result
        // is discarded.
        engine.run { SignCallAction.advance(nowMs, it) }
        // The target names only the audience, and its other three lists are empty.
        val target = CallTarget(listOf(audience), listOf(), listOf(), listOf())
        val written = engine.execute(custody) {
            beginCallAction(bytes, audience, purpose, argsJson, target, it)
        }
        // A missing artifact throws Internal, even though execute has already run.
        return written.artifact ?: throw AccountException.Internal("internal", "a call returned no envelope")
    }

    companion object {
        private fun beginCallAction(
            signing: ByteArray,
            audience: String,
            purpose: String,
            argsJson: String,
            target: CallTarget,
            engine: AccountEngine,
        ): AccountAction {
            // one-shot random nonce, zeroed once the action is built
            val token = ByteArray(32).also { SecureRandom().nextBytes(it) }
            return try {
                engine.beginCall(signing, listOf(), audience, purpose, argsJson, target, token)
            } finally {
                token.fill(0)
            }
        }

        fun advance(nowMs: Long, engine: AccountEngine): Changes = engine.advance(nowMs)
    }
}
