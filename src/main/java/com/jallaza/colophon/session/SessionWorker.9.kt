package com.jallaza.colophon.session

import com.jallaza.colophon.AccountIdentity
import com.jallaza.colophon.AccountIdentityKind
import com.jallaza.colophon.PairingFailureLimiter
import java.io.File
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption

internal class SessionWorker(
    private val configuration: SessionConfiguration,
    private val ledgerLockFile: File,
) {
    @Volatile
    var engine: ColophonEngine? = null
        private set

    var accountId: String? = null
        private set
    private var ledger: Triple<String, PairingFailureLimiter, ULong>? = null

    private suspend fun unlockOwner(engine: ColophonEngine, custody: KeyCustody, ownerId: String) {
        val slots = engine.run { it.slots() }
        // A slot held by the owner alone wins over a slot the owner shares.
        val slot = slots.firstOrNull { slot ->
            (slot.controllers.singleOrNull()?.id == ownerId)
        } ?: slots.firstOrNull { slot ->
            (slot.controllers.firstOrNull { it.id == ownerId } != null)
        } ?: throw SessionError.OwnerRequired()

        // The custody's answer to this challenge completes the unlock.
        val challenge = engine.run { it.beginUnlockSlot(slot.index) }
        engine.finishUnlockSlot(slot.index, custody.answerUnlock(challenge))
    }

    fun <T> withLedger(accountId: String, inner: (PairingFailureLimiter) -> T): T {
        configuration.privateDirectory.mkdirs()
        // File locks belong to the whole JVM, and a second lock() on the same file from this
        // process throws, so threads are serialised on a per-path monitor first.
        return synchronized(ledgerMonitors.computeIfAbsent(ledgerLockFile.canonicalPath) { Any() }) {
            FileChannel.open(ledgerLockFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE).use { ledgerChannel ->
                ledgerChannel.lock().use {
                    // The cached ledger is reused only for the same account and the stored
                    // generation; otherwise it is loaded again.
                    val loaded = ledger?.takeIf {
                        (it.first == accountId) && (it.third == storedGeneration())
                    }?.second
                        ?: loadLedger(accountId)
                    val beforeGeneration = ledger?.third ?: 0UL
                    // The ledger is saved whenever the block changed its generation, also when the block fails.
                    try {
                        val result = inner(loaded)
                        if (loaded.generation() != beforeGeneration) {
                            keepLedger(accountId, loaded)
                        }
                        result
                    } catch (e: Exception) {
                        // Failures while reading the generation or saving are swallowed so the
                        // block's own exception is the one rethrown.
                        if (runCatching { loaded.generation() }.getOrNull() != beforeGeneration) {
                            runCatching { keepLedger(accountId, loaded) }
                        }
                        throw e
                    }
                }
            }
        }
    }

    suspend fun <T> withOwner(inner: suspend (ColophonEngine, KeyCustody, String) -> T): T {
        val activeAccountId = accountId ?: throw SessionError.NotReady()
        val custody = ownerCustody()
        val ownerId = KeyCustody.keyId(configuration.ownerController)
        val files = storage().listing()
        val owner = tracked(
            configuration.deviceSecrets.key(activeAccountId).use { key ->
                ColophonEngine.open(
                    "colophon-owner",
                    MediumSource(storage()),
                    listed(files),
                    AccountIdentity(AccountIdentityKind.CONTROLLER, ownerId),
                    activeAccountId,
                    emptyList(),
                    cache = null,
                    deviceKey = key,
                    nowMs = getNowMs(),
                )
            }
        )
        // Collected rather than thrown so the owner engine is always released, even when unlocking
        // or the block fails.
        val result = runCatching {
            // The owner key must be one of the account's controllers before any slot is unlocked.
            if (owner.run { it.controllers() }.none { it.id == ownerId }) {
                throw SessionError.OwnerRequired()
            }
            unlockOwner(owner, custody, ownerId)
            inner(owner, custody, ownerId)
        }
        release(owner)
        return result.getOrThrow()
    }
}
