package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.AddMode
import com.jallaza.colophon.ControllerSpec
import com.jallaza.colophon.PairingFailureLimiter
import com.jallaza.colophon.PairingTransferKey
import com.jallaza.colophon.SealedSeed

/**
 * `SessionWorker` serialises every public operation through an internal gate.
 */
public class SessionWorker(
) {

    var accountId: String? = null

    @Volatile
    internal var engine: ColophonEngine? = null
    private var memberKeys: AsyncKeyProvider
    internal var journal: SessionJournal
    internal var lastPhase: SessionPhase

    // ──── pairing operations ────

    /** Sibling: begin a join pairing. */
    public suspend fun beginJoinPairing() = gated {
        loadJournal()
        if (engine == null) reconcile()
        // The journal load and reconcile come first so that accountId is read after them; if it is
        // still null, NotReady is thrown.
        val sid = accountId ?: throw SessionError.NotReady()
        val signing = memberKeys.publicKeys().signing
        // Fresh random 32-byte transfer key, filled in place.
        val transferKey = ByteArray(32)
        D.Y_2.v(transferKey)
        try {
            return@gated AccountPairing.join(sid, signing, transferKey)
        } finally {
            // Zero the local copy.
            transferKey.fill(0.toByte())
        }
    }

    /** Authority: begin approval. */
    public suspend fun beginApproval(groupCode: ByteArray) = gated {
        loadJournal()
        if (engine == null) reconcile()
        // The try opens before the accountId check, so the caller's groupCode is wiped even when
        // NotReady is thrown; the array is unusable afterwards.
        try {
            val sid = accountId ?: throw SessionError.NotReady()
            return@gated withLedger(sid) { ledger: PairingFailureLimiter ->
                engine!!.beginApproval(groupCode = groupCode, ledger = ledger, nowMs = nowMs)
            }
        } finally {
            groupCode.fill(0.toByte())
        }
    }

    /** Authority: compute the approval code from the joiner's reveal. */
    public suspend fun approvalCode(
        pairing: AccountPairing,
        pairingTranscript: ByteArray,
        joinerTransferPublic: ByteArray,
    ): String = gated {
        val sid = accountId ?: throw SessionError.NotReady()
        val now = nowMs
        return@gated withLedger(sid) { ledger: PairingFailureLimiter ->
            pairing.receiveReveal(pairingTranscript, joinerTransferPublic, ledger, now)
        }
    }

    /** Abandon a pending join-approval. */
    public suspend fun abandonApproval(pair: AccountPairing) {
        gated {
            pair.abandon()
            // The countable ledger entry is cleared only when an account id is known.
            accountId?.let { clearLedgerCountable(it) }
        }
    }

    /** The authority's commit of the Approve-Access settings. */
    public suspend fun approve(
        request: AccessRequest,
        pairing: AccountPairing,
        terms: String,
    ) = gated {
        if (engine == null) reconcile()
        withOwner { gen, cacheEpoch, seat ->
            engine!!.approveAccess(
                request = request,
                approval = pairing,
                name = terms,
                publishEpoch = gen,
                retentionCacheEpoch = cacheEpoch,
                seat = seat,
            )
        }
        // Reached only if the engine call returns; on a throw neither the ledger change is kept
        // nor reconcile runs.
        accountId?.let { keepLedgerChange(it) }
        reconcile()
    }

    /** The authority's appoint-Homes path: installs the given Home roster. */
    public suspend fun appointHomes(homes: List<HomeConfiguration>, g: x2.g_2) = gated {
        if (engine == null) reconcile()
        withOwner { gen, cacheEpoch, seat ->
            engine!!.appointHomes(
                homes = homes,
                gen = g,
                publishEpoch = gen,
                retentionCacheEpoch = cacheEpoch,
                seat = seat,
            )
        }
        accountId?.let { keepLedgerChange(it) }
        reconcile()
    }

    /** The sibling's acceptance ceremony. */
    public suspend fun acceptSeedTransfer(
        transferKey: PairingTransferKey,
        pending: AccountPairing,
        consolidation: SealedSeed,
        name: String,
    ) = gated {
        if (engine == null) reconcile()
        withOwner { gen, cacheEpoch, seat ->
            engine!!.acceptSeedTransfer(
                transferKey = transferKey,
                pending = pending,
                consolidation = consolidation,
                name = name,
                publishEpoch = gen,
                retentionCacheEpoch = cacheEpoch,
                seat = seat,
            )
        }
        accountId?.let { keepLedgerChange(it) }
        reconcile()
    }

    /**
     * Marks an activation as seen, then advances the shown sequence over the leading run of
     * seen activations and drops the seen entries at or below it.
     */
    public suspend fun acknowledgeActivation(seq: ULong) = gated {
        // Without an engine the acknowledgement is not recorded; the last phase is returned
        // unchanged.
        if (engine == null) {
            return@gated snapshot(lastPhase)
        }
        loadJournal()
        // seenActivations is a set, so acknowledging the same seq twice leaves it unchanged.
        journal.seenActivations = journal.seenActivations + seq
        var shown = journal.shownSeq
        // Walks activations in seq order and stops at the first unacknowledged one, so shownSeq
        // never skips a gap. Example: shownSeq 3, seen {5}, activations 4, 5, 6; acknowledging 4
        // gives seen {4, 5}, shown 5, and 6 stays pending.
        for (activation in rawActivations().sortedBy { it.seq }) {
            if (activation.seq !in journal.seenActivations) break
            shown = maxOf(shown, activation.seq)
        }
        journal.shownSeq = shown
        // Only acknowledgements above the shown sequence are kept, which leaves just the
        // out-of-order ones waiting for a gap to close.
        journal.seenActivations = journal.seenActivations.filter { it > shown }.toSet()
        saveJournal()
        build()
    }

    /** The consented controller add. */
    public suspend fun addController(
        spec: ControllerSpec,
        mode: AddMode,
        possession: AsyncKeyProvider,
    ) = gated {
        if (engine == null) reconcile()
        withOwner { _, _, _ ->
            val (activatedWitnessCustody, appointHomes) =
                providerControlAuthorities(expectedPublicKeyForAdd = spec.publicKey) ?: throw SessionError.AuthorityRequired()
            engine!!.addController(
                spec = spec,
                custody = ControllerAuthorityCustody(witness = SealedStateGraphAuthorityCustody.witness(roles = activatedWitnessCustody)),
                key = possession,
                mode = mode,
                appointHomes = appointHomes,
                nowMs = nowMs,
            )
        }
        reconcile()
    }
}
