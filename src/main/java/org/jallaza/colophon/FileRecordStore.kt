/*
 * Stores records as files under a folder, one file per relative path, grouped under the authority,
 * requests, ops, state and history roots, and stores blobs as files under blobs. Listing and
 * reading walk those roots recursively, reject symbolic links and paths that resolve outside the
 * folder, and skip hidden entries. Every path a scan sees goes into knownPaths, so a later scan
 * that cannot find a previously seen record fails as unavailable instead of quietly returning
 * fewer records. A full scan also caches the path set in index, which paths() serves until read()
 * rescans, and append keeps that cache current. Record operations serialize on one monitor,
 * replaceLive also takes an OS file lock, and observers run after each append.
 */
package org.jallaza.colophon

import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.isReadable
import kotlin.io.path.isRegularFile
import kotlin.io.path.isSymbolicLink
import kotlin.io.path.notExists

/**
 * folder need not exist yet: reads treat a missing folder as empty, and append and replaceLive
 * create it.
 */
class FileRecordStore(val folder: File) : RecordStore, BlobStore {
    private val lock = Any()
    /**
     * Cached result of the last full scan. It is null until paths() or read() completes one, and
     * only those two replace it.
     */
    private var index: MutableSet<String>? = null
    /**
     * Every record path ever seen by a scan or listing. It only grows, which is what lets a
     * vanished file be reported as missing.
     */
    private val knownPaths = mutableSetOf<String>()
    /**
     * Copy-on-write, so watch and its close handle can add or remove callbacks while
     * notifyObservers is iterating.
     */
    private val observers = CopyOnWriteArrayList<() -> Unit>()

    override fun paths(): Set<String> = synchronized(lock) {
        // Returns a copy so callers cannot change the cache. Once the cache is set, files changed
        // outside this object stay invisible here until read() rescans.
        index?.let { return it.toSet() }
        try {
            ensureFolderAccessible()
            val found = mutableSetOf<String>()
            listOf("authority", "requests", "ops", "state", "history").forEach { namespace ->
                val root = folder.toPath().resolve(namespace)
                if (root.isSymbolicLink()) throw StorageException.InvalidPath(root.toString())
                // exists and notExists are both false when the status cannot be determined, for
                // example on permission denied; that is treated as an error, not as an absent
                // root.
                if (root.exists(LinkOption.NOFOLLOW_LINKS)) collect(root, null, found) else if (!root.notExists(LinkOption.NOFOLLOW_LINKS)) {
                    throw StorageException.Unavailable("Cannot access $root")
                }
            }
            // Only known paths for which RecordPath.missingBlocks is true must still be present
            // here, whereas read() checks every known path.
            val missingBlocks = knownPaths.filter { RecordPath.missingBlocks(it) }
            if (missingBlocks.any { it !in found }) throw StorageException.Unavailable("Previously observed records are missing")
            knownPaths += found
            index = found.toMutableSet()
            found.toSet()
        } catch (error: StorageException) {
            throw error
        } catch (error: Exception) {
            throw StorageException.Unavailable(error.message ?: error.toString())
        }
    }

    override fun read(): Map<String, ByteArray> = synchronized(lock) {
        try {
            ensureFolderAccessible()
            val records = linkedMapOf<String, ByteArray>()
            listOf("authority", "requests", "ops", "state", "history").forEach { namespace ->
                val root = folder.toPath().resolve(namespace)
                if (root.isSymbolicLink()) throw StorageException.InvalidPath(root.toString())
                if (root.exists(LinkOption.NOFOLLOW_LINKS)) {
                    if (!root.isDirectory(LinkOption.NOFOLLOW_LINKS)) throw StorageException.Unavailable("Cannot enumerate $namespace")
                    if (!root.isReadable()) throw StorageException.Unavailable("Cannot read $root")
                    collect(root, records, null)
                } else if (!root.notExists(LinkOption.NOFOLLOW_LINKS)) {
                    throw StorageException.Unavailable("Cannot access $root")
                }
            }
            // Stricter than paths(): any previously seen record that is absent now fails the whole
            // read.
            if (knownPaths.any { it !in records }) throw StorageException.Unavailable("Previously observed records are missing")
            knownPaths += records.keys
            // A full read refreshes the cache, so a paths() call after read() reflects the files
            // found on disk.
            index = records.keys.toMutableSet()
            records
        } catch (error: StorageException) {
            throw error
        } catch (error: Exception) {
            throw StorageException.Unavailable(error.message ?: error.toString())
        }
    }

    override fun paths(namespaces: List<String>): Set<String> = scopedPaths(namespaces, history = false)

    override fun syncPaths(namespaces: List<String>): Set<String> = scopedPaths(namespaces, history = true)

    override fun read(paths: Collection<String>): Map<String, ByteArray> = synchronized(lock) {
        try {
            ensureFolderAccessible()
            val records = linkedMapOf<String, ByteArray>()
            paths.forEach { relative ->
                RecordPath.validate(relative)
                // Checked before the File is built, so a link anywhere along the path is rejected
                // rather than followed.
                rejectSymlinkPath(relative)
                val file = File(folder, relative.replace('/', File.separatorChar))
                if (file.toPath().exists(LinkOption.NOFOLLOW_LINKS)) {
                    records[relative] = AtomicFile.read(file, MAX_RECORD_BYTES)
                } else if (relative in knownPaths) {
                    throw StorageException.Unavailable("Previously observed record is missing: $relative")
                }
            }
            records
        } catch (error: StorageException) {
            throw error
        } catch (error: Exception) {
            throw StorageException.Unavailable(error.message ?: error.toString())
        }
    }

    override fun versions(paths: Set<String>): Map<String, String> = synchronized(lock) {
        paths.associateWith { relative ->
            RecordPath.validate(relative)
            rejectSymlinkPath(relative)
            // The version changes whenever the file identity, length or modification time changes.
            // fileKey may be null on file systems without one, which puts "null" in the first
            // field.
            val attributes = Files.readAttributes(File(folder, relative).toPath(), BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
            "${attributes.fileKey()}:${attributes.size()}:${attributes.lastModifiedTime()}"
        }
    }

    /**
     * Both supertypes supply this, so the override picks the RecordStore implementation.
     */
    override fun changeToken(): String = super<RecordStore>.changeToken()

    override fun changes(previous: String): RecordDelta? = super<RecordStore>.changes(previous)

    override fun watch(onChange: () -> Unit): AutoCloseable {
        observers += onChange
        // Closing the handle removes one occurrence of this callback instance, so a lambda
        // registered twice needs two closes.
        return AutoCloseable { observers.remove(onChange) }
    }

    override fun append(records: Map<String, ByteArray>) {
        synchronized(lock) {
            try {
                records.forEach { (relative, bytes) ->
                    require(bytes.size <= MAX_RECORD_BYTES) { throw StorageException.LimitExceeded }
                    RecordPath.validate(relative)
                }
                if (!folder.exists() && !folder.mkdirs()) throw StorageException.Unavailable("Cannot create ${folder.path}")
                // Writes go in sorted path order. A failure midway leaves the earlier records
                // written and the later ones not.
                records.keys.sorted().forEach { relative ->
                    val bytes = records[relative] ?: return@forEach
                    rejectSymlinkPath(relative)
                    val file = File(folder, relative.replace('/', File.separatorChar))
                    AtomicFile.write(bytes, file, !RecordPath.isReplaceable(relative))
                    // Keeps the cached index, if there is one, in step without a rescan.
                    index?.add(relative)
                }
            } catch (error: StorageException) {
                throw error
            } catch (error: Exception) {
                throw StorageException.Unavailable(error.message ?: error.toString())
            }
        }
        // Runs after the monitor is released, so observers can call back into the store. When
        // replaceLive calls append, the monitor is still held here.
        notifyObservers()
    }

    override fun appendBlob(path: String, bytes: ByteArray) {
        require(bytes.size <= MAX_BLOB_BYTES) { throw StorageException.LimitExceeded }
        val file = blobFile(path)
        // Blob writes bypass the monitor and do not touch index, knownPaths or observers.
        AtomicFile.write(bytes, file, true)
    }

    override fun readBlob(path: String): ByteArray {
        val file = blobFile(path)
        if (!file.exists()) throw StorageException.Unavailable("Blob chunk is missing: $path")
        return AtomicFile.read(file, MAX_BLOB_BYTES)
    }

    override fun hasBlob(path: String): Boolean = blobFile(path).exists()

    override fun removeBlob(path: String) {
        val file = blobFile(path)
        if (file.exists() && !file.delete()) throw StorageException.Unavailable("Cannot remove $path")
    }

    override fun blobPaths(): Map<String, Long> {
        val root = File(folder, "blobs")
        if (root.toPath().isSymbolicLink()) throw StorageException.InvalidPath(root.path)
        // Only non-hidden names of 64 characters count as blobs, and they are keyed with the
        // "blobs/" prefix that blobFile strips. A null listing is an error only when the directory
        // exists.
        return root.list()?.filter { !it.startsWith(".") && it.length == 64 }?.associate { hash ->
            "blobs/$hash" to File(root, hash).lastModified()
        } ?: if (root.exists()) throw StorageException.Unavailable("Cannot list blobs") else emptyMap()
    }

    override fun replaceLive(path: String, expected: ByteArray?, bytes: ByteArray): Boolean = synchronized(lock) {
        RecordPath.validate(path)
        rejectSymlinkPath(path)
        // As in append, the lambda throws, so a non-replaceable path raises InvalidPath.
        require(RecordPath.isReplaceable(path)) { throw StorageException.InvalidPath(path) }
        folder.mkdirs()
        // File lock shared with other processes around the compare-and-replace.
        RandomAccessFile(File(folder, ".live.lock"), "rw").use { file ->
            file.channel.lock().use {
                val destination = File(folder, path)
                val current = destination.takeIf(File::exists)?.let { AtomicFile.read(it, MAX_RECORD_BYTES) }
                // Writing bytes that are already stored counts as success whatever expected is.
                if (current.contentEquals(bytes)) return@use true
                // Otherwise the write proceeds only when current and expected are both absent, or
                // both present and equal. For example, expected null while a file exists returns
                // false.
                if ((current != null || expected != null) && (current == null || expected == null || !current.contentEquals(expected))) {
                    return@use false
                }
                // append re-enters the same monitor, which is reentrant, and notifies observers
                // while the file lock is still held.
                append(mapOf(path to bytes))
                true
            }
        }
    }

    private fun collect(
        directory: Path,
        records: MutableMap<String, ByteArray>?,
        found: MutableSet<String>?,
        namespaces: List<String>? = null,
    ) {
        val stream = try {
            Files.newDirectoryStream(directory)
        } catch (error: Exception) {
            throw StorageException.Unavailable("Cannot enumerate $directory: ${error.message ?: error}")
        }
        stream.use { entries ->
            entries.forEach { child ->
                val parts = folder.toPath().relativize(child).map { it.toString() }
                // A scoped listing skips namespace entries that were not asked for.
                if (namespaces != null && namespaces.isNotEmpty() && parts.size >= 3 && parts[0] in listOf("ops", "state", "history") && !parts[2].endsWith(".json") && parts[2] !in namespaces) return@forEach
                if (child.isSymbolicLink()) throw StorageException.InvalidPath(child.toString())
                // Hidden entries are skipped only after the link check, so a hidden symbolic link
                // still fails.
                if (child.fileName.toString().startsWith(".")) return@forEach
                // Entries that are neither directories nor regular files are ignored.
                if (child.isDirectory(LinkOption.NOFOLLOW_LINKS)) {
                    if (!child.isReadable()) throw StorageException.Unavailable("Cannot read $child")
                    collect(child, records, found, namespaces)
                } else if (child.isRegularFile(LinkOption.NOFOLLOW_LINKS)) {
                    val file = child.toFile()
                    // The trailing separator keeps a sibling folder whose name merely starts with
                    // the same text from passing the prefix test.
                    val root = folder.canonicalFile.path + File.separator
                    val canonical = file.canonicalFile.path
                    if (!canonical.startsWith(root)) throw StorageException.InvalidPath(file.path)
                    // Record paths always use '/', whatever the platform separator.
                    val relative = canonical.substring(root.length).replace(File.separatorChar, '/')
                    RecordPath.validate(relative)
                    // Either sink may be null, so the same walk serves both listing-only scans and
                    // full reads.
                    found?.add(relative)
                    records?.put(relative, AtomicFile.read(file, MAX_RECORD_BYTES))
                }
            }
        }
    }

    private fun ensureFolderAccessible() {
        val root = folder.toPath()
        if (root.isSymbolicLink()) throw StorageException.InvalidPath(folder.path)
        val exists = root.exists(LinkOption.NOFOLLOW_LINKS)
        val missing = root.notExists(LinkOption.NOFOLLOW_LINKS)
        if (!exists && !missing) throw StorageException.Unavailable("Cannot access ${folder.path}")
        // A missing folder is not an error; the callers then find no roots and return nothing.
        if (!exists) return
        if (!root.isDirectory(LinkOption.NOFOLLOW_LINKS) || !root.isReadable()) {
            throw StorageException.Unavailable("Cannot read ${folder.path}")
        }
    }

    private fun notifyObservers() = observers.forEach { it() }

    private fun scopedPaths(namespaces: List<String>, history: Boolean): Set<String> = synchronized(lock) {
        ensureFolderAccessible()
        val found = mutableSetOf<String>()
        // The history root is walked only for syncPaths.
        val rootNames = listOf("authority", "requests", "ops", "state") + if (history) listOf("history") else emptyList()
        rootNames.forEach { namespace ->
            val root = folder.toPath().resolve(namespace)
            if (root.isSymbolicLink()) throw StorageException.InvalidPath(root.toString())
            if (root.exists(LinkOption.NOFOLLOW_LINKS)) {
                collect(root, records = null, found = found, namespaces = namespaces)
            } else if (!root.notExists(LinkOption.NOFOLLOW_LINKS)) {
                throw StorageException.Unavailable("Cannot access $root")
            }
        }
        // Only known paths that RecordPath.listingIncludes accepts for these namespaces must be
        // present, so a narrow listing does not fail over records outside its scope.
        knownPaths.filter { RecordPath.missingBlocks(it) && RecordPath.listingIncludes(it, namespaces) }
            .takeIf { paths -> paths.any { it !in found } }
            ?.let { throw StorageException.Unavailable("Previously observed records are missing") }
        // Unlike the full scans, this records the paths in knownPaths but leaves index untouched.
        knownPaths += found
        found.toSet()
    }

    private fun rejectSymlinkPath(relative: String) {
        // Resolves one segment at a time, so a link at any depth, including the folder itself, is
        // caught. Segments that do not exist yet are allowed.
        var current = folder.toPath()
        if (current.isSymbolicLink()) throw StorageException.InvalidPath(folder.path)
        relative.split('/').forEach { part ->
            current = current.resolve(part)
            if (current.isSymbolicLink()) throw StorageException.InvalidPath(relative)
        }
    }

    private fun blobFile(hash: String): File {
        BlobPath.validate(hash)
        rejectSymlinkPath(hash)
        // Drops the first six characters, the length of the "blobs/" prefix used in blobPaths
        // keys, so "blobs/<hash>" maps to folder/blobs/<hash>.
        return File(File(folder, "blobs"), hash.substring(6))
    }

    private companion object {
        /**
         * 16 MiB per record, enforced when append writes and on every read.
         */
        const val MAX_RECORD_BYTES = 16_777_216
        const val MAX_BLOB_BYTES = 65_552
    }
}
