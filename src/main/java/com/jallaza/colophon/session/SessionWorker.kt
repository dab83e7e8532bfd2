package com.jallaza.colophon.session

import com.jallaza.colophon.RequestInfo
import com.jallaza.colophon.Store
import com.jallaza.colophon.Written
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import x2.l_2
import x2.n_2
import java.io.File

@Suppress("LargeClass", "TooManyFunctions")
class SessionWorker(private val configuration: SessionConfiguration) {

    enum class AppointStep { SIGNED, RECORDED, SLOTTED }

    // Test-only seam: lets a test stop the appoint exchange at an exact step.
    @Volatile
    private var appointStopForTests: AppointStep? = null

    // The provider the worker actually uses. It starts as the configuration's.
    private var memberKeys: AsyncKeyProvider = SessionKeys(configuration.keys)

    private val journalFile = File(configuration.privateDirectory, "session.json")
    private val cache = SavedStateCache(configuration.privateDirectory)
    private var journal = SessionJournal()
    private var journalLoaded = false
    private var memberId: String? = null
    private var accountId: String? = null
    private var revision = 0L

    private var lastRevisions: Map<String, n_2> = emptyMap()

    // The phase the last remembered view was built for.
    private var lastPhase: SessionPhase = SessionPhase.Opening

    // Single-threaded lane for session work.
    private val lane = Dispatchers.IO.limitedParallelism(1, "colophon-session")
    // Single open/lock concurrency authority for the whole home collection.
    private val gate = Mutex()
    @Volatile
    private var engine: ColophonEngine? = null

    private val notBefore = HashMap<String, Long>()
    private val waitingIssue = HashMap<String, HomeIssue>()
    private val appointedHomes = ArrayList<HomeConfiguration>()

    // Owner engines the worker has given out.
    private val openOwners = HashSet<ColophonEngine>()

    private var locked = false
    @Volatile
    private var nextStepOverride: (suspend () -> Unit)? = null

    @Volatile
    private var memberCustody: KeyCustody? = null
    private var memberOpened = false

    private var ledger: l_2? = null
    private val ledgerFile = File(configuration.privateDirectory, "pairing-ledger.bin")
    private val ledgerFloorFile = File(configuration.privateDirectory, "pairing-ledger.generation")
    /**
     * 180_000 ms is three minutes.
     */
    private var exchangeTimeMs = 180_000L

    private val ledgerLockFile = File(configuration.privateDirectory, "pairing-ledger.lock")

    // On a failed write the given engine (if it is not the worker's own) is discarded;
    // otherwise the worker's own engine is discarded and dropped. The failure is rethrown.
    private suspend fun persist(stores: List<Store>, engine: ColophonEngine? = null) {
        // An empty list returns before storage is touched, so nothing is written and no engine is
        // discarded.
        if (stores.isEmpty()) return
        try {
            // All stores go to storage in a single write call, in list order.
            storage().write(stores.map { MediumWrite(it.path, it.bytes) })
        } catch (e: Exception) {
            // This is an identity comparison, so only a different object counts as foreign. A
            // foreign engine is discarded while the worker's own engine stays in place.
            if (engine != null && engine !== this.engine) {
                engine.discard()
                throw e
            }
            this.engine?.discard()
            setEngine(null)
            throw e
        }
    }

    private suspend fun persist(written: Written, engine: ColophonEngine? = null) {
        // The stores and engine are passed through unchanged, so the discard rules above apply
        // here too.
        persist(written.stores, engine)
    }

    private suspend fun abortPass(engine: ColophonEngine, home: String) {
        // NonCancellable lets the abort still run when the calling coroutine is already cancelled.
        // Going through gated keeps it serialized with other work under the gate.
        withContext(NonCancellable) {
            gated { engine.abortPass(home) }
        }
    }

    private fun accessRequest(info: RequestInfo): AccessRequest =
        AccessRequest(info.member, info.label, info.kind, info.termsJson, info.raw)

    // Drops a single trailing slash.
    private fun base(path: String): String =
        if (path.endsWith("/")) path.dropLast(1) else path
}
