/*
 * Runs one library session over a record store. It loads a journal of known and pending paths,
 * merges stored records into the core, publishes local records, and turns core snapshots into
 * numbered session snapshots. The lifecycle and mutating calls take the mutex, check that the
 * session is still open, refresh, call the core, persist the resulting records and then refresh
 * again. The fields merged, requestPaths, recordVersions and liveBytes record what the core has
 * absorbed, so later refreshes re-read only changed paths. Records that could not be published
 * stay in journal.pending, and leave, rejoin and checkpoints wait until that set is empty.
 */
package org.jallaza.colophon

import com.jallaza.colophon.Access
import com.jallaza.colophon.BindingException
import com.jallaza.colophon.ColophonLibrary
import com.jallaza.colophon.ControllerProvider
import com.jallaza.colophon.DenialReason
import com.jallaza.colophon.GrantOptions
import com.jallaza.colophon.KeyProvider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.CancellationException

/**
 * Holds all mutable session state for one configuration; the store defaults to the configured one
 * and is otherwise created lazily by storage().
 */
internal class SessionWorker(
    val configuration: SessionConfiguration,
    internal val core: SessionCore = BindingSessionCore(),
    private var store: RecordStore? = configuration.store,
) {
    init {
        // Runs before any other core call, so every later core operation already knows the owner
        // controller.
        core.setOwnerController(configuration.ownerController)
    }

    /**
     * Replaced only by rejoin, which puts the previous provider back if rejoining fails with
     * nothing pending.
     */
    @Volatile private var keys: KeyProvider = configuration.keys
    private var journal = SessionJournal()
    /**
     * Per-namespace counters in insertion order, bumped by makeSnapshot and copied into every
     * SessionSnapshot.
     */
    private var namespaceRevisions: MutableMap<String, ULong> = linkedMapOf()
    internal val mutex = Mutex()
    /**
     * Paths whose records the core has already been given; a path outside this set is always read
     * and merged again.
     */
    private val merged = hashSetOf<String>()
    /**
     * Sorted subset of tracked paths under "requests/", whose records snapshot() passes to the
     * core.
     */
    private val requestPaths = sortedSetOf<String>()
    /**
     * Last store version seen per path; a differing fresh version marks the record as changed.
     */
    private val recordVersions = mutableMapOf<String, String>()
    /**
     * Last known bytes of replaceable records, used as the expected value when publish swaps a
     * live record.
     */
    private val liveBytes = mutableMapOf<String, ByteArray>()
    internal val blobs = SessionBlobEngine(this)
    private val journalFile = File(configuration.privateHome, "session.json")
    /**
     * Overall snapshot counter; write refuses any command whose expectedRevision differs from it.
     */
    private var revision: ULong = 0uL
    private var loaded = false
    /**
     * False until core.openStorage succeeds; a false value makes the next refresh do a full open
     * instead of an incremental merge.
     */
    private var opened = false
    @Volatile private var closed = false
    /**
     * Previous core snapshot, compared in makeSnapshot to decide which counters to bump.
     */
    private var last: CoreSnapshot? = null
    /**
     * Store change token that lets an opened session read only the change feed.
     */
    private var changeToken: String? = null
    /**
     * True only while rejoin refreshes; it disables the identity checks and lets recordIdentity
     * overwrite the stored keys.
     */
    private var acceptNewIdentity = false
    /**
     * Incremented each time rejoin commits a new identity.
     */
    @Volatile internal var connectionGeneration = 0L
        private set
    /**
     * Library opened from relay records, used only to compute live generations for the relay.
     */
    private var relayLiveVerifier: ColophonLibrary? = null
    @Volatile private var relaySync: RelaySync? = null

    /**
     * Creates a file store under privateHome/library on first use and caches it in store.
     */
    internal fun storage(): RecordStore = store ?: FileRecordStore(
        File(configuration.privateHome, "library")
    ).also { store = it }

    /**
     * Builds the relay once under the object lock and caches it; it returns null when the
     * configuration has no relay. The first callback computes a live generation through
     * relayLiveVerifier and throws NotReady until a verifier exists. The second callback opens a
     * library from relay records with the current keys.
     */
    internal fun relay(): RelaySync? = synchronized(this) {
        relaySync ?: configuration.relay?.run {
            RelaySync(
                storage(),
                endpoint,
                transport,
                File(configuration.privateHome, "relay.json"),
                configuration.namespaces,
                { path, bytes ->
                    val verifier = this@SessionWorker.relayLiveVerifier
                        ?: throw SessionException.NotReady()
                    // The timestamp is an ISO-8601 instant cut to millisecond precision.
                    verifier.native.liveGeneration(
                        path,
                        bytes,
                        Instant.now().truncatedTo(ChronoUnit.MILLIS).toString(),
                    )
                },
                { records ->
                    try {
                        // The new library is opened before the old one is closed, so a failed open
                        // leaves the previous verifier in place.
                        val library = ColophonLibrary.open(records, this@SessionWorker.keys)
                        this@SessionWorker.relayLiveVerifier?.close()
                        this@SessionWorker.relayLiveVerifier = library
                    } catch (failure: BindingException.InvalidData) {
                        // Invalid data that needs a newer client is reported as
                        // SessionLayoutException, the same mapping the refresh paths use.
                        if (failure.requiresUpdate()) throw SessionLayoutException
                        throw failure
                    }
                },
            )
        }?.also { relaySync = it }
    }

    /**
     * Returns null when no relay is configured.
     */
    fun syncRelay() = relay()?.sync()

    /**
     * False both when no relay is configured and when the relay reports no change within the wait.
     */
    fun waitForRemoteChanges(waitSeconds: Int): Boolean =
        relay()?.waitForRemoteChanges(waitSeconds) == true

    /**
     * Syncs the relay so that an empty local store is not taken to mean there is no library; relay
     * failures become Unavailable, so the caller retries instead of creating a library.
     */
    private fun pullBeforeTrustingEmpty() {
        val relay = relay() ?: return
        try {
            relay.sync()
        } catch (failure: RelayException) {
            throw StorageException.Unavailable(
                "Waiting for the relay before opening this library. ${failure.message}"
            )
        }
    }

    private fun track(paths: Collection<String>) {
        merged += paths
        // Request paths are kept apart so snapshot() can hand the core all known request records.
        requestPaths += paths.filter { it.startsWith("requests/") }
    }

    fun watch(onChange: () -> Unit): AutoCloseable = storage().watch(onChange)

    /**
     * Sets only the flag, without the mutex or closing the core; later locked calls fail in
     * ensureUsable.
     */
    fun markClosed() {
        closed = true
    }

    private fun ensureUsable() {
        if (closed) throw SessionException.NotReady()
    }

    /**
     * Reads the journal file at most once per worker; later calls use the in-memory copy.
     */
    private fun loadJournal() {
        if (!loaded) {
            journal = SessionJournal.load(journalFile)
            loaded = true
        }
    }

    @Throws(BindingException.KeyProvider::class)
    private fun ensureIdentity() {
        if (acceptNewIdentity) return
        val signingPublicKey = journal.signingPublicKey ?: return
        val agreementPublicKey = journal.agreementPublicKey
        val providerSigning = keys.signingPublicKey()
        val providerAgreement = keys.agreementPublicKey()
        if (
            agreementPublicKey == null ||
            !signingPublicKey.contentEquals(providerSigning) ||
            !agreementPublicKey.contentEquals(providerAgreement)
        ) {
            throw BindingException.KeyProvider("Key provider does not match the selected library identity")
        }
    }

    private fun recordIdentity(snapshot: CoreSnapshot) {
        // With an established identity, only a missing member ID is filled in. During rejoin, or
        // when no key is stored yet, the provider's keys are copied and the member ID is
        // overwritten.
        if (!acceptNewIdentity && journal.signingPublicKey != null) {
            if (journal.memberID == null) journal.memberID = snapshot.me.id
        } else {
            journal.signingPublicKey = keys.signingPublicKey().copyOf()
            journal.agreementPublicKey = keys.agreementPublicKey().copyOf()
            journal.memberID = snapshot.me.id
        }
    }

    /**
     * Marks the paths as observed, records the identity and saves the journal in one step.
     */
    private fun remember(snapshot: CoreSnapshot, paths: Collection<String>) {
        journal.observe(paths)
        recordIdentity(snapshot)
        journal.save(journalFile)
    }

    private fun snapshot(): CoreSnapshot =
        core.snapshot(configuration.namespaces, core.recordsAt(requestPaths))

    /**
     * Snapshot without core data that keeps the current counters, used for Migrating and
     * NoLibrary.
     */
    private fun empty(phase: SessionPhase): SessionSnapshot =
        SessionSnapshot(phase, null, revision, namespaceRevisions.toMap())

    // Bumps the overall revision and each namespace revision whose view, engine revision or denial changed.
    private fun makeSnapshot(snapshot: CoreSnapshot, phase: SessionPhase): SessionSnapshot {
        val previous = last
        // A missing previous snapshot counts as a change, so the first snapshot always bumps the
        // revision. Example: if only the view of namespace "notes" differs, revision goes from 4
        // to 5 and only the "notes" counter goes from 2 to 3.
        val unchanged = previous != null &&
            previous.libraryID == snapshot.libraryID &&
            previous.revision == snapshot.revision &&
            denialsEqual(previous.denials, snapshot.denials) &&
            configuration.namespaces.all { viewsEqual(previous.views[it], snapshot.views[it]) }
        if (!unchanged) {
            revision += 1uL
            for (namespace in configuration.namespaces) {
                // Engine revisions are compared only here, so a namespace whose engine revision
                // alone differs is bumped only when some difference above was already found.
                if (
                    viewsEqual(previous?.views?.get(namespace), snapshot.views[namespace]) &&
                    previous?.engineRevisions?.get(namespace) == snapshot.engineRevisions?.get(namespace) &&
                    previous?.denials?.get(namespace) == snapshot.denials[namespace]
                ) {
                    continue
                }
                namespaceRevisions[namespace] = (namespaceRevisions[namespace] ?: 0uL) + 1u
            }
        }
        last = snapshot
        return SessionSnapshot(phase, snapshot, revision, namespaceRevisions.toMap())
    }

    /**
     * Creates a new library only when nothing exists yet: no open core, no library ID in the
     * journal and no stored paths.
     */
    suspend fun create(): SessionSnapshot = mutex.withLock {
        ensureUsable()
        loadJournal()
        val marker = configuration.migrationMarker
        if (
            !configuration.migrationWriter &&
            marker != null &&
            MigrationMarker.isActive(marker)
        ) {
            return@withLock empty(SessionPhase.Migrating)
        }
        // With a relay, an empty local store may only mean the relay has not been pulled yet. If
        // records appear after pulling, the existing library is opened instead of creating a
        // second one.
        if (
            configuration.relay != null &&
            !opened &&
            journal.libraryID == null &&
            storage().paths().isEmpty()
        ) {
            pullBeforeTrustingEmpty()
            if (storage().paths().isNotEmpty()) {
                return@withLock refreshLocked()
            }
        }
        // Any sign of an existing library makes creation fail rather than replace it.
        if (opened || journal.libraryID != null || storage().paths().isNotEmpty()) {
            throw SessionException.DestinationChanged
        }
        core.create(configuration)
        core.setReadScope(configuration.namespaces)
        opened = true
        merged.clear()
        requestPaths.clear()
        // Clears a previous leave, so restore and refresh open the new library.
        journal.left = false
        val snapshot = core.snapshot(configuration.namespaces, emptyMap())
        journal.libraryID = snapshot.libraryID
        recordIdentity(snapshot)
        // Without paths, every core record the journal does not know yet is queued and published
        // before the first refresh.
        persistDelta()
        refreshLocked()
    }

    suspend fun restore(): SessionSnapshot = mutex.withLock {
        ensureUsable()
        loadJournal()
        // A left session returns NoLibrary without touching storage; refresh below behaves the
        // same way.
        if (journal.left) empty(SessionPhase.NoLibrary) else refreshLocked()
    }

    suspend fun refresh(): SessionSnapshot = mutex.withLock {
        ensureUsable()
        loadJournal()
        if (journal.left) {
            empty(SessionPhase.NoLibrary)
        } else {
            refreshLocked()
        }
    }

    suspend fun restoreFromKit(
        controllers: List<ControllerProvider>,
    ): SessionSnapshot = mutex.withLock {
        ensureUsable()
        loadJournal()
        // The first refresh brings the core up to date before the kit restore; no check for a left
        // journal is made here.
        refreshLocked()
        core.restoreFromKit(configuration, controllers)
        persistDelta()
        refreshLocked()
    }

    /**
     * Same sequence as the other mutations: refresh, core change, persist and publish, refresh.
     */
    suspend fun importRequest(payload: ByteArray): SessionSnapshot = mutex.withLock {
        ensureUsable()
        refreshLocked()
        core.importRequest(payload)
        persistDelta()
        refreshLocked()
    }

    suspend fun approve(
        payload: ByteArray,
        options: GrantOptions,
    ): SessionSnapshot = mutex.withLock {
        ensureUsable()
        refreshLocked()
        // Records the core produced before failing are still persisted and published. Cancellation
        // and NotReady are rethrown without persisting.
        try {
            core.approve(payload, options)
        } catch (failure: Exception) {
            if (failure is CancellationException || failure is SessionException.NotReady) {
                throw failure
            }
            persistDelta()
            throw failure
        }
        persistDelta()
        refreshLocked()
    }

    suspend fun changeKeyring(
        payload: ByteArray,
        signature: ByteArray,
        controllers: List<ControllerProvider>,
    ): SessionSnapshot = mutex.withLock {
        ensureUsable()
        refreshLocked()
        core.changeKeyring(payload, signature, controllers)
        persistDelta()
        refreshLocked()
    }

    suspend fun revoke(memberID: String): SessionSnapshot = mutex.withLock {
        ensureUsable()
        refreshLocked()
        // Same failure handling as approve: partial core records are published before the error is
        // rethrown.
        try {
            core.revoke(memberID)
        } catch (failure: Exception) {
            if (failure is CancellationException || failure is SessionException.NotReady) {
                throw failure
            }
            persistDelta()
            throw failure
        }
        persistDelta()
        refreshLocked()
    }

    /**
     * Changes the member identity to keyProvider and reopens the library with it. It refuses while
     * publication is pending and requires both public keys to be non-empty.
     */
    suspend fun rejoin(
        keyProvider: KeyProvider,
    ): SessionSnapshot = mutex.withLock {
        ensureUsable()
        loadJournal()
        if (journal.pending.isNotEmpty()) {
            throw StorageException.Unavailable("Retry pending publication before rejoining")
        }
        val signing = keyProvider.signingPublicKey()
        val agreement = keyProvider.agreementPublicKey()
        if (signing.isEmpty() || agreement.isEmpty()) {
            throw BindingException.KeyProvider("Key provider returned no public key")
        }
        // The checkpoint cache entry for the current library is removed before the rollback state
        // is captured, and it is not restored on failure.
        journal.libraryID?.let { CheckpointCache(
            File(configuration.privateHome, "Checkpoints"),
        ).remove(it) }
        // Copies of every field refreshLocked can change; the collections are copied because
        // rollback clears and refills them in place.
        val previousKeys = keys
        val previousLeft = journal.left
        val previousSigning = journal.signingPublicKey?.copyOf()
        val previousAgreement = journal.agreementPublicKey?.copyOf()
        val previousMemberID = journal.memberID
        val previousOpened = opened
        val previousSnapshot = last
        val previousChangeToken = changeToken
        val previousMerged = merged.toSet()
        val previousRequestPaths = requestPaths.toSet()
        val previousRecordVersions = recordVersions.toMap()
        val previousLiveBytes = liveBytes.toMap()
        core.beginIdentityChange()
        keys = keyProvider
        // Clearing opened and last forces a full open and fresh counters under the new keys.
        opened = false
        last = null
        journal.left = false
        acceptNewIdentity = true
        try {
            val snapshot = refreshLocked()
            core.finishIdentityChange(true)
            connectionGeneration += 1
            snapshot
        } catch (failure: Exception) {
            // Nothing pending means the attempt published nothing, so the old identity and all
            // tracking state are restored. If records are pending (for example a new request), the
            // new identity is kept, and the core is closed so the next refresh reopens it.
            if (journal.pending.isEmpty()) {
                core.finishIdentityChange(false)
                keys = previousKeys
                journal.left = previousLeft
                journal.signingPublicKey = previousSigning
                journal.agreementPublicKey = previousAgreement
                journal.memberID = previousMemberID
                opened = previousOpened
                last = previousSnapshot
                changeToken = previousChangeToken
                merged.clear()
                merged += previousMerged
                requestPaths.clear()
                requestPaths += previousRequestPaths
                recordVersions.clear()
                recordVersions += previousRecordVersions
                liveBytes.clear()
                liveBytes += previousLiveBytes
            } else {
                core.finishIdentityChange(true)
                connectionGeneration += 1
                opened = false
                last = null
                core.close()
            }
            throw failure
        } finally {
            // Runs on success and failure, so the identity checks are back in force after rejoin.
            acceptNewIdentity = false
        }
    }

    /**
     * Refuses while publication is pending. It saves the left flag before closing, so restore and
     * refresh return NoLibrary afterwards.
     */
    suspend fun leave() = mutex.withLock {
        ensureUsable()
        loadJournal()
        if (journal.pending.isNotEmpty()) {
            throw StorageException.Unavailable("Retry pending publication before leaving")
        }
        journal.left = true
        journal.save(journalFile)
        opened = false
        last = null
        core.close()
        relayLiveVerifier?.close()
        relayLiveVerifier = null
    }

    /**
     * Closes immediately without the mutex, so it can run while a locked operation is in progress;
     * closeCoreSuspended does the same under the lock.
     */
    fun closeCoreNow() {
        closed = true
        core.close()
        relayLiveVerifier?.close()
        relayLiveVerifier = null
        opened = false
        last = null
    }

    suspend fun saveCheckpoint() = mutex.withLock {
        // Skipped while local records still await publication, and before the core has opened
        // storage.
        if (opened && journal.pending.isEmpty()) core.saveCheckpoint()
    }

    suspend fun closeCoreSuspended() = mutex.withLock {
        closed = true
        core.close()
        relayLiveVerifier?.close()
        relayLiveVerifier = null
        opened = false
        last = null
    }

    /**
     * Applies one domain command, using the revision as an optimistic check. The session must be
     * Ready, expectedRevision must match, the namespace must be configured with WRITE access, and
     * importBatch needs a migration writer. Payloads may be 1 MiB for import and blob commands and
     * 256 KiB otherwise; a 300,000-byte note is rejected, while the same size as blobPublish
     * passes.
     */
    @Throws(SessionException.InvalidCommand::class, SessionRefusal::class)
    suspend fun write(
        command: DomainCommand,
        expectedRevision: ULong,
    ): Pair<WriteReceipt, SessionSnapshot> = mutex.withLock {
        ensureUsable()
        val before = refreshLocked()
        if (before.phase != SessionPhase.Ready) {
            throw SessionRefusal(before, SessionException.NotReady())
        }
        if (expectedRevision != revision) {
            throw SessionRefusal(before, SessionException.StaleRevision)
        }
        if (
            command.namespace !in configuration.namespaces ||
            Access.WRITE !in configuration.access
        ) {
            throw SessionException.InvalidCommand
        }
        if (
            command.kind == "colophon.importBatch" &&
            !configuration.migrationWriter
        ) {
            throw SessionException.InvalidCommand
        }
        val maximum =
            if (
                command.kind == "colophon.importBatch" ||
                command.kind == "colophon.blobPublish"
            ) {
                1_048_576
            } else {
                262_144
            }
        if (command.payload.size > maximum)
            throw SessionException.InvalidCommand
        val writtenPaths = mutableListOf<String>()
        // On failure, operation records under "ops/" that the core holds but that are not yet
        // merged are queued and reported as Queued in the Retry phase. Without such records, other
        // produced records are persisted and the error is rethrown.
        val operation = try {
            core.write(command, writtenPaths)
        } catch (failure: Exception) {
            if (
                failure is CancellationException ||
                failure is SessionException.NotReady
            ) {
                throw failure
            }
            val retainedRecords = core.records().keys.any {
                it.startsWith("ops/") && it !in merged
            }
            if (!retainedRecords) {
                persistDelta()
                throw failure
            }
            // The Retry snapshot is the one taken before the write, since no fresh refresh is made
            // here.
            return@withLock try {
                persistDelta()
                WriteReceipt.Queued to before.copy(phase = SessionPhase.Retry)
            } catch (_: PendingPublication) {
                WriteReceipt.Queued to before.copy(phase = SessionPhase.Retry)
            }
        }
        try {
            // Only the written paths are persisted when the core reported some, otherwise all core
            // records; a publication that cannot finish leaves them queued.
            persistDelta(writtenPaths.takeIf { it.isNotEmpty() })
        } catch (_: PendingPublication) {
            return@withLock WriteReceipt.Queued to before.copy(phase = SessionPhase.Retry)
        }
        WriteReceipt.Saved(operation.id) to refreshLocked()
    }

    @Throws(
        BindingException::class,
        IOException::class,
        SessionLayoutException::class,
        StorageException.Unavailable::class,
    )
    /**
     * Applies one store change feed. Delivered paths under "history/" or outside the configured
     * namespaces are dropped. A remaining path is re-read if it is replaceable, not yet merged,
     * has no version or has a new version. Authority records are merged before the other records,
     * and any record the store could not return raises Unavailable.
     */
    private fun refreshDelta(delta: RecordDelta): SessionSnapshot {
        val delivered = delta.paths.filter { path ->
            !path.startsWith("history/") &&
                RecordPath.listingIncludes(path, configuration.namespaces)
        }.toSet()
        val versions: Map<String, String> = if (delivered.isEmpty()) {
            emptyMap()
        } else {
            storage().versions(delivered)
        }
        val paths = delivered.filter { path ->
            RecordPath.isReplaceable(path) ||
                path !in merged ||
                versions[path] == null ||
                versions[path] != recordVersions[path]
        }.toSet()
        if (paths.isNotEmpty()) {
            core.refreshSource(storage(), journal.pending)
            val authority = storage().read(paths.filter {
                it.startsWith("authority/")
            })
            // Comparing key sets catches any authority record the store listed but could not
            // return.
            if (authority.keys != paths.filterTo(mutableSetOf()) {
                    it.startsWith("authority/")
                }) {
                throw StorageException.Unavailable("Authority download pending")
            }
            try {
                if (authority.isNotEmpty()) core.mergeObserved(authority, versions)
            } catch (failure: BindingException) {
                if (failure.requiresUpdate()) throw SessionLayoutException
                throw failure
            }
            val records = storage().read(paths - authority.keys)
            if (records.keys != paths - authority.keys) {
                throw StorageException.Unavailable("Record download pending")
            }
            if (records.isNotEmpty()) core.mergeObserved(records, versions)
            // Only replaceable records are kept as live bytes for later compare-and-swap
            // publication.
            liveBytes += records.filterKeys(RecordPath::isReplaceable)
            track(paths)
            recordVersions += versions
        }
        val snapshot = snapshot()
        if (paths.isNotEmpty()) remember(snapshot, paths)
        // The token is advanced even when no path needed re-reading.
        changeToken = delta.token
        // Phase order: a revoked member is Denied; any UNAVAILABLE or NOT_READABLE denial gives
        // Unavailable; other denials give Denied; no denials give Ready.
        if (snapshot.me.revokedAt != null) return makeSnapshot(snapshot, SessionPhase.Denied)
        if (snapshot.denials.values.any { denial ->
                denial.reason == DenialReason.UNAVAILABLE ||
                    denial.reason == DenialReason.NOT_READABLE
            }) {
            return makeSnapshot(
                snapshot,
                SessionPhase.Unavailable("Namespace keys or records are not available"),
            )
        }
        return makeSnapshot(
            snapshot,
            if (snapshot.denials.isEmpty()) SessionPhase.Ready else SessionPhase.Denied,
        )
    }

    /**
     * Brings the core in line with storage and returns the session snapshot; callers must hold the
     * mutex. When the change-feed fast path does not apply, it lists all paths, opens or
     * incrementally merges the core, checks library and member identity, publishes pending records
     * and, before approval, makes sure a join request exists.
     */
    internal fun refreshLocked(): SessionSnapshot {
        val marker = configuration.migrationMarker
        if (
            !configuration.migrationWriter &&
            marker != null &&
            MigrationMarker.isActive(marker)
        ) {
            return empty(SessionPhase.Migrating)
        }
        // An approved, already opened session can apply just the store's change feed.
        if (opened && journal.pending.isEmpty() && last?.me?.since != 0uL) {
            val token = changeToken
            if (token != null) {
                storage().changes(token)?.let { return refreshDelta(it) }
            }
        }
        // The token is taken before listing, so changes made during the scan show up again in the
        // next change set.
        val token = storage().changeToken()
        var paths = storage().paths(configuration.namespaces)
        if (paths.isEmpty() && journal.pending.isEmpty() && configuration.relay != null) {
            pullBeforeTrustingEmpty()
            paths = storage().paths(configuration.namespaces)
        }
        val listedPaths = paths + journal.pending.keys
        // Paths the journal knows and that RecordPath.missingBlocks flags must still be listed or
        // pending; otherwise the library is treated as unavailable.
        val missing = journal.knownPaths.filter {
            RecordPath.missingBlocks(it) &&
                RecordPath.listingIncludes(it, configuration.namespaces)
        }
        if (missing.isNotEmpty() && missing.any { it !in listedPaths }) {
            throw StorageException.Unavailable(
                "Previously observed library records are unavailable",
            )
        }
        // An empty store is NoLibrary only when no library was ever selected; a selected library
        // that vanished raises Unavailable.
        if (paths.isEmpty() && journal.pending.isEmpty()) {
            if (journal.libraryID != null) {
                throw StorageException.Unavailable("Selected library is unavailable")
            }
            return empty(SessionPhase.NoLibrary)
        }
        ensureIdentity()
        val versions = storage().versions(paths)
        val (records, replaceable) = try {
            if (!opened) {
                // The first open reads only state/ and requests/ records here, and all listed and
                // pending paths are then counted as merged.
                core.openStorage(
                    storage(),
                    paths,
                    versions,
                    journal.pending,
                    keys,
                    configuration.namespaces,
                    CheckpointCache(File(configuration.privateHome, "Checkpoints")),
                    journal.libraryID,
                )
                merged.clear()
                requestPaths.clear()
                val initialPaths = paths.filter {
                    it.startsWith("state/") || it.startsWith("requests/")
                }
                val initial = storage().read(initialPaths).toMutableMap()
                if (initial.keys != initialPaths.toSet()) {
                    throw StorageException.Unavailable("Record download pending")
                }
                val initialReplaceable = initial.filterKeys(RecordPath::isReplaceable)
                opened = true
                track(paths + journal.pending.keys)
                initial to initialReplaceable
            } else {
                // Incremental path: only records absent from merged, without a version or with a
                // new version are read.
                core.refreshSource(storage(), journal.pending)
                val changed = paths.filter {
                    it !in merged || versions[it] == null || versions[it] != recordVersions[it]
                }
                val authorityPaths = changed.filter { it.startsWith("authority/") }
                val authority = storage().read(authorityPaths).toMutableMap()
                if (authority.keys != authorityPaths.toSet()) {
                    throw StorageException.Unavailable("Authority download pending")
                }
                // Pending authority records are merged together with the stored ones, before the
                // other records.
                authority += journal.pending.filterKeys {
                    it.startsWith("authority/")
                }
                if (authority.isNotEmpty()) core.mergeObserved(authority, versions)
                val recordPaths = changed.filter { !it.startsWith("authority/") }
                val changedRecords = storage().read(recordPaths).toMutableMap()
                if (changedRecords.keys != recordPaths.toSet()) {
                    throw StorageException.Unavailable("Record download pending")
                }
                val changedReplaceable = changedRecords.filterKeys(RecordPath::isReplaceable)
                track(authority.keys)
                // Pending local records join the merge unless already merged; stored copies must not differ.
                for ((path, bytes) in journal.pending) {
                    if (path.startsWith("authority/")) continue
                    val stored = changedRecords[path]
                    if (stored != null && !stored.contentEquals(bytes) && !RecordPath.isReplaceable(path)) {
                        throw StorageException.Conflict(path)
                    }
                    if (path in merged && !RecordPath.isReplaceable(path)) continue
                    changedRecords[path] = bytes
                }
                if (changedRecords.isNotEmpty()) core.mergeObserved(changedRecords, versions)
                changedRecords to changedReplaceable
            }
        } catch (failure: BindingException) {
            if (failure.requiresUpdate()) throw SessionLayoutException
            throw failure
        }
        liveBytes += replaceable
        track(records.keys)
        recordVersions += versions
        journal.observe(paths)
        var snapshot = snapshot()
        // The store now holds a different library from the one the journal selected.
        if (journal.libraryID != null && journal.libraryID != snapshot.libraryID) {
            throw SessionException.DestinationChanged
        }
        if (
            !acceptNewIdentity &&
            journal.memberID != null &&
            journal.memberID != snapshot.me.id
        ) {
            // A different member ID closes the core and clears tracking, so the next attempt
            // reopens from scratch.
            opened = false
            merged.clear()
            core.close()
            throw BindingException.KeyProvider(
                "Key provider does not match the selected member",
            )
        }
        journal.libraryID = snapshot.libraryID
        changeToken = token
        // Pending records are published only after the library and member checks pass.
        if (journal.pending.isNotEmpty()) publish()
        // A member with since equal to 0 is not yet approved. An existing request with the
        // member's ID is reused; otherwise one is created, merged, tracked and published, and the
        // phase carries its pairing code.
        if (snapshot.me.since == 0uL) {
            val request = snapshot.requests.firstOrNull { it.id == snapshot.me.id }
                ?: core.request(configuration, keys).also {
                    core.merge(mapOf("requests/${it.id}.json" to it.record))
                    track(listOf("requests/${it.id}.json"))
                    recordIdentity(snapshot())
                    persistDelta(listOf("requests/${it.id}.json"))
                    snapshot = snapshot()
                }
            remember(snapshot, records.keys)
            return makeSnapshot(
                snapshot,
                SessionPhase.WaitingForApproval(request.pairingCode),
            )
        }
        remember(snapshot, records.keys)
        if (snapshot.me.revokedAt != null) return makeSnapshot(snapshot, SessionPhase.Denied)
        if (snapshot.denials.values.any { denial ->
                denial.reason == DenialReason.UNAVAILABLE ||
                    denial.reason == DenialReason.NOT_READABLE
            }) {
            return makeSnapshot(
                snapshot,
                SessionPhase.Unavailable("Namespace keys or records are not available"),
            )
        }
        return makeSnapshot(
            snapshot,
            if (snapshot.denials.isEmpty()) SessionPhase.Ready else SessionPhase.Denied,
        )
    }

    /**
     * Appends immutable pending records, then swaps each replaceable record against its last known
     * bytes. Example: previous generation 7 and new generation 7 with different bytes gives
     * Conflict, while new generation 8 proceeds. After a full readback match, versions are stored
     * and pending is cleared; any earlier failure leaves pending intact for retry.
     */
    private fun publish() {
        if (journal.pending.isEmpty()) return
        storage().append(journal.pending.filterKeys {
            !RecordPath.isReplaceable(it)
        })
        journal.pending.filterKeys(RecordPath::isReplaceable).forEach { (path, bytes) ->
            val newGeneration = core.liveGeneration(path, bytes)
            val previousBytes = liveBytes[path]
            val oldGeneration = previousBytes?.let {
                // If the previous bytes yield no generation, the ordering check is skipped.
                runCatching { core.liveGeneration(path, it) }.getOrNull()
            }
            if (
                previousBytes != null &&
                !previousBytes.contentEquals(bytes) &&
                oldGeneration != null &&
                oldGeneration >= newGeneration
            ) {
                throw StorageException.Conflict(path)
            }
            // A false result means the stored live record no longer matches the expected bytes.
            if (!storage().replaceLive(path, liveBytes[path], bytes)) {
                throw StorageException.Conflict(path)
            }
            liveBytes[path] = bytes
        }
        val readback = storage().read(journal.pending.keys)
        if (
            journal.pending.any { (path, bytes) ->
                val observed = readback[path]
                observed == null || !observed.contentEquals(bytes)
            }
        ) {
            throw StorageException.Unavailable("Publication readback incomplete")
        }
        journal.observe(journal.pending.keys)
        val versions = storage().versions(journal.pending.keys)
        core.updateVersions(versions, storage())
        recordVersions += versions
        journal.pending.clear()
        journal.save(journalFile)
    }

    /**
     * Queues the records at the given paths, or at all core records, that the journal does not
     * know yet or that are replaceable. The journal is saved before publishing, so queued records
     * survive a failed publication, which is reported as PendingPublication.
     */
    private fun persistDelta(paths: Collection<String>? = null) {
        val requested = paths ?: core.records().keys
        val retained = requested.filter {
            it !in journal.knownPaths || RecordPath.isReplaceable(it)
        }
        journal.pending += core.recordsAt(retained)
        track(journal.pending.keys)
        journal.save(journalFile)
        try {
            publish()
        } catch (failure: StorageException.Unavailable) {
            throw PendingPublication(failure.message ?: "Publication unavailable")
        }
    }

}

/** The library's records are laid out for a newer client: the session needs an update. */
internal data object SessionLayoutException : Exception("This library needs a newer version of the app.")
