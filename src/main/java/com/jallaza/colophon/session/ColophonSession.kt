package com.jallaza.colophon.session

import com.jallaza.colophon.AccountDenialReason
import com.jallaza.colophon.AccountException
import java.time.Instant
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.pow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The handle to one open library. Commands, queries and blob operations route through here.
 */
public class ColophonSession internal constructor(
    configuration: SessionConfiguration,
    /** The dispatcher engine work runs on; by default one shared single-thread dispatcher. */
    dispatcher: CoroutineDispatcher = sessionDispatcher,
) {
    public constructor(configuration: SessionConfiguration) : this(configuration, sessionDispatcher)

    internal val worker = SessionWorker(configuration)
    private val dispatcher = dispatcher
    private val restoreMutex = Mutex()
    /** Lets one exchange run at a time: an explicit [syncNow] and the sync loop's would interleave their steps. */
    private val exchangeMutex = Mutex()
    private var checkpointJob: Job? = null
    private var expiryJob: Job? = null
    @Volatile
    private var requiredBlobsChecked = false
    private var restoreDeferred: Deferred<*>? = null
    private var syncJob: Job? = null
    private var watchHandle: Job? = null

    /**
     * Identifies the current destination. Work that spans a suspension compares it before and after and fails with
     * [SessionError.DestinationChanged] once it has changed.
     */
    @Volatile
    internal var context: String = UUID.randomUUID().toString()
        private set

    /**
     * View-change observers, keyed by registration token and invoked under [cacheLock] with the changed namespaces and
     * whether the published state was dropped.
     */
    private val caches = mutableMapOf<UUID, (Set<String>, Boolean) -> Unit>()
    private val cacheLock = Any()

    /**
     * SupervisorJob keeps one failed child job from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * The session's published state. Its sync state is [HomeSyncState.Disabled] when no home is configured.
     */
    private val _state = MutableStateFlow(
        SessionState(
            context = context,
            syncState = if (configuration.homes.isEmpty()) HomeSyncState.Disabled else HomeSyncState.Idle,
        )
    )
    public val state: StateFlow<SessionState> = _state.asStateFlow()

    /** The phase of the latest published state. */
    internal val phase: SessionPhase
        get() = _state.value.phase

    /** The library of the latest published state; null while none is open. */
    public val libraryId: String?
        get() = _state.value.libraryId

    /** True when the session has a home to sync with. */
    internal val homesConfigured: Boolean
        get() = worker.homeConfigurations.isNotEmpty()

    /**
     * Conflated, so at most one pending sync request is held.
     */
    internal val syncSignal = Channel<Unit>(Channel.CONFLATED)

    /** Download state of blobs, by digest; read and changed only inside [facade]. */
    internal val blobDownloads = mutableMapOf<String, BlobAvailabilityState>()
    private val facadeLock = Any()

    /** Runs [block] holding the lock that guards [blobDownloads]. */
    internal fun <T> facade(block: () -> T): T = synchronized(facadeLock) { block() }

    /** Publishes a snapshot's state to the flow and observers. */
    private fun apply(snapshot: SessionSnapshot) {
        val current = _state.value
        // Ignore a snapshot older than the one already applied.
        if (snapshot.revision < current.revision) return
        // Kick a sync when the revision or the phase changed.
        if (homesConfigured && (snapshot.revision != current.revision || snapshot.phase != current.phase))
            // On the conflated channel this never suspends, and repeated kicks before a sync runs
            // collapse into one.
            syncSignal.trySend(Unit)

        val changedNamespaces = snapshot.namespaceRevisions.keys.filter { current.namespaceRevisions[it] != snapshot.namespaceRevisions[it] }.toSet()

        val durable = snapshot.usable

        // A snapshot at the same revision as the current one still gets here, so a phase change at
        // an unchanged revision is published.
        _state.update {
            it.copy(
                phase = snapshot.phase,
                revision = snapshot.revision,
                namespaceRevisions = snapshot.namespaceRevisions,
                // The library and member IDs keep their previous values when the snapshot has
                // none, but members and requests are replaced.
                libraryId = snapshot.libraryId ?: it.libraryId,
                memberId = snapshot.memberId ?: it.memberId,
                members = snapshot.members,
                requests = snapshot.requests,
                notices = snapshot.notices,
                homes = snapshot.homes,
                duties = snapshot.duties,
                context = context,
                // Cleared only by a snapshot that was applied. An older snapshot returns early and
                // leaves the error in place.
                lastError = null,
            )
        }
        // Checkpoint only from a durable state.
        if (durable) scheduleCheckpoint()
        // Observers run while holding cacheLock, so a slow observer delays the others and any
        // registration. The second argument is true whenever the state is not durable.
        synchronized(cacheLock) { caches.values.forEach { it(changedNamespaces, !durable) } }

        scheduleExpiry(snapshot)
    }

    private fun fail(error: Exception) {
        val nextPhase =
            when (error) {
                is AccountException.NewerFormat -> SessionPhase.UpdateRequired
                is StorageException.Unavailable -> SessionPhase.Retry
                is AccountException.Denied ->
                    when (error.reason) {
                        // Only these two reasons become Unavailable; every other reason is Denied.
                        AccountDenialReason.NOT_READABLE,
                        AccountDenialReason.UNAVAILABLE,
                        -> SessionPhase.Unavailable(error.detail)

                        else -> SessionPhase.Denied
                    }
                is SessionKeyFailure -> SessionPhase.Failed(SessionFailure.KeysUnavailable(error.detail))
                else -> SessionPhase.Failed(SessionFailure.Other(error.message ?: error.toString()))
            }
        _state.update { it.copy(lastError = error.message ?: error.toString(), phase = nextPhase) }
        checkpointJob?.cancel()
        checkpointJob = null
        // Recoverable phases return here so the lists survive for the next attempt; only terminal
        // phases clear them below.
        if (nextPhase == SessionPhase.UpdateRequired || nextPhase == SessionPhase.WaitingForDownload || nextPhase == SessionPhase.Retry) {
            return
        }
        _state.update { it.copy(members = emptyList(), requests = emptyList()) }
        // Callbacks run under cacheLock, which also guards the caches map; each gets an empty set
        // and true.
        synchronized(cacheLock) { caches.values.forEach { it(emptySet(), true) } }
    }

    private fun handleCommandError(error: Exception) {
        // Other exceptions only record the message and leave the phase unchanged.
        when (error) {
            is AccountException,
            is StorageException,
            is SessionKeyFailure,
            -> fail(error)
            else -> _state.update { it.copy(lastError = error.message ?: error.toString()) }
        }
    }

    private fun invalidateContext() {
        expiryJob?.cancel()
        expiryJob = null
        context = UUID.randomUUID().toString()
        _state.update {
            it.copy(members = emptyList(), requests = emptyList(), libraryId = null, memberId = null, context = context, revision = 0)
        }
        synchronized(cacheLock) { caches.values.forEach { it(emptySet(), true) } }
    }

    /** Refreshes after a change on the record medium. */
    internal suspend fun externalChange() {
        try {
            refresh()
        } catch (error: SessionError.NotReady) {
            // A session that is not ready yet simply skips this refresh.
        }
    }

    private fun scheduleCheckpoint() {
        checkpointJob?.cancel()
        checkpointJob = scope.launch {
            // Debounce: each call cancels the pending job, so a burst of calls within one second
            // saves once.
            delay(1_000)
            try {
                worker.saveCheckpoint()
            } catch (error: Exception) {
                // Rethrown so a newer scheduleCheckpoint or fail cancelling this job is not
                // reported as a save failure.
                if (error is CancellationException) throw error
                fail(error)
            }
        }
    }

    private fun scheduleExpiry(snapshot: SessionSnapshot) {
        expiryJob?.cancel()
        expiryJob = null
        // Any previous timer is cancelled first; only Ready sessions get a new one.
        if (snapshot.phase != SessionPhase.Ready) return
        val expires = snapshot.members.firstOrNull { it.id == snapshot.memberId }?.grant?.expires ?: return
        val expiresAt =
            try {
                Instant.parse(expires).toEpochMilli()
            } catch (error: Exception) {
                // An unparseable expiry leaves no refresh scheduled.
                return
            }
        // Wait until just past the grant's expiry time.
        val delayMs = expiresAt + 1 - System.currentTimeMillis()
        // An expiry already past schedules nothing.
        if (delayMs <= 0) return
        expiryJob = scope.launch { expireAfter(this@ColophonSession, delayMs) }
    }

    // --- sync loop -----------------------------------------------------------

    private fun startSyncLoop() {
        // At most one loop runs, and only when a home is configured.
        if (!homesConfigured || syncJob != null) return
        syncJob = scope.launch {
            var failures = 0
            while (isActive) {
                // NotReady ends the loop for good. A failed sync only lengthens the next wait.
                val success = try { syncNow() } catch (_: SessionError.NotReady) { break }
                if (success) failures = 0 else failures += 1
                // Unauthorized waits five minutes; a good pass waits the host's catch-up poll
                // interval; otherwise exponential backoff with jitter, capped at one minute.
                val delayMillis: Long = if (_state.value.syncState == HomeSyncState.Unauthorized) {
                    300_000L
                } else if (success) {
                    _state.value.duties.pollIntervalMs
                } else {
                    // With failures = 1 the base is 1000 ms, doubling per further failure (3
                    // gives 4000 ms) until failures = 7, where 64000 ms is capped to 60000 ms.
                    // Jitter then keeps 50–100% of that base.
                    val backoff = minOf(60_000.0, 2.0.pow(maxOf(failures - 1, 0)) * 1000.0)
                    ((Math.random() * 0.5 + 0.5) * backoff).toLong()
                }
                // Resume on whichever comes first: the wake timer or a sync signal.
                withTimeoutOrNull(delayMillis) { syncLoopStep(this@ColophonSession) }
            }
        }
    }

    // --- refresh and watch --------------------------------------------------

    private fun startWatching() {
        if (watchHandle != null) return
        // Each change on the record medium reaches externalChange through WatchingCollector.
        watchHandle = scope.launch {
            try {
                worker.storage().changes().collect(WatchingCollector(this@ColophonSession))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _state.update { it.copy(lastError = e.message) }
            }
        }
    }

    /**
     * Approves this device's own join [request] with the session's owner controller; the result is applied only if
     * the context is unchanged.
     */
    suspend fun approveOwnRequest(request: ByteArray) {
        restore()
        val expected = context
        withContext(dispatcher) {
            try {
                val snapshot = worker.approveOwnRequest(request)
                // A context change during the command means the snapshot belongs to an older
                // session, so it is dropped.
                if (expected == context) apply(snapshot)
            } catch (e: Exception) {
                // Cancellation and NotReady pass through untouched and are not recorded as command
                // errors.
                if (e is CancellationException || e is SessionError.NotReady) throw e
                if (expected == context) handleCommandError(e)
                throw e
            }
        }
    }

    /** Stops sync and watching, cancels the session scope and locks the worker's engines. */
    fun close() {
        stopWork()
        // Locking runs on a fresh scope because the session scope was already cancelled above.
        CoroutineScope(SupervisorJob() + dispatcher).launch { worker.lock() }
    }

    /** As [close], but returns once the worker's engines are locked. */
    suspend fun shutdown() {
        stopWork()
        worker.lock()
    }

    private fun stopWork() {
        stopSync(); watchHandle?.cancel(); watchHandle = null; expiryJob?.cancel(); expiryJob = null
        scope.cancel()
    }

    /**
     * Content counts as usable only in a phase whose state can be read: Ready, Refreshing,
     * WaitingForDownload, Retry or Stopped.
     */
    val hasUsableContent: Boolean
        get() = _state.value.phase.usable

    /**
     * Pairs the revision with the session context, so equal revision numbers from different
     * contexts stay distinguishable.
     */
    val observedRevision: ObservedRevision
        get() = ObservedRevision(context, _state.value.revision)

    suspend fun create() {
        restore()
        withContext(dispatcher) {
            // Only a session still in NoLibrary may create; any other phase returns without
            // change.
            if (phase != SessionPhase.NoLibrary) return@withContext
            _state.update { it.copy(phase = SessionPhase.Creating) }

            try {
                val snapshot = worker.create()
                apply(snapshot)
                startWatching()
            } catch (e: Exception) {
                when {
                    e is CancellationException -> {
                        // Reverts to NoLibrary only if the phase is still Creating, then rethrows;
                        // other errors go to fail instead.
                        if (phase == SessionPhase.Creating) {
                            _state.update { it.copy(phase = SessionPhase.NoLibrary) }
                        }
                        throw e
                    }
                    e is SessionError.NotReady -> {
                        if (phase == SessionPhase.Creating) {
                            _state.update { it.copy(phase = SessionPhase.NoLibrary) }
                        }
                        throw e
                    }
                    else -> fail(e)
                }
            }
        }
    }

    suspend fun flushCheckpoint(): Unit = withContext(dispatcher) {
        // Cancels any pending checkpoint job before saving directly.
        checkpointJob?.cancel()
        checkpointJob = null
        worker.saveCheckpoint()
    }

    /** Leave the library. */
    suspend fun leave() {
        restore()
        withContext(dispatcher) {
            try {
                worker.leave()
                stopSync()
                invalidateContext()
                _state.update { it.copy(phase = SessionPhase.NoLibrary) }
            } catch (e: Exception) {
                if (e is CancellationException || e is SessionError.NotReady) throw e
                handleCommandError(e)
                // The error is recorded and then still thrown to the caller.
                throw e
            }
        }
    }

    /**
     * Write a command into a namespace at the observed revision.
     * */
    @Throws(SessionError.DestinationChanged::class)
    suspend fun perform(command: DomainCommand, revision: ObservedRevision): WriteReceipt {
        restore()
        // Checked before any work, so a revision observed under an earlier destination never
        // reaches the worker.
        if (revision.context != context) {
            throw SessionError.DestinationChanged()
        }
        return withContext(dispatcher) {
            try {
                val (receipt, snapshot) = worker.write(command, revision.revision)
                // The destination can change while the write runs; a snapshot produced under an
                // older context is never applied.
                if (revision.context != context) {
                    throw SessionError.DestinationChanged()
                }
                apply(snapshot)
                receipt
            } catch (to: SessionRefusal) {
                // A refusal always throws, but its snapshot and message are recorded only if the
                // destination is unchanged.
                if (revision.context == context) {
                    apply(to.snapshot)
                    _state.update { it.copy(lastError = to.error.message) }
                }
                throw to.error
            } catch (e: Exception) {
                // Cancellation and NotReady pass straight through and are not recorded as command
                // errors.
                if (e is CancellationException || e is SessionError.NotReady) throw e
                if (revision.context == context) {
                    handleCommandError(e)
                }
                throw e
            }
        }
    }

    @Throws(SessionError.NotReady::class, SessionError.StaleRevision::class)
    internal suspend fun projection(namespace: String) =
        query(namespace, "read", "{}").toByteArray()

    // ---- Core operations ---------------------------------------------------

    /**
     * Runs one query against the worker's engine.
     *
     * The context and the namespace revision are recorded before the query; if either changed, or
     * the content is no longer usable, when it returns, the result is rejected as stale.
     */
    @Throws(
        SessionError.NotReady::class,
        SessionError.StaleRevision::class,
    )
    suspend fun query(
        namespace: String,
        name: String,
        arguments: String,
    ): String {
        restore()
        if (!hasUsableContent) {
            throw SessionError.NotReady()
        }
        // Both values are captured before the query so the check after it can detect a change made
        // while the query ran.
        val generation = context
        val revision = _state.value.namespaceRevisions[namespace]
        return withContext(dispatcher) {
            worker.query(namespace, name, arguments)
        }.also {
            if (
                generation != context ||
                revision != _state.value.namespaceRevisions[namespace] ||
                !hasUsableContent
            ) {
                throw SessionError.StaleRevision()
            }
        }
    }

    // Registers a cache callback and returns the id it is stored under.
    internal fun registerCache(callback: (Set<String>, Boolean) -> Unit): UUID {
        val id = UUID.randomUUID()
        // The lock guards the plain map against concurrent registration.
        synchronized(cacheLock) { caches[id] = callback }
        return id
    }

    public suspend fun refresh() {
        restore()
        // Taken before the worker call. If rejoin replaces context meanwhile, the snapshot is
        // stale and is dropped without touching phase.
        val lease = context
        withContext(dispatcher) {
            if (phase == SessionPhase.Ready) _state.update { it.copy(phase = SessionPhase.Refreshing) }
            try {
                val snapshot = worker.refresh()
                if (lease != context) return@withContext
                apply(snapshot)
                startWatching()
            } catch (e: CancellationException) {
                throw e
            } catch (e: SessionError.NotReady) {
                // Re-throw unmapped.
                throw e
            } catch (e: Exception) {
                if (lease != context) return@withContext
                fail(e)
            }
        }
    }

    // Rejoin with a key provider the caller has already acquired.
    public suspend fun rejoin(provider: AsyncKeyProvider) {
        restore()
        withContext(dispatcher) {
            val snapshot = try {
                worker.rejoin(provider)
            } catch (e: CancellationException) {
                throw e
            } catch (e: SessionError.NotReady) {
                throw e
            } catch (e: Exception) {
                handleCommandError(e)
                throw e
            }
            // Voids leases held by refresh or restore calls still running, so they cannot
            // overwrite this snapshot.
            invalidateContext()
            apply(snapshot)
            startWatching()
            startSyncLoop()
        }
    }

    // Kicks the background sync loop.
    public fun requestSync() {
        syncSignal.trySend(Unit)
    }

    // Restores the session once; later calls await the same restore.
    public suspend fun restore() {
        // The mutex makes concurrent first callers share one Deferred. It is never cleared, so an
        // exception it ended with is rethrown by every later call.
        val task = restoreMutex.withLock {
            restoreDeferred ?: scope.async { restoreSession(this@ColophonSession) }.also { restoreDeferred = it }
        }
        task.await()
    }

    /** The body of the one shared restore. */
    internal suspend fun runRestore() {
        // Capture context lease before the restore call.
        val lease = context
        startWatching()
        try {
            val snapshot = worker.restore()
            if (lease == context) apply(snapshot)
        } catch (e: CancellationException) {
            throw e
        } catch (e: SessionError.NotReady) {
            // Re-throw unmapped.
            throw e
        } catch (e: Exception) {
            if (lease == context) fail(e)
        }
        startSyncLoop()
    }

    public suspend fun retry() {
        refresh()
    }

    suspend fun revoke(memberID: String) {
        restore()
        // The snapshot is only applied while the session still has the context it started with.
        val lease = context
        withContext(dispatcher) {
            try {
                val snapshot = worker.revoke(memberID)
                if (lease == context) apply(snapshot)
            } catch (e: Exception) {
                // Cancellation and NotReady propagate without going through handleCommandError.
                if (e is CancellationException || e is SessionError.NotReady) throw e
                // An error from a superseded context is only rethrown, never handled here.
                if (lease == context) handleCommandError(e)
                throw e
            }
        }
    }

    /**
     * Syncs with the configured homes now. Returns false if there is none or the sync fails.
     */
    suspend fun syncNow(): Boolean {
        if (!homesConfigured) return false
        restore()
        _state.update { it.copy(syncState = HomeSyncState.Syncing) }
        return try {
            val report = exchangeMutex.withLock { worker.exchange() }
            // Only the first issue is named in the sync state; the full lists are published in
            // homeIssues and homeFaults.
            val issue = report.issues.firstOrNull()
            _state.update {
                it.copy(
                    lastSyncedMs = worker.configuration.now(),
                    homeFaults = report.faults.toList(),
                    homeIssues = report.issues.toList(),
                    syncState = when {
                        report.unauthorized -> HomeSyncState.Unauthorized
                        report.homeUnavailable -> HomeSyncState.Offline(issue?.problem?.toString() ?: "unavailable")
                        issue != null -> HomeSyncState.Error(issue.problem.toString())
                        else -> HomeSyncState.Idle
                    },
                )
            }
            // Refresh when anything changed, or if the session has not yet reached Ready.
            if (report.changed || report.stopped || phase != SessionPhase.Ready) refresh()
            // The flag is set before the download, so a download that throws is not retried until
            // a later sync changes something.
            if (report.changed || !requiredBlobsChecked) {
                requiredBlobsChecked = true
                downloadRequiredBlobs()
            }
            issue == null && !report.unauthorized && !report.failed
        } catch (e: CancellationException) {
            throw e
        } catch (e: SessionError.NotReady) {
            // NotReady reaches the caller instead of being turned into a sync state.
            throw e
        } catch (e: Exception) {
            _state.update { it.copy(syncState = HomeSyncState.Error(e.message ?: e.toString())) }
            // Newer-format errors also fail the session, on the session dispatcher.
            if (e is AccountException.NewerFormat) withContext(dispatcher) { fail(e) }
            false
        }
    }

    public fun stopSync() {
        syncJob?.cancel()
        syncJob = null
    }

    internal fun unregisterCache(id: UUID) =
        synchronized(cacheLock) {
            caches.remove(id)
            Unit
        }

    public companion object {
        /**
         * One daemon thread, named colophon-session, so work on this dispatcher runs one task at a
         * time and does not keep the JVM alive. Sessions using the default share it.
         */
        internal val sessionDispatcher: CoroutineDispatcher =
            Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "colophon-session").apply { isDaemon = true } }.asCoroutineDispatcher()
    }
}
