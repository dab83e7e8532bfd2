/*
 * Accepts a sealed seed sent during account pairing, then adds a key slot held by the owner
 * controller. The account id comes from the worker, then the journal, then discovery over the
 * storage listing, and NotReady is thrown if none is found. An engine opened with that account's
 * device key is wrapped by tracked and runs three steps in order: accept the transfer, load state,
 * then execute the slot addition with persistence. The tracked engine is released whether the
 * steps succeed or fail, and reconcile runs only after success.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountAction
import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.AccountIdentity
import com.jallaza.colophon.AccountIdentityKind
import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.Changes
import com.jallaza.colophon.PairingTransferKey
import com.jallaza.colophon.SealedSeed
import com.jallaza.colophon.SlotPlan
import java.security.SecureRandom

internal suspend fun SessionWorker.acceptSeedTransferWork(
    key: PairingTransferKey,
    pairing: AccountPairing,
    seed: SealedSeed,
    label: String,
) {
    // Loads the journal first so that journal.account is ready as the second fallback.
    loadJournal()
    val account = accountId ?: journal.account
        ?: try {
            // Any failure while listing or discovering is treated as no account, which leads to
            // NotReady.
            discoverAccount(storage().listing())
        } catch (e: Exception) {
            null
        }
        ?: throw SessionError.NotReady()
    // Stores the resolved id on the worker, so later calls take it directly and skip discovery.
    accountId = account
    val custody = ownerCustody()
    val keyId = KeyCustody.keyId(configuration.ownerController)
    // use closes the device key once ColophonEngine.open returns or throws.
    val engine = configuration.deviceSecrets.key(account).use { key_ ->
        ColophonEngine.open(
            source = MediumSource(storage()),
            paths = listed(storage().listing()),
            identity = AccountIdentity(AccountIdentityKind.CONTROLLER, keyId),
            accountId = account,
            libraryNamespaces = emptyList(),
            cache = null,
            deviceKey = key_,
            nowMs = nowMs,
        )
    }
    val tracked = tracked(engine)
    try {
        tracked.run { acceptTransfer(key, pairing, seed, it) }
        tracked.run { loadState(it) }
        tracked.execute(custody, persistOn(tracked)) { beginSlot(keyId, label, it) }
    } catch (error: Throwable) {
        // Releases before rethrowing so that a failed step does not leave the tracked engine held;
        // reconcile is skipped on this path.
        release(tracked)
        throw error
    }
    release(tracked)
    reconcile()
}

private fun acceptTransfer(
    key: PairingTransferKey,
    pairing: AccountPairing,
    seed: SealedSeed,
    engine: AccountEngine,
): Changes {
    return engine.acceptSeedTransfer(key, pairing, seed)
}

private fun loadState(engine: AccountEngine): Changes {
    return engine.load()
}

private fun beginSlot(keyId: String, label: String, engine: AccountEngine): AccountAction {
    // Fresh 32-byte secret, wiped once the slot action has been built.
    val rule_ = ByteArray(32).also { SecureRandom().nextBytes(it) }
    return try {
        // The slot is held by keyId alone.
        engine.beginAddSlot(keyId, SlotPlan(controllers = listOf(keyId), label = label), rule_)
    } finally {
        // Runs in finally, so the secret is zeroed even if beginAddSlot throws.
        rule_.fill(0)
    }
}
