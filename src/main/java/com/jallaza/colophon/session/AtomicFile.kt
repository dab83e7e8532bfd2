package com.jallaza.colophon.session

import java.io.File
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption

internal object AtomicFile {
    /** Reads [file] if present, refusing to read past [maxBytes]. */
    fun read(file: File, maxBytes: Int): ByteArray? {
        // A missing path or a directory gives null.
        if (!file.isFile) return null
        // Checked before reading, so an oversized file is never loaded.
        if (file.length() > maxBytes) throw StorageException.LimitExceeded()
        return file.readBytes()
    }

    /** Sync a temp file, rename it over [file], sync the directory:
     *  a crash leaves the old file or the new one, never half. */
    fun write(file: File, bytes: ByteArray) {
        file.parentFile?.mkdirs()
        // The same directory keeps the rename on one filesystem, and the nanoTime suffix keeps
        // writers from sharing a temp file.
        val temp = File(file.parentFile, ".${file.name}.${System.nanoTime()}.tmp")
        temp.outputStream().use {
            it.write(bytes)
            it.fd.sync()
        }
        try {
            Files.move(
                temp.toPath(),
                file.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
        } catch (_: AtomicMoveNotSupportedException) {
            // This fallback still replaces the file but is not guaranteed to be atomic.
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
        syncDirectory(file.parentFile)
    }

    private fun syncDirectory(directory: File?) {
        if (directory == null) return
        try {
            FileChannel.open(directory.toPath(), StandardOpenOption.READ).use { it.force(true) }
        } catch (_: IOException) {
            // Best effort: the file contents were already synced.
        }
    }
}
