package com.jallaza.colophon.session

import com.jallaza.colophon.session.StorageException.Conflict
import com.jallaza.colophon.session.StorageException.InvalidPath
import com.jallaza.colophon.session.StorageException.LimitExceeded
import com.jallaza.colophon.session.StorageException.Unavailable

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.nio.file.attribute.BasicFileAttributes
import java.security.MessageDigest
import java.util.UUID

/**
 * A recording medium on a folder reached through `java.nio.file`.
 *
 * A batch is made crash-safe by recording it before applying it. Each staged
 * file is synced, a text record naming every destination and its digest is
 * written under `.colophon`, and only then do the moves begin. The first call
 * after construction completes a recorded batch from the staged files; a batch
 * whose staged file is gone but whose destination already holds the exact bytes
 * is settled by discarding the record.
 *
 * The folder is the whole truth, so the index is the listing itself, read under
 * the same monitor that applies writes.
 */
class FolderMedium(val root: File) : RecordMedium {
    /**
     * One monitor guards listing, writing and settling, so a listing never sees a batch only part
     * moved.
     */
    private val lock = Any()
    private val control = File(root, ".colophon")
    private val staging = File(control, "staging")

    /**
     * Starts true so the first call replays recorded batches. Volatile because settle reads it
     * before taking the lock.
     */
    @Volatile private var unsettled = true
    internal var fault: ((String) -> Unit)? = null

    override fun changes() = hints.asSharedFlow()
    /**
     * One slot with DROP_OLDEST makes tryEmit never fail, and a burst of writes collapses into a
     * single pending hint.
     */
    private val hints = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override fun listing(): List<MediumEntry> {
        settle()
        val result = ArrayList<MediumEntry>()
        synchronized(lock) { walk(result, root, "") }
        return if (result.size > 1) result.sortedBy { it.path } else result
    }

    override fun read(path: String): ByteArray {
        settle()
        val file = file(path)
        return try {
            // The size is checked before reading, so an oversized file is never loaded; the next
            // catch passes LimitExceeded through rather than wrapping it.
            if (Files.size(file.toPath()) > RecordPaths.MAXIMUM_BYTES) throw LimitExceeded()
            Files.readAllBytes(file.toPath())
        } catch (error: StorageException) {
            throw error
        } catch (error: NoSuchFileException) {
            throw Unavailable("Missing record: $path")
        } catch (error: IOException) {
            throw Unavailable("Cannot read $path: ${error.message}")
        }
    }

    override fun readBlob(path: String): ByteArray {
        settle()
        val file = file(path)
        // A missing blob reads as an empty array rather than raising.
        if (!file.exists()) return ByteArray(0)
        return try {
            Files.readAllBytes(file.toPath())
        } catch (error: IOException) {
            throw Unavailable("Cannot read $path: ${error.message}")
        }
    }

    override fun write(writes: List<MediumWrite>) {
        settle()
        if (writes.isEmpty()) return
        synchronized(lock) {
            // Conflicts and limits raise before anything moves, so a batch that
            // loses never leaves a partially applied one behind.
            for (write in writes) {
                // Called only to validate the path, so a bad name raises before anything is
                // staged.
                file(write.path)
                if (write.bytes.size > RecordPaths.MAXIMUM_BYTES) throw LimitExceeded()
            }

            val batch = LinkedHashMap<String, ByteArray>()
            for (write in writes) {
                // Bytes identical to what is on disk are skipped, so repeating a write is a no-op
                // even on a path that cannot be replaced.
                val current = file(write.path).takeIf { it.isFile }?.let { Files.readAllBytes(it.toPath()) }
                if (current != null) {
                    if (current.contentEquals(write.bytes)) {
                        batch.remove(write.path)
                        continue
                    }
                    if (!RecordPaths.isReplaceable(write.path)) throw Conflict(write.path)
                }
                // Within one batch, a repeated path keeps the later bytes; differing bytes for a
                // path that cannot be replaced conflict.
                val staged = batch[write.path]
                if (staged != null && !staged.contentEquals(write.bytes) && !RecordPaths.isReplaceable(write.path)) {
                    throw Conflict(write.path)
                }
                batch[write.path] = write.bytes
            }
            // Every write matched the disk: nothing is recorded and no hint is emitted.
            if (batch.isEmpty()) return

            val token = UUID.randomUUID().toString()
            val stage = File(staging, token)
            val record = File(control, "commit-$token")
            try {
                if (!stage.mkdirs()) throw Unavailable("cannot stage a write in ${stage.path}")
                // Staged files are named by slot number, so the staging directory stays flat
                // whatever the destination path.
                var slot = 0
                val text = buildString {
                    for ((path, bytes) in batch) {
                        fault?.invoke("stage:$path")
                        val staged = File(stage, slot.toString())
                        FileOutputStream(staged).use {
                            it.write(bytes)
                            it.fd.sync()
                        }
                        // One line per file, such as "0 <64 hex digits> notes/a.txt"; the path
                        // goes last so entries() can split with limit 3 and keep spaces in it.
                        append(slot).append(' ').append(sha256(bytes)).append(' ').append(path).append('\n')
                        slot++
                    }
                }
                // Makes the staged names durable before any record pointing at them exists.
                fsyncDir(stage)

                // The record becomes visible whole or not at all: it is built
                // under a hidden name, synced, and renamed into place, so a
                // reader never sees a record that is still being written.
                val pending = File(control, ".commit-$token")
                FileOutputStream(pending).use {
                    it.write(text.toByteArray(Charsets.UTF_8))
                    it.fd.sync()
                }
                fault?.invoke("commit")
                move(pending, record)
                fsyncDir(control)
            } catch (error: Exception) {
                // Nothing has moved yet, so discarding the pending record and staging leaves every
                // destination untouched.
                File(control, ".commit-$token").delete()
                stage.deleteRecursively()
                throw if (error is StorageException) error else Unavailable("Cannot write: ${error.message}")
            }

            try {
                applyCommit(record)
            } catch (error: Exception) {
                // The record is durable, so the write is not lost; the next
                // call completes it.
                unsettled = true
                throw Unavailable("The batch is recorded and will be completed by the next call: ${error.message}")
            }
        }
        // Reached only after the batch is fully applied.
        hints.tryEmit(Unit)
    }

    /** Applies one recorded batch and discards its record and staging directory. */
    private fun applyCommit(record: File) {
        val token = record.name.removePrefix("commit-")
        val stage = File(staging, token)
        // Entries whose staged file is gone are checked by digest, so a replay after a crash skips
        // moves already done.
        for (entry in entries(record)) {
            val staged = File(stage, entry.staged)
            val destination = file(entry.path)
            if (!staged.exists()) {
                // Already moved: the destination must hold the bytes this
                // batch recorded.
                val current = if (destination.isFile) Files.readAllBytes(destination.toPath()) else null
                if (current == null || sha256(current) != entry.digest) {
                    throw Unavailable("batch $token lost the staged file of ${entry.path}")
                }
                continue
            }
            fault?.invoke("move:${entry.path}")
            destination.parentFile?.mkdirs()
            move(staged, destination)
        }
        fsyncDir(root)
        // The record goes before the staging directory; a crash between them leaves a recordless
        // stage that settle removes.
        record.delete()
        fsyncDir(control)
        stage.deleteRecursively()
    }

    private fun entries(record: File): List<Entry> =
        record.readLines(Charsets.UTF_8).filter { it.isNotEmpty() }.map { line ->
            val parts = line.split(' ', limit = 3)
            // Empty lines are skipped; any other line without three fields makes the record
            // unreadable.
            if (parts.size != 3) throw Unavailable("unreadable batch record ${record.name}")
            Entry(parts[0], parts[1], parts[2])
        }

    private fun walk(result: ArrayList<MediumEntry>, directory: File, prefix: String) {
        val children = directory.listFiles() ?: throw Unavailable("cannot list ${directory.path}")
        for (child in children) {
            // Dotted names, including the control folder, and links never appear in the listing.
            if (child.name.startsWith(".") || Files.isSymbolicLink(child.toPath())) continue
            val path = if (prefix.isEmpty()) child.name else "$prefix/${child.name}"
            if (child.isDirectory) {
                walk(result, child, path)
            } else if (child.isFile) {
                val attributes = Files.readAttributes(child.toPath(), BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
                // The identity changes when size, modification time or file key changes; a missing
                // file key contributes an empty string.
                val identity = "${attributes.size()}-${attributes.lastModifiedTime().toMillis()}-${attributes.fileKey() ?: ""}"
                result.add(MediumEntry(path, identity))
            }
        }
    }

    /** Resolves a name to the single file it names, or raises; no part may be a link. */
    private fun file(path: String): File {
        RecordPaths.validate(path)
        val file = File(root, path)
        var walker: File? = file
        // Checks every component from the file up to, but not including, the root.
        while (walker != null && walker != root) {
            if (Files.isSymbolicLink(walker.toPath())) throw InvalidPath(path)
            walker = walker.parentFile
        }
        return file
    }

    /** Moves a file atomically where the file system allows it, and plainly otherwise. */
    private fun move(staged: File, destination: File) {
        try {
            Files.move(
                staged.toPath(), destination.toPath(),
                StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING,
            )
        } catch (error: AtomicMoveNotSupportedException) {
            // This fallback still replaces the destination but is not atomic.
            Files.move(staged.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
    }

    private fun fsyncDir(directory: File) {
        // Best effort: a directory that cannot be opened or synced is ignored.
        try {
            FileChannel.open(directory.toPath(), StandardOpenOption.READ).use { it.force(true) }
        } catch (_: Exception) {}
    }

    private fun settle() {
        if (!unsettled) return
        synchronized(lock) {
            if (!unsettled) return
            if (!root.isDirectory && !root.mkdirs()) throw Unavailable("cannot create ${root.path}")
            try {
                // Oldest first, so a later batch for the same path wins.
                val records = control.listFiles()?.filter { it.name.startsWith("commit-") }?.sortedBy { it.lastModified() }
                records?.forEach { applyCommit(it) }
                // A stage with no record belongs to a batch that failed before recording and is
                // discarded.
                staging.listFiles()?.forEach {
                    if (!File(control, "commit-${it.name}").exists()) it.deleteRecursively()
                }
                // Hidden records were never renamed into place, so their batches never began.
                control.listFiles()?.filter { it.name.startsWith(".commit-") }?.forEach { it.delete() }
            } catch (error: StorageException) {
                throw error
            } catch (error: Exception) {
                throw Unavailable("a recorded batch could not be completed: ${error.message}")
            }
            // Cleared only after every step succeeds; any failure leaves it set so the next call
            // retries.
            unsettled = false
        }
    }

    private fun sha256(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        // Lower-case hex, 64 characters, compared as text with the recorded digest.
        return digest.joinToString("") { "%02x".format(it) }
    }

    class Entry(val staged: String, val digest: String, val path: String)
}
