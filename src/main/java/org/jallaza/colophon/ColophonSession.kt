package org.jallaza.colophon

import com.jallaza.colophon.AccessRequest
import com.jallaza.colophon.Member
import com.jallaza.colophon.NamespaceView
import com.jallaza.colophon.NativeEngine
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * The handle to one open library. Commands, queries and blob operations route through here.
 */
public class ColophonSession internal constructor(
    configuration: SessionConfiguration,
    core: SessionCore,
    store: RecordStore? = null,
    /** The dispatcher engine work runs on; by default one shared single-thread dispatcher. */
    dispatcher: CoroutineDispatcher = sessionDispatcher,
) {
    public constructor(configuration: SessionConfiguration) : this(configuration, BindingSessionCore(), configuration.store, sessionDispatcher)

    /**
     * An explicit store takes precedence over the configuration's store.
     */
    private val worker = SessionWorker(configuration, core, store ?: configuration.store)
    private val dispatcher = dispatcher
    private val restoreMutex = Mutex()
    @Volatile
    private var activeEngine: NativeEngine? = null
    private var checkpointJob: Job? = null
    private var expiryJob: Job? = null
    @Volatile
    private var requiredBlobsChecked = false
    private var restoreDeferred: Deferred<*>? = null
    private var syncJob: Job? = null
    private var watchHandle: AutoCloseable? = null

    /**
     * Identifies the current destination. Work that spans a suspension compares it before and after and fails with
     * [SessionException.DestinationChanged] once it has changed.
     */
    @Volatile
    private var context: UUID = UUID.randomUUID()

    /**
     * View-change observers, keyed by registration token and invoked under [cacheLock] with the changed namespaces and
     * whether the published views were dropped.
     */
    private val caches = mutableMapOf<UUID, (Set<String>, Boolean) -> Unit>()
    private val cacheLock = Any()
    @Volatile
    private var views: Map<String, NamespaceView> = emptyMap()

    /**
     * SupervisorJob keeps one failed child job from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val _phase = MutableStateFlow<SessionPhase>(SessionPhase.Opening)
    public val phase: StateFlow<SessionPhase> = _phase.asStateFlow()
    private val _revision = MutableStateFlow(0UL)
    public val revision: StateFlow<ULong> = _revision.asStateFlow()

    /** The revision of each namespace as of the latest applied snapshot. */
    private val _namespaceRevisions = MutableStateFlow<Map<String, ULong>>(emptyMap())
    public val namespaceRevisions: StateFlow<Map<String, ULong>> = _namespaceRevisions.asStateFlow()
    private val _libraryID = MutableStateFlow<String?>(null)
    public val libraryID: StateFlow<String?> = _libraryID.asStateFlow()
    private val _memberID = MutableStateFlow<String?>(null)
    public val memberID: StateFlow<String?> = _memberID.asStateFlow()
    private val _members = MutableStateFlow<List<Member>>(emptyList())
    public val members: StateFlow<List<Member>> = _members.asStateFlow()
    private val _ledger = LedgerFlow()
    public val ledger: StateFlow<List<*>> = _ledger
    private val _requests = MutableStateFlow<List<AccessRequest>>(emptyList())
    public val requests: StateFlow<List<AccessRequest>> = _requests.asStateFlow()
    private val _lastError = MutableStateFlow<Throwable?>(null)
    public val lastError: StateFlow<Throwable?> = _lastError.asStateFlow()
    private val relay: RelayConfiguration? = configuration.relay

    /** The replica's standing against the relay; [SyncState.Disabled] when no relay is configured. */
    private val _syncState = MutableStateFlow<SyncState>(
        if (relay == null) SyncState.Disabled else SyncState.Idle
    )
    public val syncState: StateFlow<SyncState> = _syncState.asStateFlow()
    private val _lastSynced = MutableStateFlow<Long?>(null)
    public val lastSynced: StateFlow<Long?> = _lastSynced.asStateFlow()
    private val _syncConflicts = MutableStateFlow<List<SyncConflict>>(emptyList())
    public val syncConflicts: StateFlow<List<SyncConflict>> = _syncConflicts.asStateFlow()

    /**
     * Conflated, so at most one pending sync request is held.
     */
    private val syncKick = Channel<Unit>(Channel.CONFLATED)

    /** Download state of blobs, by digest. */
    private val _blobDownloads = MutableStateFlow<Map<String, BlobDownloadState>>(emptyMap())
    public val blobDownloads: StateFlow<Map<String, BlobDownloadState>> = _blobDownloads.asStateFlow()

    /**
     * Stages [bytes] as a blob of [mediaType] in [namespace] and commits a command that references it under
     * [reference]; [required] is recorded with the reference.
     */
    @Throws(SessionException.DestinationChanged::class, SessionException.NotReady::class)
    public suspend fun putBlob(bytes: ByteArray,
                              namespace: String,
                              mediaType: String,
                              reference: String,
                              required: Boolean = false): ColophonBlob = putBlob(BlobInput.Bytes(bytes), namespace, mediaType, reference, required)

    /** As [putBlob], but staging reads from [source] rather than from a byte array in memory. */
    @Throws(SessionException.DestinationChanged::class, SessionException.NotReady::class)
    public suspend fun putBlob(source: File,
                              namespace: String,
                              mediaType: String,
                              reference: String,
                              required: Boolean = false): ColophonBlob = putBlob(BlobInput.FromFile(source), namespace, mediaType, reference, required)

    @Throws(SessionException.DestinationChanged::class, SessionException.NotReady::class)
    private suspend fun putBlob(input: BlobInput,
                              namespace: String,
                              mediaType: String,
                              reference: String,
                              required: Boolean): ColophonBlob {
        restore()
        // Refreshing is accepted as well as Ready, so writes are not refused during a refresh.
        if (_phase.value != SessionPhase.Ready && _phase.value != SessionPhase.Refreshing) {
            throw SessionException.NotReady()
        }
        // Captured before the suspension so a destination switch during staging can be detected.
        val stagedContext = context
        val staged = withContext(dispatcher) { worker.blobs.stage(namespace, mediaType, input) }
        // The command must target the destination the blob was staged against.
        if (stagedContext != context) throw SessionException.DestinationChanged
        // Field values are raw JSON bytes. The reference is quoted as a JSON string, and required
        // is the bare literal true or false.
        val fields = arrayListOf(
            "reference" to jsonString(reference).toByteArray(Charsets.UTF_8),
            "required" to required.toString().toByteArray(Charsets.UTF_8)
        )
        val commandName: String
        // With a manifest the blob is published. Otherwise it is referenced by digest and marked
        // to be retained.
        if (staged.manifest != null) {
            fields.add("manifest" to staged.manifest)
            commandName = "colophon.blobPublish"
        } else {
            fields.add("digest" to jsonString(staged.digest).toByteArray(Charsets.UTF_8))
            fields.add("retain" to "true".toByteArray(Charsets.UTF_8))
            commandName = "colophon.blobReference"
        }
        val command = DomainCommand(namespace, commandName, rawJsonObject(fields))
        val receipt = perform(command, getObservedRevision())
        // Syncing is requested only when a relay is configured.
        if (relay != null) requestSync()
        return ColophonBlob(namespace, staged.digest, staged.size, staged.mediaType, receipt)
    }

    /** Publishes a snapshot's state to the flows, views and observers. */
    private fun apply(snapshot: SessionSnapshot) {
        // Ignore a snapshot older than the one already applied.
        if (snapshot.revision < _revision.value) return
        // Kick a sync when the revision or the phase changed.
        if (relay != null && (snapshot.revision != _revision.value || snapshot.phase != _phase.value))
            // On the conflated channel this never suspends, and repeated kicks before a sync runs
            // collapse into one.
            syncKick.trySend(Unit)

        val changedNamespaces = snapshot.namespaceRevisions.keys.filter { _namespaceRevisions.value[it] != snapshot.namespaceRevisions[it] }.toSet()

        val durable = snapshot.phase in listOf(
            SessionPhase.Ready,
            SessionPhase.Refreshing,
            SessionPhase.WaitingForDownload,
            SessionPhase.Retry
        )

        // A snapshot at the same revision as the current one still gets here, so a phase change at
        // an unchanged revision is published.
        _phase.value = snapshot.phase
        _revision.value = snapshot.revision
        _namespaceRevisions.value = snapshot.namespaceRevisions
        // The library and member IDs keep their previous values when the snapshot has no core, but
        // members, ledger and requests are emptied.
        _libraryID.value = snapshot.core?.libraryID ?: _libraryID.value
        _memberID.value = snapshot.core?.me?.id ?: _memberID.value
        _members.value = snapshot.core?.members ?: emptyList()
        _ledger.setValue(snapshot.core?.ledger ?: emptyList())
        _requests.value = snapshot.core?.requests ?: emptyList()

        // Views and the engine are exposed only in a durable phase.
        views = if (durable) snapshot.core?.views ?: emptyMap() else emptyMap()
        // Outside a durable phase the engine is dropped, so callers see null rather than a stale
        // engine.
        activeEngine = if (durable) snapshot.core?.engine else null
        // Checkpoint only from a durable state.
        if (durable) scheduleCheckpoint()
        // Observers run while holding cacheLock, so a slow observer delays the others and any
        // registration. The second argument is true whenever views were just emptied for a
        // non-durable phase.
        synchronized(cacheLock) { caches.values.forEach { it(changedNamespaces, !durable) } }

        scheduleExpiry(snapshot)

        // Cleared only by a snapshot that was applied. An older snapshot returns early and leaves
        // the error in place.
        _lastError.value = null
    }

    public companion object {
        /**
         * One daemon thread, so work on this dispatcher runs one task at a time and does not keep
         * the JVM alive. Sessions using the default share it.
         */
        internal val sessionDispatcher: CoroutineDispatcher =
            Executors.newSingleThreadExecutor { runnable -> Thread(runnable).apply { isDaemon = true } }.asCoroutineDispatcher()
    }
}
