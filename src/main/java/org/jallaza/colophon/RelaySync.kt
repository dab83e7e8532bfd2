package org.jallaza.colophon

import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.TreeSet
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Synchronizes the sealed records of a local [RecordStore] with a relay.
 *
 * This is a mirror, not a replica: byte-identical records at the same path converge, a record present
 * on only one side is copied to the other, and a path that holds *different* bytes on each side is
 * reported as a conflict rather than overwritten.
 *
 * One exception: a relay whose genesis record `authority/00000001.json` differs from the local one
 * holds a *different library*, not a conflict. See [RelayException.DifferentLibrary].
 */
class RelaySync(
    private val local: RecordStore,
    val endpoint: RelayEndpoint,
    transport: RelayTransport = HttpUrlConnectionTransport(),
    /** When provided, the relay cursor persists here, so incremental sync survives across processes. */
    private val stateFile: File? = null,
    /** When set, only these namespaces are mirrored. */
    private val namespaces: List<String> = emptyList(),
    /**
     * Reads the sequence of a replaceable live record; of two differing copies the one with the higher
     * sequence is kept, and a copy it rejects counts as having none. Without it, live records are not
     * mirrored.
     */
    private val verifyLive: ((String, ByteArray) -> ULong)? = null,
    /** Checks the authority records before any other pulled record is written. */
    private val validateAuthority: ((Map<String, ByteArray>) -> Unit)? = null,
) {
    /** One mirror pass. */
    data class Report(
        val pulled: Int = 0,
        val pushed: Int = 0,
        val conflicts: List<String> = emptyList(),
        val pushedBlobs: Int = 0,
        val localRecordReads: Int = 0,
        val listed: Int = 0,
    )

    private val client = RelayClient(endpoint, transport)
    private val lock = ReentrantLock()

    /**
     * Namespaces are sorted so that the same set in a different order keeps the same scope.
     */
    private fun stateScope(): String = "${endpoint.url}|$STATE_VERSION|${namespaces.sorted().joinToString(",")}"

    @Volatile
    private var cursor: String? = null

    /** Whether the change feed has been listed to its end at least once. */
    @Volatile
    var hasListed = false
        private set
    /**
     * These flags are read and written only under the lock.
     */
    private var genesisChecked = false
    private var loaded = false

    /** The relay's state as of the cursor: one digest per stored path. */
    private var remote = HashMap<String, String>()
    /**
     * Sorted, so the report lists conflicts by path.
     */
    private val conflicts = TreeSet<String>()
    /**
     * A null digest is a deletion, written to the log as `- <path>`.
     */
    private val unsaved = ArrayList<Pair<String, String?>>()
    /** The remote listing changed since the last write, so the snapshot must be rewritten. */
    private var stateDirty = false

    /** The on-disk record of what the relay holds: `<state>-remote.log`, one line per change. */
    private val remoteLog: File? get() = stateFile?.let {
        // For example, `sync.json` gives `sync-remote.log` in the same directory.
        File(it.parentFile, "${it.nameWithoutExtension}-remote.log")
    }

    /** Records what the relay holds keyed by path, and queues the change for the log. */
    private fun remember(path: String, digest: String) {
        remote[path] = digest
        unsaved.add(path to digest)
    }

    /** Empties the log, which no longer describes what the relay holds. */
    private fun resetRemoteLog() {
        val log = remoteLog ?: return
        // Writing an empty log marks the snapshot dirty, so the snapshot is rewritten to match.
        AtomicFile.write(ByteArray(0), log)
        stateDirty = true
    }

    private fun loadState() {
        if (loaded) {
            return
        }
        loaded = true
        val state = stateFile ?: return
        if (!state.exists()) {
            return
        }
        try {
            // At most 64 MiB of snapshot.
            val root = JsonParser(AtomicFile.read(state, 67_108_864).decodeToString()).parseValue() as Json.Obj
            // State for a different relay, or for the same relay over a different namespace set, is
            // not ours.
            if (root.string("relay") != stateScope()) {
                resetRemoteLog()
                return
            }
            cursor = root.string("cursor")
            val cs = root.stringList("conflicts")
            conflicts.addAll(cs)

            // Older state has the map as a JSON object in the snapshot. It is read once, moved into a
            // fresh log, and not written there any more.
            if (root.fields["remote"] is Json.Obj) {
                // The old map is written to the new log as whole entries, and the snapshot is
                // saved without it.
                remote = HashMap(root.stringMap("remote"))
                resetRemoteLog()
                unsaved.addAll(remote.entries.map { it.key to it.value })
                saveState()
                return
            }
            val log = remoteLog
            if (log == null || !log.exists()) {
                // A cursor with no record of what it points past: list again from the beginning.
                cursor = null
                return
            }
            // At most 256 MiB of log. Each line is either `<digest> <path>` or `- <path>`.
            val content = AtomicFile.read(log, 268_435_456).decodeToString()
            var at = 0
            // Only complete lines are replayed. Text after the last newline, such as an append cut
            // short, is ignored, and dropped from the log so that the next append starts a line of
            // its own.
            val upto = content.lastIndexOf('\n')
            if (upto < content.length - 1) AtomicFile.write(content.substring(0, upto + 1).toByteArray(Charsets.UTF_8), log)
            if (upto < 0) {
                return
            }
            while (at <= upto) {
                val eol = content.indexOf('\n', at)
                // A log line reads `<digest> <path>` or `- <path>`, and the digest is always 64
                // characters, so the separating space sits at offset 64 and the path starts at
                // offset 65. For example, 64 hex characters, a space and `authority/00000001.json`
                // map that path to that digest. A line of two characters or fewer, or one that
                // matches neither shape, is skipped. Later lines override earlier ones for the
                // same path.
                if (eol > at + 2) {
                    when {
                        content[at] == '-' && content[at + 1] == ' ' ->
                            remote.remove(content.substring(at + 2, eol))
                        eol > at + 65 && content[at + 64] == ' ' ->
                            remote[content.substring(at + 65, eol)] = content.substring(at, at + 64)
                    }
                }
                at = eol + 1
            }
        } catch (_: Exception) {
            // State is disposable: a damaged file costs re-listing.
            cursor = null
            remote = HashMap()
            resetRemoteLog()
        }
    }

    /** Runs [body] over [keys] on the shared pool, in order. */
    private fun <T, R> parallel(keys: List<T>, body: (T) -> R): List<R> {
        // Zero or one key runs on the calling thread. Authority pushes of one path each therefore
        // run one after another, in order.
        if (keys.size <= 1) {
            return keys.map(body)
        }
        // A failure cancels the transfers still running and is rethrown without waiting for the rest
        // of the batch.
        val futures = keys.map { key -> pool.submit(Callable { body(key) }) }
        return futures.map {
            try {
                it.get()
            } catch (ee: ExecutionException) {
                // The futures are cancelled with interruption, and any results already finished
                // are discarded.
                futures.forEach { other -> other.cancel(true) }
                throw ee.cause ?: ee
            }
        }
    }

    /**
     * Every entry the relay reports since the cursor, applied to the record of what it holds.
     * Returns the paths that changed.
     */
    @Throws(RelayException.CursorReset::class, RelayException.ProtocolViolation::class)
    private fun list(): Set<String> {
        val changed = LinkedHashSet<String>()
        // A cursor that the relay no longer honours forces one re-listing from the beginning.
        var rewound = false
        while (true) {
            val page = try {
                client.changes(cursor, CHANGES_PAGE, namespaces = namespaces)
            } catch (reset: RelayException.CursorReset) {
                // A second reset within one listing means even the fresh cursor was refused, so it
                // is rethrown rather than retried.
                if (rewound) {
                    throw reset
                }
                // Everything derived from the old cursor is discarded, including the genesis
                // check, because the relay's holdings are about to be relisted from nothing.
                cursor = null
                remote.clear()
                changed.clear()
                unsaved.clear()
                genesisChecked = false
                resetRemoteLog()
                rewound = true
                continue
            }
            for (entry in page.entries) {
                if (!validRecord(entry.path) && !validBlob(entry.path)) {
                    throw RelayException.ProtocolViolation("Invalid path in change feed: ${entry.path}")
                }
                when {
                    // A deleted path is dropped from the map, and the dropping is persisted as a
                    // deletion in the log.
                    entry.deleted -> {
                        if (remote.remove(entry.path) != null) {
                            unsaved.add(entry.path to null)
                        }
                        // A path created and then deleted within the same listing is not reported
                        // as changed.
                        changed.remove(entry.path)
                    }
                    else -> {
                        val sha = entry.sha256
                        if (sha == null || sha.length != 64) {
                            throw RelayException.ProtocolViolation("Entry without digest: ${entry.path}")
                        }
                        // An entry whose digest the map already holds is neither logged again nor
                        // reported as changed.
                        if (remote[entry.path] != sha) {
                            remember(entry.path, sha)
                            changed.add(entry.path)
                        }
                    }
                }
            }
            // A page that carries entries but returns the same cursor would make this loop list
            // the same page forever.
            if (page.cursor == cursor && page.entries.isNotEmpty()) {
                throw RelayException.ProtocolViolation("Cursor did not advance")
            }
            if (page.cursor != cursor) {
                cursor = page.cursor
                stateDirty = true
            }
            if (!page.more) {
                hasListed = true
                return changed
            }
        }
    }

    fun sync(): Report = lock.withLock {
        loadState()
        val changed = list()
        val listing = local.syncPaths(namespaces)
        val genesis = "authority/00000001.json"
        val listedAhead = remote[genesis]
        val genesisPresent = listing.contains(genesis)
        var recordsRead = 0
        // A relay whose genesis record differs from the local one holds a different library. It is
        // checked on the first sync and again whenever the feed reports the genesis path.
        if (genesisPresent && listedAhead != null && (!genesisChecked || genesis in changed)) {
            // The check runs only when both sides hold genesis. The flag is set even when the
            // local read returns nothing.
            val lockedGenesis = local.read(listOf(genesis))[genesis]
            if (lockedGenesis != null && sha256Hex(lockedGenesis) != listedAhead) {
                throw RelayException.DifferentLibrary()
            }
            genesisChecked = true
            // The genesis read counts as one.
            recordsRead = 1
        }

        var pulled = 0
        var pushed = 0
        val settled = LinkedHashSet<String>()
        // Records the relay holds that are missing here, authorities first.
        var pendingPaths = remote.keys
            .filter { it !in listing && validRecord(it) && !RecordPath.isReplaceable(it) }
            .sortedWith(PULL_ORDER)
        val validate = validateAuthority
        if (validate != null) {
            // Authorities are fetched and validated before anything else, because they are what makes
            // the records below verifiable.
            val authorityPaths = pendingPaths.filter { it.startsWith("authority/") }
            // A listed authority that cannot be fetched aborts the sync, because validation needs
            // it.
            val fetched = authorityPaths.associateWith { path ->
                val bytes = client.get(path) ?: throw RelayException.ProtocolViolation("Authority download pending")
                if (sha256Hex(bytes) != remote[path]) {
                    throw RelayException.ProtocolViolation("Authority digest mismatch")
                }
                bytes
            }
            if (fetched.isNotEmpty()) {
                local.append(fetched)
                settled.addAll(fetched.keys)
                pulled += fetched.size
            }
            // Validation sees every authority record, both those already held and those just
            // pulled.
            val authority = local.read(listing.filter { it.startsWith("authority/") } + authorityPaths)
            recordsRead += authority.size
            if (authority.isNotEmpty()) {
                validate(authority)
            }
            // Authorities are dropped here so the batches below do not fetch them again.
            pendingPaths = pendingPaths.filter { !it.startsWith("authority/") }
        }

        for (batch in pendingPaths.chunked(PUT_BATCH)) {
            val fetched = parallel(batch) { path -> path to client.get(path) }
            val records = fetched.mapNotNull { (path, bytes) ->
                if (bytes == null) {
                    null
                } else {
                    // A mismatch aborts the whole sync, but batches already appended stay stored.
                    if (sha256Hex(bytes) != remote[path]) {
                        throw RelayException.ProtocolViolation("Record bytes do not match the listed digest: $path")
                    }
                    path to bytes
                }
            }.toMap()
            if (records.isNotEmpty()) {
                local.append(records)
                settled.addAll(records.keys)
                pulled += records.size
            }
        }

        // Records the feed reported that are also held here: matching bytes settle a conflict,
        // differing bytes are one.
        val postSync = changed.filter {
            // Paths pulled in this pass are left out, since their bytes were just checked against
            // the listed digest.
            listing.contains(it) && !settled.contains(it) && validRecord(it) && !RecordPath.isReplaceable(it)
        }
        if (postSync.isNotEmpty()) {
            val read = local.read(postSync)
            recordsRead += read.size
            for ((path, bytes) in read) {
                when {
                    sha256Hex(bytes) != remote[path] -> conflicts.add(path)
                    else -> conflicts.remove(path)
                }
            }
        }

        // A blob may only be pushed under the digest it is stored under: anything else stored
        // locally is passed over.
        var pushedBlobs = 0
        (local as? BlobStore)?.let { store ->
            val toPush = store.blobPaths().keys.filter { path -> path !in remote }.sorted()
            toPush.chunked(BLOB_PUSH_BATCH).forEach { batch ->
                val entries = batch.mapNotNull { path ->
                    val bytes = store.readBlob(path)
                    val digest = sha256Hex(bytes)
                    // A blob whose bytes do not hash to its own name is not pushed.
                    if ("blobs/$digest" == path) Triple(path, digest, bytes) else null
                }
                parallel(entries) { it to client.putIfAbsent(it.first, it.third) }.forEach { (entry, result) ->
                    when (result) {
                        RelayClient.PutResult.CREATED -> {
                            pushedBlobs++
                            remember(entry.first, entry.second)
                        }
                        RelayClient.PutResult.PRESENT -> remember(entry.first, entry.second)
                        RelayClient.PutResult.CONFLICT -> conflicts.add(entry.first)
                    }
                }
            }
        }

        // Only what the relay does not already hold is pushed, authorities first.
        val holds = listing.filter { it !in remote && !RecordPath.isReplaceable(it) }.sortedWith(PULL_ORDER)
        for (batch in holds.chunked(64)) {
            val read = local.read(batch)
            recordsRead += read.size
            // Authority records go one at a time, the rest in groups of [PARALLELISM].
            val authorityGroups = batch.filter { it.startsWith("authority/") }.map { listOf(it) }
            val others = batch.filter { !it.startsWith("authority/") }
            for (group in authorityGroups + others.chunked(PARALLELISM)) {
                val entries = group.mapNotNull { path -> read[path]?.let { Triple(path, sha256Hex(it), it) } }
                parallel(entries) { it to client.putIfAbsent(it.first, it.third) }.forEach { (entry, result) ->
                    when (result) {
                        RelayClient.PutResult.CREATED -> {
                            pushed++
                            remember(entry.first, entry.second)
                        }
                        RelayClient.PutResult.PRESENT -> remember(entry.first, entry.second)
                        // An immutable path holding different bytes is never overwritten, only reported.
                        RelayClient.PutResult.CONFLICT -> conflicts.add(entry.first)
                    }
                }
            }
        }

        // Replaceable live records: of two differing copies, the one with the higher sequence wins.
        val verify = verifyLive
        if (verify != null) {
            for (path in (listing + remote.keys).filter { RecordPath.isReplaceable(it) }.sorted()) {
                val mine = local.read(listOf(path))[path]
                if (mine != null) {
                    recordsRead++
                }
                // The local copy already matches the relay's listing, so there is nothing to
                // exchange.
                if (mine != null && sha256Hex(mine) == remote[path]) {
                    continue
                }
                val theirs = client.get(path)
                // The relay's copy no longer matches the listed digest, so it changed after the
                // listing. The path is left to a later pass.
                if (theirs != null && sha256Hex(theirs) != remote[path]) {
                    continue
                }
                // A verifier that throws rejects the copy, and that side then counts as having
                // none.
                val mineSequence = if (mine != null) runCatching { verify(path, mine) }.getOrNull() else null
                val theirSequence = if (theirs != null) runCatching { verify(path, theirs) }.getOrNull() else null
                // The relay's copy wins only with a strictly higher sequence, or when the local
                // copy is absent or rejected.
                if (theirs != null && theirSequence != null && (mineSequence == null || theirSequence > mineSequence)) {
                    // The local copy read above is passed as the expected current value. A pull is
                    // counted only when the replacement is accepted.
                    if (local.replaceLive(path, mine, theirs)) {
                        pulled++
                    }
                    continue
                }
                if (mine != null && mineSequence != null && (theirSequence == null || mineSequence > theirSequence)) {
                    // The relay's current digest, or null when it has none, is passed as the
                    // expected value. A conflict leaves the map unchanged and counts no push.
                    if (client.putIfAbsent(path, mine, theirs?.let { sha256Hex(it) }) != RelayClient.PutResult.CONFLICT) {
                        remember(path, sha256Hex(mine))
                        pushed++
                    }
                    continue
                }
                // Equal sequences fall through to here. They are a conflict only when the bytes
                // differ.
                if (mineSequence != null && theirs != null) {
                    // `mineSequence` is non-null only when `mine` was, so `mine` is present here.
                    if (!mine!!.contentEquals(theirs)) {
                        conflicts.add(path)
                    }
                }
            }
        }

        // An exception anywhere above skips this, and the advanced cursor and queued log lines
        // stay in memory until a later save.
        saveState()
        Report(pulled, pushed, conflicts.toList(), pushedBlobs, recordsRead, changed.size)
    }

    private fun saveState() {
        val state = stateFile
        if (state == null) {
            // Without a state file nothing is persisted, and the queue is dropped so it does not
            // grow.
            unsaved.clear()
            return
        }
        // The log is appended before the snapshot names the new cursor.
        val log = remoteLog
        // The log is appended before the snapshot records the new cursor. If the snapshot write
        // fails, the older cursor relists entries that the log already holds, and replaying them
        // yields the same map.
        if (unsaved.isNotEmpty() && log != null) {
            val line = StringBuilder()
            for ((key, value) in unsaved) {
                if (value != null) {
                    line.append(value).append(' ').append(key).append('\n')
                } else {
                    line.append("- ").append(key).append('\n')
                }
            }
            AtomicFile.append(line.toString().toByteArray(Charsets.UTF_8), log)
            unsaved.clear()
        }

        val builder = StringBuilder().append("""{"relay":""").append(jsonString(stateScope())).append(""","cursor":""")
            .append(cursor?.let { jsonString(it) } ?: "null").append(""","conflicts":[""")
            .append(conflicts.joinToString(",") { jsonString(it) }).append("]}")
        val bytes = builder.toString().toByteArray(Charsets.UTF_8)

        // When nothing that goes into the snapshot has changed, what is on disk already is what would
        // be written.
        var existing: ByteArray? = null
        // The conflict set can change without `stateDirty` being set, so the bytes on disk are
        // compared before the snapshot is skipped.
        if (!stateDirty && state.exists()) {
            existing = runCatching { AtomicFile.read(state, 67_108_864) }.getOrNull()
        }
        if (stateDirty || existing == null || !existing.contentEquals(bytes)) {
            AtomicFile.write(bytes, state)
        }
        stateDirty = false
    }

    /**
     * Fetches one blob chunk by its path, or `null` when the relay does not hold it.
     *
     * The bytes are verified against their own name before anything is stored or returned.
     */
    @Throws(
        IOException::class,
        NoSuchAlgorithmException::class,
        RelayException.ProtocolViolation::class,
        StorageException.Conflict::class,
        StorageException.LimitExceeded::class,
        StorageException.Unavailable::class,
    )
    fun fetchBlob(path: String): ByteArray? {
        BlobPath.validate(path)
        val store = local as? BlobStore ?: throw StorageException.Unavailable("The local store keeps no blobs")
        val bytes = client.get(path) ?: return null
        // A chunk larger than 65,552 bytes is rejected, as is one whose bytes do not hash to its
        // name.
        if (bytes.size > MAX_BLOB_CHUNK_BYTES || "blobs/" + sha256Hex(bytes) != path) {
            throw RelayException.ProtocolViolation("Blob chunk does not match its content address: $path")
        }
        store.appendBlob(path, bytes)
        // The blob is stored before the lock is taken, and the lock guards only the relay map and
        // the state files.
        lock.withLock {
            loadState()
            if (!remote.containsKey(path)) {
                // The name was just checked to be `blobs/` plus the digest, so the suffix is the
                // digest.
                remember(path, path.substring("blobs/".length))
                saveState()
            }
        }
        return bytes
    }

    /** Whether the relay is known to hold [path], from the last listing. */
    fun relayHolds(path: String): Boolean = lock.withLock {
        loadState()
        path in remote
    }

    /**
     * Whether the relay reports any change past the cursor, waiting for at most
     * [BLOCKING_WAIT_SECONDS].
     */
    fun waitForRemoteChanges(waitSeconds: Int): Boolean {
        lock.withLock {
            loadState()
        }
        // The wait is clamped to between 0 and 30 seconds. The cursor is read without the lock and
        // is not advanced, so this only reports whether something is pending.
        return client.changes(cursor, 1, waitSeconds.coerceIn(0, BLOCKING_WAIT_SECONDS), namespaces).entries.isNotEmpty()
    }

    private companion object {
        /** The snapshot's shape; a scope from another shape is discarded rather than read. */
        private const val STATE_VERSION = "colophon/relay/3"

        private const val CHANGES_PAGE = 1000

        /** The most records pulled per batch. */
        private const val PUT_BATCH = 256

        /** The longest one blocking wait may hold the listing open. */
        private const val BLOCKING_WAIT_SECONDS = 30

        /** Blob pushes run in batches of this size. */
        private const val BLOB_PUSH_BATCH = 8

        const val PARALLELISM = 8

        /** One pool per process, not per instance, of named daemon threads. */
        val pool: ExecutorService = Executors.newFixedThreadPool(PARALLELISM) {
            // Daemon threads do not keep the process alive after sync callers finish.
            Thread(it, "colophon-relay").apply { isDaemon = true }
        }

        /** Authorities first, then requests, then the rest, each by path. */
        val PULL_ORDER: Comparator<String> = compareBy<String>(
            { if (it.startsWith("authority/")) 0 else if (it.startsWith("requests/")) 1 else 2 },
            { it },
        )

        /** The paths a mirror will carry, checked as paths and nothing more. */
        fun validRecord(path: String): Boolean = try {
            RecordPath.validate(path)
            true
        } catch (_: StorageException) {
            false
        }

        /**
         * Valid blob paths are exactly `blobs/` followed by 64 lowercase hex characters, 70
         * characters in all.
         */
        fun validBlob(path: String): Boolean = path.length == 6 + 64 && path.startsWith("blobs/") && path.substring(6).all { it in '0'..'9' || it in 'a'..'f' }
    }
}
