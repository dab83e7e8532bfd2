/*
 * Carries out one pending removal follow-up, chosen by its sequence number. Each listed member is
 * revoked in its own engine execution, and then, if any controllers are listed, they are all
 * removed in one further execution. Every execution first gets CONTROL signers and a persistence
 * pair from the worker. The companion functions build the engine actions and are passed to
 * engine.execute as lambdas.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountAction
import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.KeepMode
import com.jallaza.colophon.RemovalFollowUp
import com.jallaza.colophon.RevokeKeep
import com.jallaza.colophon.RuleKind
import com.jallaza.colophon.SignerNeed
import java.security.SecureRandom

internal class RemoveFollowUpAction(private val worker: SessionWorker, private val seq: ULong) {
    suspend operator fun invoke(engine: ColophonEngine, custody: KeyCustody, ownerId: String) {
        // If no follow-up has this seq, the call returns without doing anything; if several match,
        // only the first is used.
        val followUp = engine.run { removalFollowUps(it) }.firstOrNull { it.seq == seq } ?: return
        for (member in followUp.members) {
            // Signers and the persistence pair are fetched again for every member, so N members
            // mean N lookups and N separate executions.
            val signers = worker.signers(engine, ownerId, SignerNeed.CONTROL)
            val givenPair = worker.persistOn(engine)
            engine.execute(custody, givenPair) { beginRevokeAction(member, signers, it) }
        }
        // Controllers are removed only after all member revokes have run, and an empty list skips
        // this execution.
        if (followUp.controllers.isNotEmpty()) {
            val signers = worker.signers(engine, ownerId, SignerNeed.CONTROL)
            val givenPair = worker.persistOn(engine)
            engine.execute(custody, givenPair) { revokeAction(followUp, signers, it) }
        }
    }

    companion object {
        fun removalFollowUps(engine: AccountEngine) = engine.removalFollowUp()

        /**
         * Removes all of the follow-up's controllers in one action, with an empty keep list, the
         * CONTROL rule and confirm set to false.
         */
        fun revokeAction(followUp: RemovalFollowUp, signers: List<String>, engine: AccountEngine): AccountAction {
            // one-shot random nonce, zeroed once the action is built
            val token = ByteArray(32).also { SecureRandom().nextBytes(it) }
            return try {
                engine.beginRemoveController(
                    remove = followUp.controllers,
                    keep = listOf(),
                    signers = signers,
                    rule = RuleKind.CONTROL,
                    confirm = false,
                    entropy = token,
                )
            } finally {
                // Because this runs in finally, the token is zeroed even when
                // beginRemoveController throws.
                token.fill(0)
            }
        }

        /**
         * Uses keep mode EVERYTHING with empty kept and heads lists, the same as
         * RevokeAction.beginRevokeAction.
         */
        fun beginRevokeAction(member: String, signers: List<String>, engine: AccountEngine): AccountAction {
            // one-shot random nonce, zeroed once the action is built
            val token = ByteArray(32).also { SecureRandom().nextBytes(it) }
            return try {
                engine.beginRevoke(
                    member = member,
                    keep = RevokeKeep(mode = KeepMode.EVERYTHING, kept = listOf(), heads = listOf()),
                    signers = signers,
                    entropy = token,
                )
            } finally {
                token.fill(0)
            }
        }
    }
}
