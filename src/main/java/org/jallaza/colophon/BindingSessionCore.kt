/*
 * Adapts the session-core interface onto an engine library, forwarding nearly every call to the
 * currently open library and throwing SessionException.NotReady when none is open. Opening or
 * creating a session replaces the previous library, closing it and dropping the cached ledger and
 * mirrored request records. Records whose paths start with "requests/" are also kept in a local
 * map, so later reads can be answered without asking the engine. An identity change parks the
 * library, cache, ledger and request records aside until finishIdentityChange either restores them
 * or closes them. Snapshots rebuild the operation ledger only when the library revision has moved.
 */
package org.jallaza.colophon

import com.jallaza.colophon.AccessRequest
import com.jallaza.colophon.BindingException
import com.jallaza.colophon.BlobReadOutcome
import com.jallaza.colophon.ColophonLibrary
import com.jallaza.colophon.ControllerProvider
import com.jallaza.colophon.Denial
import com.jallaza.colophon.GrantOptions
import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.NamespaceView
import com.jallaza.colophon.NativeBlobWriter
import com.jallaza.colophon.OperationView
import com.jallaza.colophon.requestInfo
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The engine-backed [SessionCore] over `com.jallaza.colophon`.
 */
internal class BindingSessionCore : SessionCore {

    /**
     * The open library; null before open or create, after close, and while an identity change is
     * in progress, which makes requireLibrary throw.
     */
    private var library: EngineLibrary? = null
    private var cache: CheckpointCache? = null
    private var ownerController: ControllerProvider? = null
    private var ledger: EngineLedger? = null
    /**
     * Revision the cached ledger was built at; snapshot compares it with the library's current
     * revision to decide whether to rebuild.
     */
    private var ledgerRevision: ULong? = null
    /**
     * Non-null only between beginIdentityChange and finishIdentityChange.
     */
    private var retained: RetainedSession? = null
    /**
     * Copies of "requests/" records keyed by path; cleared whenever the library is replaced, so
     * entries never outlive the library they came from.
     */
    private val requestRecords = mutableMapOf<String, ByteArray>()

    override fun merge(records: Map<String, ByteArray>) {
        val library = requireLibrary()
        library.merge(records)
        library.ready()
        // Only request paths are mirrored; every other record lives solely in the library.
        requestRecords.putAll(records.filterKeys { it.startsWith("requests/") })
    }

    override fun mergeObserved(records: Map<String, ByteArray>, versions: Map<String, String>) {
        val library = requireLibrary()
        // Versions are narrowed to the paths actually merged; for example, records {a, b} with
        // versions {a: v1, c: v3} pass {a: v1}, and b goes through without a version.
        library.mergeObserved(records, records.keys.mapNotNull { path ->
            versions[path]?.let { path to it }
        }.toMap())
        requestRecords.putAll(records.filterKeys { it.startsWith("requests/") })
    }

    override fun approve(request: ByteArray, options: GrantOptions?) {
        requireLibrary().approve(request, options).get()
    }

    override fun liveGeneration(path: String, bytes: ByteArray): ULong =
        requireLibrary().native.liveGeneration(path, bytes, Instant.now().truncatedTo(ChronoUnit.MILLIS).toString())

    override fun importRequest(data: ByteArray): AccessRequest {
        val library = requireLibrary()
        // The record path is built from the parsed request id, so the library and the local map
        // store the request under the same key.
        val request = requestInfo(data, library.id)
        library.merge(mapOf("requests/${request.id}.json" to data))
        requestRecords["requests/${request.id}.json"] = data
        return request
    }

    override fun updateVersions(versions: Map<String, String>, store: RecordStore) =
        requireLibrary().acknowledge(versions, store)

    override fun request(configuration: SessionConfiguration, keys: KeyProvider) =
        ColophonLibrary.requestAccess(
            libraryID = requireLibrary().id,
            keys = keys,
            label = configuration.memberLabel,
            kind = configuration.memberKind,
            namespaces = configuration.namespaces,
            access = configuration.access,
        )

    override fun restoreFromKit(configuration: SessionConfiguration, kits: List<ControllerProvider>) =
        requireLibrary().restoreFromKit(configuration, kits)

    override fun revoke(id: String) {
        requireLibrary().revoke(id).get()
    }

    override fun close() {
        library?.close()
        // A library parked by an unfinished identity change is closed as well, so closing
        // mid-change releases both.
        retained?.library?.close()
        retained = null
        requestRecords.clear()
        library = null
    }

    override fun query(namespace: String, name: String, arguments: ByteArray): ByteArray =
        requireLibrary().query(namespace, name, arguments).get()

    override fun openBlobChunk(namespace: String, digest: String, index: Int, ciphertext: ByteArray): BlobReadOutcome =
        requireLibrary().openBlobChunk(namespace, digest, index, ciphertext)

    override fun recordsAt(paths: Collection<String>): Map<String, ByteArray> {
        val library = requireLibrary()
        // Paths already mirrored are not requested from the engine; for example, [requests/x.json,
        // a] with x mirrored asks the engine only for a.
        val missing = library.recordsAt(paths.filterNot { it in requestRecords })
        requestRecords.putAll(missing.filterKeys { it.startsWith("requests/") })
        val cached = paths.mapNotNull { path ->
            requestRecords[path]?.let { path to it }
        }
        // Mirrored entries are added last, so they win if the engine also returned the same path.
        return missing + cached.toMap()
    }

    override fun records(): Map<String, ByteArray> = requireLibrary().records

    override fun write(command: DomainCommand, written: MutableList<String>): OperationView =
        requireLibrary().write(
            namespace = command.namespace,
            kind = command.kind,
            payload = command.payload,
            written = written,
        ).get()

    override fun write(command: DomainCommand): OperationView =
        requireLibrary().write(
            namespace = command.namespace,
            kind = command.kind,
            payload = command.payload,
        ).get()

    override fun beginBlob(namespace: String, mediaType: String): NativeBlobWriter =
        requireLibrary().beginBlob(namespace, mediaType).get()

    override fun changeKeyring(
        keyring: ByteArray,
        secondary: ByteArray?,
        signers: List<ControllerProvider>,
    ) = requireLibrary().changeKeyring(keyring, secondary, signers)

    override fun beginIdentityChange() {
        // Throws IllegalStateException when a change is already pending, so an earlier retained
        // session cannot be overwritten.
        check(retained == null) { "Identity change already in progress" }
        // toMap copies the request records before the clear below empties the live map.
        retained = RetainedSession(library, cache, ledger, ledgerRevision, requestRecords.toMap())
        library = null
        cache = null
        ledger = null
        ledgerRevision = null
        requestRecords.clear()
    }

    override fun finishIdentityChange(discard: Boolean) {
        // Without a pending change this returns without doing anything.
        val retained = this.retained ?: return
        this.retained = null
        if (discard) {
            retained.library?.close()
        } else {
            // Keeping the old identity closes whatever library was opened during the change and
            // puts the retained state back in its place.
            library?.close()
            library = retained.library
            cache = retained.cache
            ledger = retained.ledger
            ledgerRevision = retained.ledgerRevision
            requestRecords.clear()
            requestRecords.putAll(retained.requests)
        }
    }

    @Throws(SessionException.DestinationChanged::class)
    override fun open(records: Map<String, ByteArray>, keys: KeyProvider) {
        // Opens from an in-memory store with no versions, pending records, namespaces or cache,
        // using whatever owner controller was last set.
        val next = EngineLibrary.open(
            store = MemoryRecordStore(records),
            paths = records.keys,
            versions = emptyMap(),
            pending = emptyMap(),
            keys = keys,
            namespaces = emptyList(),
            cache = null,
            expectedId = null,
            ownerController = ownerController,
        )
        // The old library is closed only after the new one opened, so an exception from
        // EngineLibrary.open leaves the current session in place.
        library?.close()
        requestRecords.clear()
        library = next
        ledger = null
        ledgerRevision = null
    }

    @Throws(
        BindingException.InvalidData::class,
        BindingException.KeyProvider::class,
        SessionException.DestinationChanged::class,
    )
    /**
     * Creates a new library in memory, then reopens its records as a storage session with a
     * checkpoint cache under privateHome.
     */
    override fun create(configuration: SessionConfiguration) {
        val provider = configuration.ownerController
            ?: throw BindingException.KeyProvider("An owner controller provider is required for creation")
        // The freshly created library is closed by use once its records have been copied into the
        // storage session opened below.
        ColophonLibrary.create(
            member = configuration.keys,
            label = configuration.memberLabel,
            ownerLabel = configuration.memberLabel,
            namespaces = configuration.libraryNamespaces,
            ownerController = provider,
            recoveryController = configuration.recoveryKit,
            recoveryLabel = configuration.recoveryLabel,
        ).use { created ->
            val records = created.records
            openStorage(
                store = MemoryRecordStore(records),
                paths = records.keys,
                versions = emptyMap(),
                pending = emptyMap(),
                keys = configuration.keys,
                namespaces = configuration.namespaces,
                cache = CheckpointCache(File(configuration.privateHome, "Checkpoints")),
                label = null,
            )
        }
        cache = CheckpointCache(File(configuration.privateHome, "Checkpoints"))
    }

    override fun refreshSource(store: RecordStore, pending: Map<String, ByteArray>) =
        requireLibrary().refreshSource(store, pending)

    /**
     * Takes effect only for later open and openStorage calls; the current library keeps the
     * controller it was opened with.
     */
    override fun setOwnerController(ownerController: ControllerProvider?) {
        this.ownerController = ownerController
    }

    override fun setReadScope(namespaces: List<String>) {
        // Read scope has no effect on the engine-backed core.
    }

    @Throws(SessionException.DestinationChanged::class)
    override fun openStorage(
        store: RecordStore,
        paths: Set<String>,
        versions: Map<String, String>,
        pending: Map<String, ByteArray>,
        keys: KeyProvider,
        namespaces: List<String>,
        cache: CheckpointCache,
        label: String?,
    ) {
        val next = EngineLibrary.open(
            store = store,
            paths = paths,
            versions = versions,
            pending = pending,
            keys = keys,
            namespaces = namespaces,
            cache = cache,
            expectedId = label,
            ownerController = ownerController,
        )
        library?.close()
        requestRecords.clear()
        library = next
        this.cache = cache
        ledger = null
        ledgerRevision = null
    }

    override fun saveCheckpoint() {
        // Does nothing when no library is open.
        library?.let { library ->
            library.native.verifyBatch(128u)
            // With no cache set, verification still runs but nothing is saved.
            cache?.save(library.checkpoint(), library.id)
        }
    }

    override fun snapshot(
        namespaces: List<String>,
        requests: Map<String, ByteArray>,
    ): CoreSnapshot {
        val library = requireLibrary()
        val libraryId = library.id
        val namespaceViews = mutableMapOf<String, NamespaceView>()
        val denied = mutableMapOf<String, Denial>()
        // Each namespace lands in exactly one map: a null denial means access is granted and
        // yields a view.
        for (namespace in namespaces) {
            val denial = library.native.access(namespace, EngineLibrary.now())
            // Granted views start with empty lists and an empty byte array.
            if (denial == null) namespaceViews[namespace] = NamespaceView(namespace, emptyList(), emptyList(), emptyList(), ByteArray(0))
            else denied[namespace] = denial
        }

        val members = library.members()
        // A request whose id matches an existing member's id counts as already granted and is
        // excluded from the open requests.
        val activeRequestIds = members.map { it.id }.toSet()
        // Reads the requests argument, not the local mirror; sorting the keys gives the open
        // requests a stable order.
        val openRequests = requests.keys
            .sorted()
            .filter { it.startsWith("requests/") }
            .map { requestInfo(requests.getValue(it), libraryId) }
            .filterNot { it.id in activeRequestIds }
        val cachedLedger = ledger
        val cachedRevision = ledgerRevision
        // Rebuilds when nothing is cached or the revision moved; for example, a ledger built at
        // revision 5 is replaced once the library reports 6.
        if (cachedLedger == null || cachedRevision == null || cachedRevision != library.revision) {
            ledger = EngineLedger(library.native)
            ledgerRevision = library.revision
        }
        // Non-null here because the branch above assigns it whenever it was missing.
        val operationLedger = ledger!!
        return CoreSnapshot(
            libraryID = libraryId,
            me = library.me(),
            members = members,
            ledger = operationLedger,
            requests = openRequests,
            views = namespaceViews,
            denials = denied,
            revision = library.revision,
            engineRevisions = library.native.revisions(),
            engine = library.native,
        )
    }

    private fun requireLibrary(): EngineLibrary =
        library ?: throw SessionException.NotReady()

    /**
     * State held aside during an identity change; the request map is a copy taken at the start of
     * the change.
     */
    data class RetainedSession(
        val library: EngineLibrary?,
        val cache: CheckpointCache?,
        val ledger: EngineLedger?,
        val ledgerRevision: ULong?,
        val requests: Map<String, ByteArray>,
    )
}
