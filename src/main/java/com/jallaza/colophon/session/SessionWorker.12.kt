package com.jallaza.colophon.session

import U2.s_2
import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.Store
import semaphore.a_2
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import x2.l_2

class SessionWorker {

    enum class AppointStep {
        SIGNED,
        RECORDED,
        SLOTTED,
    }

    // ---- mutable live state ----

    private val lane: s_2
    private var locked = false
    @Volatile private var engine: ColophonEngine? = null
    private var memberOpened = false
    val configuration: SessionConfiguration
    var memberId: String? = null
        private set
    var accountId: String? = null
        internal set
    private var memberKeys: AsyncKeyProvider? = null
    @Volatile private var memberCustody: KeyCustody? = null
    private var ledger: l_2? = null
    private lateinit var journal: SessionJournal
    private val openOwners = HashSet<ColophonEngine>()
    /** Serialises the journal-backed steps; held across their work. */
    internal val gate: a_2
    @Volatile internal var appointStopForTests: AppointStep? = null
    @Volatile internal var nextStepOverride: (suspend () -> Unit)? = null
    internal var exchangeTimeMs = 0L

    // ---- state snapshot ----

    suspend fun currentSnapshot(): SessionSnapshot = gated { build() }

    // ---- exchange (lane) ----

    suspend fun exchange(): ExchangeResult = onLane { exchangeWork() }

    suspend fun exportRequest(): ByteArray = gated {
        loadJournal()
        // Reconciles only when no engine is set; a missing memberId after that is NotReady.
        if (engine == null) reconcile()
        val memberId = memberId ?: throw SessionError.NotReady()
        ensureOwnRequest()
        storage().read(requestPath(memberId))
    }

    // ---- query + receipts (lane) ----

    suspend fun query(query: String, where: String, field: String): QueryResult =
        onLane { queryWork(query, where, field) }

    suspend fun receipts(request: String): List<String> = onLane { receiptsWork(request) }

    suspend fun ledger(): List<LedgerEntry> = onLane { ledgerWork() }

    // ---- locking + recovery ----

    suspend fun lock(): SessionSnapshot = withContext(lane + NonCancellable) {
        // Runs under NonCancellable, so even a cancelled caller ends with no engine and every open
        // owner locked.
        locked = true
        val current = engine
        // The engine is detached before it is locked, so readers see null rather than an engine
        // that is being locked.
        setEngine(null)
        memberOpened = false
        current?.lock()
        // Copies the set under its monitor, so locking each owner does not iterate a set other
        // threads may change.
        for (pending in synchronized(openOwners) { openOwners.toList() }) pending.lock()
        // Wait up to two seconds to hold the gate; a held gate is released after the snapshot.
        val heldGate = withTimeoutOrNull(2000L) { gate.lock(); true } ?: false
        try {
            snapshot(SessionPhase.Locked)
        } finally {
            // Releases only a gate this call acquired; after the timeout the snapshot is taken
            // without it.
            if (heldGate) d3.d_2.b(gate)
        }
    }

    suspend fun leave() {
        gated {
            loadJournal()
            engine?.lock(); setEngine(null)
            journal.left = true
            saveJournal()
        }
    }

    suspend fun rejoin(keys: AsyncKeyProvider) = gated {
        loadJournal()
        engine?.lock(); setEngine(null)
        // Clearing the opened flag and custody makes reconcile start again from the new keys.
        memberOpened = false
        memberKeys = SessionKeys(keys)
        memberCustody = null
        // The journal is saved before reconcile, so the member stays rejoined even if reconcile
        // throws.
        journal.left = false
        saveJournal()
        reconcile()
    }

    /** Decline a pairing (under the gate). */
    suspend fun rejectPairing(pairing: AccountPairing) {
        gated { rejectPairingWork(pairing) }
    }

    /** Register this member's routes (under the gate). */
    suspend fun registerRoutes() = gated { registerRoutesWork() }

    suspend fun recordDue() = gated { recordDueWork() }

    suspend fun persistStores(stores: List<Store>) {
        persist(stores)
    }

    // ---- follow-up maintenance (under the gate) ----

    suspend fun removeFollowUp(removalId: ULong) = gated {
        if (engine == null) reconcile()
        // Appends the removal to the member's exported request before marking it answered;
        // memberId must be set by then.
        withOwner { owner ->
            val requestId = owner.exportMemberRequest(memberId!!)
            val request = MembershipRequest.parse(requestId)
            owner.appendMembershipRemoval(request, removalId)
        }
        // Record the removal as answered.
        loadJournal()
        journal.answeredRemovals = journal.answeredRemovals + removalId
        saveJournal()
        reconcile()
    }

    /**
     * Marks the removal answered without appending it to the request.
     */
    suspend fun keepFollowUp(removalId: ULong) = gated {
        loadJournal()
        journal.answeredRemovals = journal.answeredRemovals + removalId
        saveJournal()
        reconcile()
    }

    suspend fun refresh() = gated { reconcile() }

    // ---- gate + lane ----

    suspend fun <T> inGate(block: suspend () -> T): T = gated(block)

    /**
     * Lane work runs in the lane's context and does not take the gate.
     */
    suspend fun <T> onLane(block: suspend () -> T): T = withContext(lane) { block() }

    // ---- accessors ----

    @Throws(SessionError.NotReady::class)
    fun requireCustody(): KeyCustody = memberCustody ?: throw SessionError.NotReady()

    fun requireEngine(): ColophonEngine = engine ?: throw SessionError.NotReady()

    internal fun engineForTests(): ColophonEngine? = engine
}
