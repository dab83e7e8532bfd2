package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.RuleKind

class SessionWorker(
    private val configuration: SessionConfiguration,
) {

    private var locked: Boolean = false

    // --- Test-only fault-injection seams (off by default). ---------------

    @Volatile
    internal var appointStopForTests: AppointStep? = null

    @Volatile
    internal var nextStepOverride: (suspend () -> Unit)? = null

    @Volatile
    private var engine: ColophonEngine? = null
    private var accountId: String? = null
    private var journal: SessionJournal = SessionJournal()

    private var lastPhase: SessionPhase = SessionPhase.Ready

    internal var exchangeTimeMs: Long = 0

    enum class AppointStep { SIGNED, RECORDED, SLOTTED }
    class AppointStopped : Exception("stopped for a test")

    /** Re-submits the change that was signed under [digest]; fails if none is recorded. */
    suspend fun resign(digest: String): Pair<String, UiModel> {
        /**
         * Only the journal lookup runs on the lane; the resubmission goes through
         * submitTransition, which records the change again under the id it returns.
         */
        val change = onLane {
            loadJournal()
            journal.signedChanges[digest]
        } ?: throw SessionError.InvalidCommand()
        return submitTransition(change)
    }

    suspend fun restore(): UiModel = gated { reconcile() }

    suspend fun revoke(member: String): UiModel = gated {
        // reconcile runs first when no engine exists; engine!! still throws if engine is null
        // afterwards.
        if (engine == null) reconcile()
        withOwner { owner -> engine!!.revoke(owner, member) }
        reconcile()
    }

    suspend fun saveCheckpoint() {
        gated {
            // Without an engine or an account id, nothing is saved.
            val e = engine ?: return@gated
            val id = getAccountId() ?: return@gated
            // Only save when the phase is Ready or stopped.
            if (lastPhase == SessionPhase.Ready || lastPhase.isStopped()) persistSaved(e, id)
        }
    }

    /**
     * There is no reconcile here, so engine!! throws while no engine exists.
     */
    suspend fun scanRequest(request: ByteArray) = gated { engine!!.scanRequest(request) }

    suspend fun signCall(binary: String, proposal: String, requester: String) =
        gated { engine!!.signCall(requester, binary, proposal) }

    fun storage(): RecordMedium = configuration.medium

    suspend fun submitTransition(changeJson: String, kind: RuleKind? = null): Pair<String, UiModel> = gated {
        if (engine == null) reconcile()
        val id: String = withOwner { owner -> engine!!.submitTransition(owner, changeJson, kind) }
        // The journal is loaded again right before the new entry is added and saved.
        loadJournal()
        // An empty id records nothing, and a repeated id replaces the earlier change.
        if (id.isNotEmpty()) {
            journal.signedChanges = journal.signedChanges + mapOf(id to changeJson)
            saveJournal()
        }
        Pair(id, reconcile())
    }

    suspend fun suspend(key: String, transition: String): Pair<String, UiModel> = gated {
        if (engine == null) reconcile()
        val digest: String = withOwner { owner -> engine!!.suspend(owner, key, transition) }
        Pair(digest, reconcile())
    }

    suspend fun transferSeed(pairing: AccountPairing) = gated {
        if (engine == null) reconcile()
        withOwner { owner -> owner.transferSeed(pairing) }
    }

    /** Clears the lock flag and recomputes. */
    suspend fun unlock(): UiModel = gated {
        // The flag is cleared before reconcile, so the recomputed model sees locked as false.
        locked = false
        reconcile()
    }

    suspend fun veto(transition: String): UiModel = gated {
        if (engine == null) reconcile()
        withOwner { owner -> engine!!.veto(owner, transition) }
        reconcile()
    }

    /**
     * This runs on the lane but, unlike the other engine calls, is not gated.
     */
    suspend fun view(key: String) = onLane { engine!!.view(key) }

    suspend fun write(command: DomainCommand, timeMs: Long, deadlineMs: Long?) =
        gated { engine!!.write(command, timeMs, deadlineMs) }
}
