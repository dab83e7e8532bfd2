/*
 * Keeps records, blobs and a change log in maps guarded by one lock, and reads hand out copies so
 * callers can't alter stored bytes. Record writes go through append, which bumps a generation
 * counter, stores a content hash and logs the path. changeToken and changes then let a caller
 * fetch only the paths written after a token. Observers registered with watch run after a write or
 * an availability change, outside the lock except when append is reached from replaceLive.
 */
package org.jallaza.colophon

import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An in-memory [RecordStore] + [BlobStore].
 * Thread-safe. It enforces that durable paths are append-only (a conflicting re-upload fails),
 * it exposes a per-record content version, and it can be marked unavailable.
 */
class MemoryRecordStore(initial: Map<String, ByteArray> = emptyMap()) : RecordStore, BlobStore {
    private val lock = Any()
    private val records = initial.mapValuesTo(mutableMapOf()) { (_, bytes) -> bytes.copyOf() }
    /**
     * Each path's version is the Base64 SHA-256 of its bytes, so identical content always yields
     * the same version whatever order it was written in.
     */
    private val versionsByPath = initial.mapValuesTo(mutableMapOf()) { (_, bytes) ->
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes))
    }
    /**
     * Incremented once per actual record write; initial records don't advance it, so a fresh
     * store's token is 0.
     */
    private var generation = 0L
    /**
     * Generation of the last log entry trimmed away; changes can answer only for tokens at or
     * above this.
     */
    private var changeFloor = 0L
    private val recentChanges = ArrayDeque<Pair<Long, String>>()
    private val blobs = mutableMapOf<String, ByteArray>()
    private val blobTimes = mutableMapOf<String, Long>()
    @Volatile private var unavailable: String? = null
    private val observers = CopyOnWriteArrayList<() -> Unit>()

    /** How many records the per-path reads have served. */
    @Volatile var recordReads = 0
        private set

    /** How many full-store reads the store has served. */
    @Volatile var fullReads = 0
        private set

    fun setUnavailable(message: String?) {
        synchronized(lock) {
            unavailable = message
        }
        notifyObservers()
    }

    /**
     * Compare-and-set for replaceable paths: a null expectedBytes means create only if absent,
     * otherwise the current bytes must equal expectedBytes.
     */
    override fun replaceLive(path: String, expectedBytes: ByteArray?, bytes: ByteArray): Boolean = synchronized(lock) {
        RecordPath.validate(path)
        if (!RecordPath.isReplaceable(path)) throw StorageException.InvalidPath(path)
        unavailable?.let { throw StorageException.Unavailable(it) }
        val current = records[path]
        // Already holding the requested bytes counts as success.
        if (current != null && current.contentEquals(bytes)) return@synchronized true
        val accepted = when {
            current == null && expectedBytes == null -> true
            current != null && expectedBytes != null && current.contentEquals(expectedBytes) -> true
            else -> false
        }
        // append takes the same reentrant lock, validates again, bumps the generation and notifies
        // observers before this returns.
        if (accepted) append(mapOf(path to bytes))
        accepted
    }

    override fun read(paths: Collection<String>): Map<String, ByteArray> = synchronized(lock) {
        unavailable?.let { throw StorageException.Unavailable(it) }
        // Missing paths are simply omitted, and recordReads counts only the records actually
        // found.
        paths.mapNotNull { path -> records[path]?.let { path to it.copyOf() } }.toMap().also { found ->
            recordReads += found.size
        }
    }

    override fun paths(): Set<String> = synchronized(lock) {
        unavailable?.let { throw StorageException.Unavailable(it) }
        records.keys.toSet()
    }

    override fun read(): Map<String, ByteArray> = synchronized(lock) {
        unavailable?.let { throw StorageException.Unavailable(it) }
        fullReads += 1
        records.mapValues { it.value.copyOf() }
    }

    override fun versions(paths: Set<String>): Map<String, String> = synchronized(lock) {
        unavailable?.let { throw StorageException.Unavailable(it) }
        paths.filter { records.containsKey(it) }.associateWith { versionsByPath[it] ?: "" }
    }

    /**
     * Registration doesn't take the lock; the copy-on-write list lets notifyObservers iterate
     * while callbacks are added or removed.
     */
    override fun watch(onChange: () -> Unit): AutoCloseable {
        observers.add(onChange)
        return AutoCloseable { observers.remove(onChange) }
    }

    private fun notifyObservers() {
        for (observer in observers) observer()
    }

    override fun append(incoming: Map<String, ByteArray>) {
        val changed = synchronized(lock) {
            unavailable?.let { throw StorageException.Unavailable(it) }
            // Validate before mutating, so a rejected batch leaves no partial state.
            for ((path, bytes) in incoming) {
                RecordPath.validate(path)
                val existing = this.records[path]
                // A durable path is immutable; an equivalent upload converges, a differing one conflicts.
                if (existing != null && !existing.contentEquals(bytes) && !RecordPath.isReplaceable(path)) {
                    throw StorageException.Conflict(path)
                }
            }
            var wrote = false
            for ((path, bytes) in incoming) {
                val existing = this.records[path]
                // Skips durable paths that already exist, which the first loop proved identical,
                // and replaceable paths whose bytes are unchanged, so a redundant batch neither
                // bumps the generation nor notifies.
                if (existing != null && (!RecordPath.isReplaceable(path) || existing.contentEquals(bytes))) continue
                generation += 1
                versionsByPath[path] =
                    Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes))
                recentChanges.addLast(generation to path)
                // Once the log exceeds 4,096 entries the oldest 2,048 are dropped and changeFloor
                // becomes the last dropped generation; e.g. at generation 4,097 entries 1 to 2,048
                // go, the floor becomes 2,048, and a token of 2,047 can no longer be answered.
                if (recentChanges.size > 4_096) {
                    repeat(2_048) { changeFloor = recentChanges.removeFirst().first }
                }
                this.records[path] = bytes.copyOf()
                wrote = true
            }
            wrote
        }
        if (changed) notifyObservers()
    }
    /**
     * Chunks are write-once: an identical re-upload is a no-op that keeps the original timestamp,
     * and a different one conflicts.
     */
    override fun appendBlob(path: String, bytes: ByteArray) = synchronized(lock) {
        BlobPath.validate(path)
        unavailable?.let { throw StorageException.Unavailable(it) }
        if (bytes.size > MAX_BLOB_CHUNK_BYTES) throw StorageException.LimitExceeded
        val existing = blobs[path]
        if (existing != null && !existing.contentEquals(bytes)) throw StorageException.Conflict(path)
        if (existing == null) {
            blobs[path] = bytes.copyOf()
            blobTimes[path] = System.currentTimeMillis()
        }
    }
    override fun hasBlob(path: String): Boolean = synchronized(lock) {
        BlobPath.validate(path)
        unavailable?.let { throw StorageException.Unavailable(it) }
        blobs.containsKey(path)
    }
    override fun readBlob(path: String): ByteArray = synchronized(lock) {
        BlobPath.validate(path)
        unavailable?.let { throw StorageException.Unavailable(it) }
        // A missing chunk is reported as Unavailable rather than as empty bytes.
        blobs[path]?.copyOf() ?: throw StorageException.Unavailable("Blob chunk is missing: $path")
    }

    override fun removeBlob(path: String) {
        synchronized(lock) {
            BlobPath.validate(path)
            blobs.remove(path)
            blobTimes.remove(path)
        }
    }
    override fun blobPaths(): Map<String, Long> = synchronized(lock) {
        unavailable?.let { throw StorageException.Unavailable(it) }
        blobTimes.toMap()
    }

    override fun changeToken(): String = synchronized(lock) {
        unavailable?.let { throw StorageException.Unavailable(it) }
        generation.toString()
    }

    /**
     * Returns the paths written after since along with the current token; null means since isn't a
     * number, predates the retained history or is ahead of this store.
     */
    override fun changes(since: String): RecordDelta? = synchronized(lock) {
        unavailable?.let { throw StorageException.Unavailable(it) }
        val start = since.toLongOrNull() ?: return@synchronized null
        if (start < changeFloor || start > generation) return@synchronized null
        val current = generation.toString()
        // Collapsed to a set, so a path written several times appears once.
        val result = recentChanges.filter { it.first > start }.map { it.second }.toSet()
        RecordDelta(current, result)
    }

    /** Overrides the recorded time of an existing blob. */
    fun setBlobTime(path: String, millis: Long) = synchronized(lock) {
        // Ignored for unknown paths, so blobTimes never holds a time without a chunk.
        if (blobs.containsKey(path)) blobTimes[path] = millis
    }
}
