/*
 * Stores byte arrays so that a published file is either complete or absent: write stages bytes in
 * a uniquely named file beside the target, fsyncs it, publishes it, then syncs the directory.
 * Mutable targets are replaced by an atomic move. Immutable targets go through a no-overwrite
 * chain: a hard link first, then renameat2 through JNA on Android runtimes, then a copy that
 * refuses existing files. An existing target is accepted only if its bytes match. append and read
 * handle journal-style writes and size-capped reads, and failures surface as StorageException
 * subtypes.
 */
package org.jallaza.colophon

import com.sun.jna.Function
import com.sun.jna.LastErrorException
import com.sun.jna.Native
import com.sun.jna.NativeLibrary

import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.PosixFilePermission
import java.util.UUID

object AtomicFile {
    /**
     * Byte caps of 64 MiB (67,108,864) and 16 MiB; write rejects payloads above
     * MAX_CHECKPOINT_BYTES before touching the disk.
     */
    const val MAX_JOURNAL_BYTES = 64 * 1024 * 1024
    const val MAX_CHECKPOINT_BYTES = 64 * 1024 * 1024
    const val MAX_RECORD_BYTES = 16 * 1024 * 1024
    /**
     * Arguments and errno values for renameat2: AT_FDCWD resolves both paths against the current
     * directory, and RENAME_NOREPLACE makes the call fail with EEXIST instead of overwriting.
     */
    private const val AT_FDCWD = -100
    private const val RENAME_NOREPLACE = 1
    private const val EEXIST = 17
    private const val EINVAL = 22
    private const val ENOSYS = 38
    /**
     * Resolved at most once, on first use; null makes renameNoReplace report the call as
     * unavailable.
     */
    private val renameAt2: Function? by lazy { resolveRenameAt2() }

    fun append(bytes: ByteArray, to: File) {
        val parent = to.parentFile ?: throw StorageException.Unavailable("Missing parent for ${to.path}")
        if (!parent.exists() && !parent.mkdirs()) throw StorageException.Unavailable("Cannot create ${parent.path}")
        try {
            // Opens in append mode and fsyncs before returning, so the bytes are on disk when
            // append completes; any I/O failure becomes Unavailable carrying its message.
            FileOutputStream(to, true).use { output ->
                output.write(bytes)
                output.flush()
                output.fd.sync()
            }
        } catch (e: Exception) {
            throw StorageException.Unavailable(e.message ?: "Cannot append ${to.path}")
        }
    }

    internal fun isAndroidRuntime(
        hasBuildProp: Boolean = File("/system/build.prop").isFile,
        vmName: String = System.getProperty("java.vm.name") ?: "",
        runtimeName: String = System.getProperty("java.runtime.name") ?: "",
    ): Boolean {
        // Any single signal is enough; the defaults read the live system, while the parameters let
        // callers supply their own values.
        if (hasBuildProp) return true
        if (vmName.contains("Dalvik", ignoreCase = true)) return true
        if (runtimeName.contains("Android", ignoreCase = true)) return true
        return false
    }

    internal fun moveIfAbsent(staged: File, to: File, bytes: ByteArray) {
        try {
            // Copying without REPLACE_EXISTING throws FileAlreadyExistsException when the target
            // exists, which gives a no-overwrite publish, though not an atomic one; the second
            // open only fsyncs the copied data.
            Files.copy(staged.toPath(), to.toPath())
            FileOutputStream(to, true).use { it.fd.sync() }
        } catch (_: FileAlreadyExistsException) {
            ensureSame(to, bytes)
        }
    }

    fun read(file: File, limit: Int): ByteArray {
        if (!file.isFile) throw StorageException.Unavailable("Not a regular file: ${file.path}")
        // The length check avoids loading an oversized file; the size is checked again because the
        // file can change between the two calls.
        if (file.length() > limit) throw StorageException.LimitExceeded
        val bytes = file.readBytes()
        if (bytes.size > limit) throw StorageException.LimitExceeded
        return bytes
    }

    fun write(bytes: ByteArray, to: File, immutable: Boolean = false) {
        if (bytes.size > MAX_CHECKPOINT_BYTES) throw StorageException.LimitExceeded
        val parent = to.parentFile ?: throw StorageException.Unavailable("Missing parent for ${to.path}")
        if (!parent.exists() && !parent.mkdirs()) throw StorageException.Unavailable("Cannot create ${parent.path}")

        // Staging in the target's own directory keeps the final move or link on one filesystem,
        // and the random name keeps concurrent writers apart.
        val staged = File(parent, ".stage-${UUID.randomUUID()}")
        try {
            FileOutputStream(staged).use { output ->
                output.write(bytes)
                output.flush()
                output.fd.sync()
            }
            try {
                Files.setPosixFilePermissions(
                    staged.toPath(),
                    setOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE),
                )
            } catch (_: Exception) {
                // Restricting permissions is best effort.
            }
            // Immutable targets are never overwritten: an existing file must hold identical bytes,
            // or Conflict is thrown.
            if (immutable) {
                publishImmutable(staged, to, bytes)
            } else publishReplace(staged, to)
            // Persists the new directory entry after publishing.
            syncDirectory(parent)
        } catch (e: StorageException) {
            throw e
        } catch (e: Exception) {
            // StorageException passes through unchanged; any other exception becomes Unavailable,
            // e.g. IOException("disk full") gives "IOException: disk full".
            throw StorageException.Unavailable(
                listOfNotNull(e.javaClass.simpleName, e.message).joinToString(": ").ifEmpty { "Cannot publish ${to.path}" },
            )
        } finally {
            // After a hard link the staged name still points at the data, so this removes only
            // that extra name; after a move it no longer exists.
            if (staged.exists()) staged.delete()
        }
    }

    private fun publishImmutable(staged: File, target: File, bytes: ByteArray) {
        try {
            // createLink makes the target a hard link to the staged file and fails if the target
            // exists, so publishing is atomic and never overwrites.
            Files.createLink(target.toPath(), staged.toPath())
            return
        } catch (_: FileAlreadyExistsException) {
            ensureSame(target, bytes)
            return
        } catch (_: Exception) {
            // Hard links are unavailable here; fall back to an exclusive rename.
        }
        publishExclusiveRename(staged, target, bytes)
    }

    private fun publishExclusiveRename(
        staged: File,
        target: File,
        bytes: ByteArray,
    ) {
        // 0 means published and EEXIST means another writer got there first. null, ENOSYS or
        // EINVAL mean renameat2 is unusable here, so the copy fallback runs; any other errno
        // fails.
        val result = renameNoReplace(staged.path, target.path)
        when {
            result == 0 -> return
            result == EEXIST -> {
                ensureSame(target, bytes)
                return
            }
            result == null || result == ENOSYS || result == EINVAL -> moveIfAbsent(staged, target, bytes)
            else -> throw StorageException.Unavailable("Cannot publish ${target.path} (errno $result)")
        }
    }

    internal fun renameNoReplace(from: String, to: String): Int? {
        val function = renameAt2 ?: return null
        return try {
            val result = function.invokeInt(arrayOf(AT_FDCWD, from, AT_FDCWD, to, RENAME_NOREPLACE))
            // With THROW_LAST_ERROR a failure normally raises LastErrorException. If a nonzero
            // result arrives without one, the last errno is preferred and the raw result is used
            // when errno is 0. An error code of 0 maps to -1 so it never reads as success.
            if (result == 0) 0 else Native.getLastError().takeIf { it != 0 } ?: result
        } catch (exception: LastErrorException) {
            exception.errorCode.takeIf { it != 0 } ?: -1
        } catch (_: UnsatisfiedLinkError) {
            null
        }
    }

    fun resolveRenameAt2(): Function? {
        if (!isAndroidRuntime()) return null
        // Libraries are tried in order, skipping absolute paths that are not files. The first one
        // exporting renameat2 wins, load failures are swallowed, and the result is null if none
        // works.
        return listOf("c", "libc.so", "/system/lib64/libc.so", "/system/lib/libc.so")
            .firstNotNullOfOrNull { library ->
                if (library.startsWith("/") && !File(library).isFile) return@firstNotNullOfOrNull null
                runCatching {
                    NativeLibrary.getInstance(library).getFunction("renameat2", Function.THROW_LAST_ERROR)
                }.getOrNull()
            }
    }

    private fun publishReplace(staged: File, target: File) {
        try {
            // Atomic replace where supported; otherwise a plain replacing move without the
            // atomicity guarantee.
            Files.move(staged.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
        } catch (_: AtomicMoveNotSupportedException) {
            Files.move(staged.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
    }

    private fun ensureSame(file: File, bytes: ByteArray) {
        // The cheap length comparison runs first; the content read is capped at the expected size,
        // with a minimum of 1.
        if (file.length() != bytes.size.toLong() ||
            !read(file, maxOf(1, bytes.size)).contentEquals(bytes)
        ) {
            throw StorageException.Conflict(file.path)
        }
    }

    private fun syncDirectory(directory: File) {
        try {
            // Forces the directory's metadata to disk; if that fails, an fsync through
            // FileOutputStream is tried, and any remaining failure is ignored so syncing stays
            // best effort.
            RandomAccessFile(directory, "r").use { it.channel.force(true) }
        } catch (_: Exception) {
            try {
                FileOutputStream(directory).use { output -> output.fd.sync() }
            } catch (_: Exception) {
            }
        }
    }
}
