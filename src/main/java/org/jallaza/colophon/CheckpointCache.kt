/*
 * Reads, writes and deletes one checkpoint file per library ID through AtomicFile. Each call
 * validates the ID first.
 */
package org.jallaza.colophon

import java.io.File

/** Stores one checkpoint file per library in a folder. */
internal class CheckpointCache(private val folder: File) {
    /**
     * Returns null when no checkpoint has been saved; reads stop at the checkpoint size limit.
     */
    fun load(libraryID: String): ByteArray? = location(libraryID).let {
        if (it.exists()) AtomicFile.read(it, AtomicFile.MAX_CHECKPOINT_BYTES) else null
    }

    fun save(bytes: ByteArray, libraryID: String) {
        // Oversized data is rejected before anything is written, so any existing checkpoint stays
        // unchanged.
        if (bytes.size > AtomicFile.MAX_CHECKPOINT_BYTES) throw StorageException.LimitExceeded
        AtomicFile.write(bytes, location(libraryID))
    }

    fun remove(libraryID: String) {
        val value = location(libraryID)
        // Removing a checkpoint that does not exist is not an error.
        if (value.exists() && !value.delete())
            throw StorageException.Unavailable("Cannot remove checkpoint for $libraryID")
    }

    private fun location(libraryID: String): File {
        // The 32 lower-case hex characters keep the ID usable as a file name.
        if (libraryID.length != 32 || libraryID.any { it !in '0'..'9' && it !in 'a'..'f' })
            throw StorageException.InvalidPath(libraryID)
        if (!folder.exists()) folder.mkdirs()
        return File(folder, "$libraryID.checkpoint")
    }
}
